/*
 * Drives a three-month calendar widget inside a form: it resolves its attribute expressions, loads
 * rows from a data source and marks each day with the status of a matching node. The call order is
 * initAttributes, which builds the view and shows a loading state, then initData, which queues the
 * GET_DATA task through UICore.eventTask. execute loads and parses the data into v, then posts
 * INIT_UI to the handler, whose callback builds the previous, current and next month and binds
 * them to the list adapter. Tapping a day in mode "3" builds parameters from the form's key values
 * and that day's node, asks ConditionUtil for a target form and navigates to it.
 */
package com.ixrenix.xtion.widget.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.CalendarListMothAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.TimeUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.Day;
import com.ixrenix.xtion.widget.EmptyLayout;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.CalendarAttributes;
import com.ixrenix.xtion.widget.views.CalendarView;
import com.ixrenix.xtion.widget.views.IView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class CalendarPresenter implements IPresenter,BasicUIEvent,Handler.Callback {
	
	private static final String TAG ="CalendarPresenter";
	private CalendarView view;
	private Rtx rtx;
	private CalendarAttributes attributes;
	private CalendarListMothAdapter adapter;
	/**
	 * Three month grids, in the order previous, current, next, built by getDate and handed to the
	 * adapter.
	 */
	private Vector<ArrayList<Day>> list;
	/**
	 * Calendar nodes parsed from the data source by getDataAndParse; getDate reads every entry, so
	 * this must be filled before INIT_UI is handled.
	 */
	private Vector<TreeNode> v;
	private ConditionUtil conditionUtil = null;
	/**
	 * Handler message code posted once data is loaded; GET_DATA below is the task code sent
	 * through UICore.eventTask and received back in execute.
	 */
	private final int INIT_UI = 1000;
	private final int GET_DATA = 10001;
	private boolean hasPanel;
	/**
	 * Created in initAttributes and used by execute, so initAttributes must run before initData.
	 */
	private Handler handle = null;
	private boolean isInitView = false;
	private Entity.DictionaryObj  selecetedNode ;
	private Vector<Entity.DictionaryObj> choseNode;
	private EmptyLayout emptyLayout;
	
	/**
	 * Only parses the XML attributes; no view or handler exists until initAttributes runs.
	 */
	public CalendarPresenter(Rtx rtx,Attributes att) {
		this.rtx = rtx;
		attributes = new CalendarAttributes();
		attributes.addAttributes(rtx, att);
	}

	@Override
	public void initAttributes(ExpressionParser ep,
			Entity.DictionaryObj[] values) {

		// When isInitView is already true, the view and empty layout from an earlier call are
		// kept.
		if (!isInitView) {
			view = new CalendarView(rtx);

			emptyLayout = new EmptyLayout(rtx.getContext(), view.getListView());
		}

		// A new Handler bound to this callback is created on every call.
		handle = new Handler(this);
		rtx.updateDataValue(values, this);

		// Each of these seven attributes is replaced by its evaluated expression, so later reads
		// of m, ds, stat and the others see resolved values rather than raw ones.
		attributes.setM(ConditionUtil.getExpressionValue(rtx, ep,
				attributes.getM()));
		attributes.setV(ConditionUtil.getExpressionValue(rtx, ep,
				attributes.getV()));
		attributes.setVi(ConditionUtil.getExpressionValue(rtx, ep,
				attributes.getVi()));
		attributes.setDs(ConditionUtil.getExpressionValue(rtx, ep,
				attributes.getDs()));
		attributes.setEc(ConditionUtil.getExpressionValue(rtx, ep,
				attributes.getEc()));
		attributes.setDatekey(ConditionUtil.getExpressionValue(rtx, ep,
				attributes.getDatekey()));
		attributes.setStat(ConditionUtil.getExpressionValue(rtx, ep,
				attributes.getStat()));

		emptyLayout.showLoading();
	}
	
	/**
	 * Runs the GET_DATA task with a loading message; the activity cast means the context must be a
	 * BasicSherlockActivity.
	 */
	public void initData(){
		UICore.eventTask(CalendarPresenter.this,
				((BasicSherlockActivity) rtx.getContext()), GET_DATA, XtionApplication
				.getInstance().getResources().getString(R.string.loading_message), null);
	}
	
public void getDate(Long currentTime){

		
		// Builds offsets -1, 0 and +1 in that order, so index 1 is always the month of
		// currentTime.
		list = new Vector<ArrayList<Day>>();
		for (int i = -1; i < 2; i++) {

			// Every grid is computed in the fixed GMT+08:00 zone, whatever the device zone is.
			TimeZone t=TimeZone.getTimeZone("GMT+08:00");
			Calendar currentCalendar = Calendar.getInstance(t);
			// A fresh calendar is needed on each pass because getDaysOfMonth shifts the one it is
			// given; reusing one would move it by -1, then 0, then +1 cumulatively, giving
			// previous, previous, current.
			currentCalendar.setTimeInMillis(currentTime);
			ArrayList<Day> days = getDaysOfMonth(currentCalendar, i);
		    
			for(int j = 0;j<days.size();j++){
				
				setStatValue(days, j);
			}
			
			list.add(days);
			
		}
	}

	/**
	 * Builds one month as a Sunday-first grid: leading blank cells, then one cell per day numbered
	 * from 1. Today is marked only in the month that contains the calendar's original date.
	 */
	public ArrayList<Day> getDaysOfMonth(Calendar calendar, int month) {
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); // 今天属于本月的第几日
		int monthOfYear = calendar.get(Calendar.MONTH); // 月
		int curYear = calendar.get(Calendar.YEAR); // 年
		// Shifts the caller's calendar; every Day below takes its year and zero-based month from
		// it after the shift.
		calendar.add(Calendar.MONTH, month); // 月份前进或者后退
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH); // 本月天数(1~last)
		int week = c.get(Calendar.DAY_OF_WEEK); // 本月第一天所属的星期
		// Cell count is the days in the month plus one blank per weekday before the first; a
		// 30-day month starting on Wednesday (week 4) gives 30 + 3 = 33 cells, and one starting on
		// Sunday gives 30.
		int dayOfFirstWeek;
		if (1 == week) {
			dayOfFirstWeek = last + 0;
		} else {
			dayOfFirstWeek = last + week - 1;

		}

		ArrayList<Day> days = new ArrayList<Day>();
		for (int i = 0; i < dayOfFirstWeek; i++) {
			days.add(new Day("", Day.DayType.NOT_ENABLE, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
		}
		int j = 1;
		// Blanks indices 0 to week-1 and leaves j equal to week; index week-1 is then overwritten
		// by day 1, so a Wednesday start leaves indices 0 to 2 blank.
		if (week > 1) {
			for (j = 0; j < week + 0; j++) {
				days.set(j, new Day("", Day.DayType.NOT_ENABLE, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
			}
		} else {
			j = 1;
			for (int k = 0; k < j; k++) {
				days.set(k, new Day("", Day.DayType.NOT_ENABLE, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
			}
			j = 1;
		}

		int day = 1;
		// Fills from j-1 to the end: for week 4 indices 3 to 32 receive days 1 to 30, and for a
		// Sunday start indices 0 to 29 do.
		for (int i = j - 1; i < days.size(); i++) {
			Day.DayType type = Day.DayType.ENABLE;
			// c was captured before any further shift, so only offset 0 matches the saved year and
			// month and can yield a TODAY cell.
			if (c.get(Calendar.YEAR) == curYear
					&& c.get(Calendar.MONTH) == monthOfYear) {
				// 本月的情况
				type = Day.DayType.ENABLE;
				if (day == dayOfMonth) {
					// 当天
					type = Day.DayType.TODAY;
				}

			}
			days.set(i, new Day(day + "", type, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
			day++;
		}
		return days;
	}
	
	private void setStatValue(ArrayList<Day> days,int j){
		
		// Month is stored zero-based, hence +1; the result is unpadded, such as month 3 and day 5
		// written as "3" and "5".
		String date = days.get(j).getYear()+"-"+(days.get(j).getMonth()+1)+"-"+days.get(j).getName().trim();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		try {
			
			// Non-blank days are reparsed and reformatted so the key gains zero padding ("03",
			// "05") and can match node dates; blank cells keep the unparsed string with a trailing
			// dash.
			if(StringUtil.isNotBlank(days.get(j).getName().trim())){
				Date d = formatter.parse(date);  
				date = formatter.format(d);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		
		// The first node whose date equals the key supplies stat, node id, fields and UUID; later
		// duplicates for the same date are ignored.
		for(int k = 0;k<v.size();k++){
			String stri = v.get(k).getCalenderDate();
			if(date.equals(stri)){
				days.get(j).setValue(v.get(k).getCalenderStat());
				days.get(j).setNodeId(v.get(k).getNode());
				days.get(j).setField(v.get(k).getField());
				days.get(j).setUUID(v.get(k).getUUID());
				break;
			}
			
		
			}
	}
	
	public void setAdapter(Context context){
		
		adapter = new CalendarListMothAdapter(context, list, attributes.getM());
		
		view.getListView().setAdapter(adapter);
		// Position 1 is the current month, since list holds previous, current, next.
		view.getListView().setSelection(1);
		adapter.setOnCalendarOrderListener(new CalendarListMothAdapter.OnCalendarOrderListener(){

			@Override
			public void onOrder(Day orderInfo) {
				adapter.notifyDataSetChanged();
				try {
					if (attributes.getM().equals("3")) {
						// H names the form to open; empty or null H shows a message and stops.
						String uuid = attributes.getH();
						if (uuid == null || "".equals(uuid)) {

							rtx.showSysMes(XtionApplication.getInstance()
									.getResources().getString(R.string.form_no_exist));
						} else {
							setH(uuid, rtx);
							Entity.DictionaryObj dic[] = rtx
									.generateKeyValues(true);
							Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();
							for (int i = 0; i < dic.length; i++) {
								// Entries carrying the list id code are dropped so the one added
								// next is the only value for that code.
								if (dic[i] != null
										&& dic[i].Itemcode != null
										&& !dic[i].Itemcode
												.equals(attributes.getListId()))
									v.addElement(dic[i]);
							}

							// The tapped day's node id is sent twice, once under the list id and
							// once under this widget's key.
							Entity.DictionaryObj dobj1 = (new Entity()).new DictionaryObj();
							dobj1.Itemcode = attributes.getListId();
							dobj1.Itemname = orderInfo.getNodeId();
							v.addElement(dobj1);
							
							Entity.DictionaryObj dobj11 = (new Entity()).new DictionaryObj();
							dobj11.Itemcode = getKey();
							dobj11.Itemname = orderInfo.getNodeId();
							v.addElement(dobj11);
							
							Entity.DictionaryObj[] dics = orderInfo.getField();
							if(dics!=null){
								for(int i = 0,l=dics.length;i<l;i++){
									v.addElement(dics[i]);
								}
							}
							conditionUtil.setListSendParCode(v);
							conditionUtil.setField(orderInfo.getField());
							// A null result means no target; the success code then picks the
							// message: 0 for conditions not met, 2 for a malformed expression,
							// anything else for a missing target form.
							UUID duuid = conditionUtil.parseH();
							if (duuid == null) {
								if (conditionUtil.getSucCode() == 0) {

									rtx.showSysMes(XtionApplication
											.getInstance()
											.getResources()
											.getString(R.string.conditions_inconformity));
								} else if (2 == conditionUtil.getSucCode()) {
									rtx.showSysMes(XtionApplication
											.getInstance()
											.getResources()
											.getString(R.string.conditional_expression_format_error));
								} else {
									rtx.showSysMes("目标表单不存在");
								}
							} else {

								// ts is parsed as an int here; a non-numeric value throws and is
								// caught and printed below, so no navigation happens.
								rtx.loadNavigation(
										duuid,
										conditionUtil.getParamObj(),
										Integer.parseInt(attributes.getTs()));
							}
						}
					} else if (attributes.getM().equals("3")) {
					
						Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();
						Entity.DictionaryObj dobj1 = (new Entity()).new DictionaryObj();
						dobj1.Itemcode = attributes.getListId();
						dobj1.Itemname = orderInfo.getNodeId();
						v.addElement(dobj1);
						
						Entity.DictionaryObj dobj11 = (new Entity()).new DictionaryObj();
						dobj11.Itemcode = getKey();
						dobj11.Itemname = orderInfo.getNodeId();
						v.addElement(dobj11);
						
						setSelecetedNode(dobj11);
						
						Entity.DictionaryObj[] dics = orderInfo.getField();
						if(dics!=null){
							for(int i = 0,l=dics.length;i<l;i++){
								v.addElement(dics[i]);
								
							}
						}
						setChoseNode(v);
						 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			
		});
	}
	
	/**
	 * Stores H in both the attributes and the ConditionUtil, creating the latter first if needed.
	 */
	public void setH(String h, Rtx rtx) {

		attributes.setH(h);
		initConditionUtil(rtx);
		conditionUtil.setH(h);
	}
	/**
	 * Lazily creates one ConditionUtil and reuses it for all later calls.
	 */
	private void initConditionUtil(Rtx rtx) {

		if (conditionUtil == null) {
			conditionUtil = new ConditionUtil(rtx);
		}

	}
	public ConditionUtil getConditionUtil() {
		return conditionUtil;
	}
	
	public Entity.DictionaryObj getSelecetedNode() {
		return selecetedNode;
	}

	public void setSelecetedNode(Entity.DictionaryObj selecetedNode) {
		this.selecetedNode = selecetedNode;
	}
	
	public void setChoseNode(Vector<Entity.DictionaryObj> node) {

		this.choseNode = node;
	}

	public Vector<Entity.DictionaryObj> getChoseNode() {
		return choseNode;
	}

	@Override
	public void onChange(Rtx rtx, String[] curevent) {

	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
		ConditionUtil.onclickByOnChange(rtx, this, null);
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean isFocus) {

	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		return "";
	}

	@Override
	public String getId() {
		return attributes.getId();
	}

	@Override
	public boolean hasPanel() {
		return hasPanel;
	}

	@Override
	public void setPanel(boolean hasPanel) {
		this.hasPanel = hasPanel;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {

	}

	/**
	 * Parses q as a double and truncates, so "2.7" gives 2; a null or non-numeric value is printed
	 * and yields 0.
	 */
	@Override
	public int getQ() {
		int i;
		try {
		
			i =(int)Double.parseDouble(attributes.getQ());
			
		} catch (Exception e) {		
			e.printStackTrace();
			i= 0;
		}
		return i;
	}

	@Override
	public void setQ(String q) {
		attributes.setQ(q);

	}

	@Override
	public String getRd() {
		return "";
	}

	@Override
	public void setRd(String rd) {

	}

	@Override
	public String getVi() {
		return attributes.getVi();
	}

	@Override
	public void setVi(String vi) {
		attributes.setVi(vi);
	}

	/**
	 * Same truncating parse as getQ, applied to na, with 0 on failure.
	 */
	@Override
	public int getNa() {
		int i;
		try {
		
			i =(int)Double.parseDouble(attributes.getNa());
			
		} catch (Exception e) {		
			e.printStackTrace();
			i= 0;
		}
		return i;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);

	}

	@Override
	public boolean showSubmitTips(int se) {
		return false;
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public void setGroup(boolean group) {

	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView = isInitView;
	}

	/**
	 * Only INIT_UI is handled, its obj being the Long time posted by execute.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_UI:
			Long currentTime = (Long) msg.obj;
			init_Ui(currentTime);
			break;

		default:
			break;
		}

		// Returning false marks the message as not consumed, so the Handler's own handleMessage
		// also runs.
		return false;
	}
	
	private void init_Ui(Long currentTime) {

		
		getDate(currentTime);
		setAdapter(rtx.getContext());
		
	}

	/**
	 * For GET_DATA, data is loaded and parsed before INIT_UI is posted, which guarantees v is set
	 * when getDate runs.
	 */
	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {

		case GET_DATA:
			init_data(rtx);
			Long time = TimeUtil.getCurrentTime();

			Message msg = new Message();
			msg.obj = time;
			msg.what = INIT_UI;
			handle.sendMessage(msg);
			break;

		}
	}
	
	public void requestLayout(){
		// Skipped when initAttributes has not yet created the view.
		if (view != null) {
			view.getListView().requestLayout();
			view.getListView().requestFocus();
		}
	}
	
	private void init_data(Rtx rtx) {

		initConditionUtil(rtx);
		getDataAndParse();
		

	}
	
	/**
	 * Fetches rows only when ds is non-blank, passing the query key values derived from ds; on
	 * AppException the failure is only logged and obj stays null.
	 */
	private void getDataAndParse() {

		Entity.RowObj[] obj = null;
		
		if (StringUtil.isNotBlank(attributes.getDs())) {

			Entity.DictionaryObj[] queryQic = rtx
					.getQueryKeyValueByIO(attributes.getDs());
			if (attributes.getDs().length() > 0) {

				try {

					obj = rtx.getdata(AppContext.getInstance().getEAccount(),
							attributes.getDs(), 1, queryQic, true, null);

				} catch (AppException e) {
					MyLog.debug(
							getClass(),
							XtionApplication.getInstance().getResources()
									.getString(R.string.fail_get_data_list));

				}

			}

		}

		// The parsed nodes replace v, whether or not any rows were fetched.
		v=conditionUtil.getCalendarValue(obj,this);
	}
	
	public CalendarAttributes getAttributes() {
		return attributes;
	}
}
