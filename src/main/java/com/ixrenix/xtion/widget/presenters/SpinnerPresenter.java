/*
 * Drives one form drop-down: it parses the form attributes, builds a SpinnerView, loads rows from
 * a data source and binds them with a leading "select" placeholder. The constructor parses and
 * backs up the attributes, and initAttributes must run next because it creates the view and the
 * Handler. initData passes GET_DATA_REMOTE to UICore.eventTask, which comes back through execute
 * to getDataFromRemote; that method rebuilds allItems and posts UPDATE_VIEW. handleMessage then
 * runs setOption and setValue on the Handler's thread. The selection state is shared across these
 * steps: selectedIndex, onchangeSelected, isSelectChanged, selecIndexRemote, init and copy_obj.
 */
package com.ixrenix.xtion.widget.presenters;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.models.SpinnerAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.SpinnerView;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.util.binarystream.KeyValuePair;

/**
 * 宏表单下拉选项的层次结构
 */
public class SpinnerPresenter implements IPresenter, BasicUIEvent,
		Handler.Callback {
	/**
	 * 宏表单视图界面
	 */
	private SpinnerView view;
	/**
	 * 宏表单中选择下拉列表项的索引
	 */
	private int selectedIndex;
	/**
	 * 检查调试输出
	 */
	private boolean debug = false;
	/**
	 * 是否有面板
	 */
	private boolean hasPanel;
	/**
	 * 宏表单上下文
	 */
	private Rtx rtx;
	/**
	 * TAG for Log.
	 */
	private static final String TAG = "SpinnerPresenter";
	/**
	 * 异步加载数据完成后更新界面的Handler
	 */
	private Handler handler;
	/**
	 * 异步加载远程数据成功标记
	 */
	private static final int UPDATE_VIEW = 1;
	/**
	 * Task code that initData passes to UICore.eventTask and that execute matches to start
	 * getDataFromRemote.
	 */
	private static final int GET_DATA_REMOTE = 0;
	/**
	 * 当前选中的远程数据索引
	 */
	private int selecIndexRemote = -1;
	/**
	 * 上次触发onchange事件时的选中索引
	 */
	private int onchangeSelected = -1;
	/**
	 * Aligned with the adapter positions: index 0 is the placeholder built by setOption, so
	 * options[i + 1] is the i-th supplied pair. It stays null until setOption receives a non-null
	 * array.
	 */
	private KeyValuePair[] options;
	/**
	 * Set true only when a user selection fires the onchange event, and reset by
	 * setDefaultSelection. While it is false and no valid position exists, getParamAValue falls
	 * back to copy_obj.Itemname.
	 */
	private boolean isSelectChanged = false;
	/**
	 * 远程获取到的数据保存到本地数组对象中
	 */
	private Vector<Object> item = null;
	/**
	 * 设置了垄断的连接数据
	 */
	private Vector<TreeNode> vListTreeNode;
	/**
	 * 父Key值
	 */
	private String parentKey;
	/**
	 * 当前视图是否被初始化
	 */
	private boolean isInitView = false;
	/**
	 * if spinner already inited
	 */
	private boolean init = false;
	private SpinnerAttributes attributes;// 宏表单属性对象集合
	/**
	 * Holds the snapshot taken in the constructor; backupAttributes and restoreAttributes both
	 * delegate to it.
	 */
	private AttributesBackupUtil attUtil;
	/**
	 * The last value passed to setValue. It is kept so that handleMessage can apply it again once
	 * the options have loaded, because the value may arrive before the list does.
	 */
	private Entity.DictionaryObj copy_obj;
	/**
	 * Adapter的list集合
	 */
	private ArrayList<Object> allItems;

	/**
	 * The attributes are backed up right after parsing, so restoreAttributes returns them to their
	 * parsed state.
	 */
	public SpinnerPresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new SpinnerAttributes();
		attributes.addAttributes(rtx, att);

		attUtil = new AttributesBackupUtil();
		attUtil.backupAttributes(this);
	}

	/**
	 * 恢复属性
	 */
	public void restoreAttributes() {
		attUtil.restoreAttributes(this);
	}

	/**
	 * 备份方法
	 */
	public void backupAttributes() {
		attUtil.backupAttributes(this);
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		// 初始化宏表单视图对象
		if (!isInitView) {
			view = new SpinnerView(rtx);
		}
		// 设置当前视图匹配的组件对象
		handler = new Handler(this);
		// The id must parse as an int; otherwise parseInt throws NumberFormatException.
		view.setId(Integer.parseInt(attributes.getId()));
		view.setTextColor(Color.BLACK);
		// 初始化各表单各个组件属性
		attributes.setIn(ConditionUtil.getExpressionValue(rtx, ep, attributes.getIn()));

		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		initC(rtx, ep);
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		// 加载事件监听
		initEventListener();

		rtx.updateDataValue(values, this);
		// init is cleared so that setDefaultSelect inside setOption uses the In index and not
		// selecIndexRemote. Items that are already present are rebound at once, and init is set
		// true before setValue so that copy_obj is turned into a position.
		init = false;
		// 判断是否需要绑定数据
		if (allItems != null && allItems.size() > 0) {
			setOption(allItems.toArray(new KeyValuePair[allItems.size()]));
			init = true;
			setValue(copy_obj);
			view.getLoadView().setVisibility(View.GONE);
			view.getSpinner().setVisibility(View.VISIBLE);
		}

		if (debug) {
			Log.d(TAG, "传参" + attributes.getParamA() + attributes.getParamB() + attributes.getParamC());
		}

	}

	/**
	 * 各个单选框点击事件的监听入口
	 */
	private void initEventListener() {
		// 给当前元素设置焦点事件监听器
		view.getSpinner().setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setFocusWidget(rtx, SpinnerPresenter.this);
				}
				// events[0] runs on focus gain and events[2] on focus loss; blank entries are
				// skipped. events[1] is the onchange event.
				if (hasFocus && attributes.getEvents()[0] != null
						&& !"".equals(attributes.getEvents()[0].trim())) {
					// getFocus event
					ConditionUtil.startEvent(rtx, new String[]{attributes.getEvents()[0]});
				} else if (!hasFocus && attributes.getEvents()[2] != null
						&& !"".equals(attributes.getEvents()[2].trim())) {
					// lost focus event
					ConditionUtil.startEvent(rtx, new String[]{attributes.getEvents()[2]});
				}
			}
		});
		// 按下时触发onchange事件并弹出下拉框
		view.getSpinner().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN acts. Returning true consumes every touch, so the Spinner's own
				// touch handling never opens the list; it opens only through show() in
				// onClickByOnChange.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					onClickByOnChange(rtx);
				}

				return true;
			}
		});

		// The selection is set before the item listener is attached below.
		view.getSpinner().setSelection(0, true);

		// 项目选中的监听事件
		view.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int selectedItem, long arg3) {
				selectedIndex = selectedItem;
				// isVisible starts false, so a first callback at position 0 is ignored. Any later
				// callback, or any callback at a position above 0, runs onItemSelectedEvent.
				if (isVisible || selectedItem > 0) {
					onItemSelectedEvent();

				}
				isVisible = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Requires initAttributes to have run first, because getDataFromRemote posts through handler.
	 */
	public void initData() {
		UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(), GET_DATA_REMOTE, null, null);
	}

	private boolean isVisible;

	/**
	 * The onchange event fires only when the index differs from onchangeSelected. A programmatic
	 * selection recorded by setDefaultSelection therefore does not fire it again. The tree node is
	 * updated every time.
	 */
	public void onItemSelectedEvent() {
		// 显示选中对象数据
		if (attributes.getEvents()[1] != null && !"".equals(attributes.getEvents()[1].trim())
				&& onchangeSelected != selectedIndex) {
			String[] events = new String[1];
			events[0] = attributes.getEvents()[1];
			ConditionUtil.startEvent(rtx, events);
			onchangeSelected = selectedIndex;
			isSelectChanged = true;
		}
		updateTreeNodeValue(getParamAValue());
	}

	/**
	 * 设置缺省选项
	 */
	private void setDefaultSelect() {
		try {
			int index;
			// selecIndexRemote is used only after loading has set init and a row was flagged;
			// otherwise In is parsed as a double and truncated, for example "2.0" gives 2. If
			// parsing fails, selectedIndex keeps the 0 that setOption set.
			if (init && selecIndexRemote != -1) {
				index = selecIndexRemote;
			} else {
				index = (int) Double.parseDouble(attributes.getIn());
			}
			// 判断是否需要做特殊处理
			if (options != null && options[0].Key.equals(XtionApplication.getInstance().getResources().getString(R.string.select))) {
				index += 1;
			}
			// This only stores the index. The spinner moves later, when setDefaultSelection runs
			// through setValue.
			setSelectionIndex(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化宏表单标题的数据
	 *
	 * @param rtx The Rtx
	 * @param ep  The ExpressionParser
	 */
	private void initC(Rtx rtx, ExpressionParser ep) {
		attributes.setC(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
		setTitle(attributes.getC());
	}

	/**
	 * 设置宏表单控件元素的标题
	 *
	 * @param title The title
	 */
	public void setTitle(String title) {
		view.getTitleView().setText(title);
		// The required star is shown when Na evaluates to 1 and is never hidden here.
		if (getNa() == 1) {
			view.getStar().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置宏表单选项的下标索引
	 *
	 * @param index The index
	 */
	public void setSelectionIndex(int index) {
		// Stores the index only; the spinner widget is moved by setDefaultSelection.
		this.selectedIndex = index;
	}

	/**
	 * 设置选中列表下标项
	 */
	public void setDefaultSelection() {
		view.getSpinner().setSelection(selectedIndex, true);
		// Recording the applied index here keeps the onItemSelected callback it triggers from
		// firing the onchange event.
		onchangeSelected = selectedIndex;
		isSelectChanged = false;
		if (debug) {
			Log.d(TAG, attributes.getC() + " set selection to " + selectedIndex);
		}
	}

	/**
	 * Reads the live spinner position, not selectedIndex. It returns null when there are no
	 * options or the position lies past their end.
	 */
	public KeyValuePair getKeyValue() {
		return options != null && options.length > view.getSpinner().getSelectedItemPosition() ? options[view.getSpinner()
				.getSelectedItemPosition()] : null;
	}

	/**
	 * 根据子项目的中名称进行查询到下标
	 *
	 * @param name The Name
	 * @return index The index
	 */
	public int indexof(String name) {
		// For each entry, the trimmed name is compared with the Key first and then the Value. No
		// match, or a null name, returns 0, the placeholder. Example: [placeholder, (A1, "Apple")]
		// with " Apple " gives 1.
		int index = 0;
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				String key = options[i].Key;
				String value = options[i].Value;
				if (name != null && name.trim().equals(key)) {
					index = i;
					break;
				} else if (name != null && name.trim().equals(value)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Get the selected option.
	 *
	 * @return ret The String value
	 */
	private String getParamAValue() {
		// Returns the Key when ParamA is 1 and the Value otherwise. When there is no valid
		// position, it returns copy_obj.Itemname as long as the user has not changed the
		// selection.
		String value = "";
		// 空的选择项
		int selected = -1;

		// 获取互斥关系的数据值
		if (view != null && view.getSpinner() != null) {
			selected = view.getSpinner().getSelectedItemPosition();
		}

		if (options != null && options.length > selected && selected >= 0) {
			// 当选中一个列表项的时候
			KeyValuePair kv = options[selected];
			if (kv != null) {
				if (1 == attributes.getParamA()) {
					value = kv.Key;
				} else {
					value = kv.Value;
				}
			}

			// 当选中一个互斥子项的时候
			if (value.contains(XtionApplication.getInstance().getResources().getString(R.string.select))) {
				value = "";
			}
		} else if (!isSelectChanged && StringUtil.isBlank(value) && copy_obj != null
				&& StringUtil.isNotBlank(copy_obj.Itemname)) {
			value = copy_obj.Itemname;
		}

		return value;
	}

	/**
	 * 初始化下拉组件的数据内容
	 */
	public void setOption(KeyValuePair[] keyValuePairs) {
		// 确定接收服务器返回的数据
		if (keyValuePairs != null) {
			Vector<String> strv = new Vector<String>();
			int length = keyValuePairs.length;
			String code = XtionApplication.getInstance().getResources().getString(R.string.select);
			// Example: 3 pairs give an options array of length 4 and an adapter with 4 entries.
			// The adapter shows only the Values; the Keys remain in options.
			options = new KeyValuePair[length + 1];
			options[0] = new KeyValuePair(code, code);
			strv.add(code);
			selectedIndex = 0;
			for (int i = 0; i < length; i++) {
				if (debug) {
					Log.d(TAG, "spinner data: " + keyValuePairs[i].toString());
				}
				options[i + 1] = keyValuePairs[i];
				strv.add(keyValuePairs[i].Value);
			}

			// 将远程获取的列表数据加载到本地适配器中
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(rtx.getContext(),
					android.R.layout.simple_spinner_item,
					strv.toArray(new String[strv.size()]));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			view.getSpinner().setAdapter(adapter);
		}
		// Runs even when keyValuePairs is null, and the previous options are kept in that case.
		setDefaultSelect();
	}

	/**
	 * 获取本地设定的选项列表数据
	 *
	 * @return options The options
	 */
	public KeyValuePair[] getOptions() {
		return options;
	}

	/**
	 * Get the options who from remote addr.
	 */
	public void getDataFromRemote(Rtx rtx) {
		if (debug) {
			Log.v(TAG, "updating options form data source: " + attributes.getC());
		}
		Entity.RowObj[] obj = null;
		// 赋初值
		if (item == null) {
			item = new Vector<Object>();
		}
		if (allItems == null) {
			allItems = new ArrayList<Object>();
		}
		// The number of local items that come before the remote rows in allItems; it offsets
		// selecIndexRemote.
		int localItemNum = item.size();
		// 当前下拉选项是否需要获取下拉数据项目
		if (StringUtil.isNotBlank(attributes.getDs())
				&& StringUtil.isNotBlank(attributes.getBk())
				&& StringUtil.isNotBlank(attributes.getKn())) {
			// 请求远程获取到单选动态数据
			Entity.DictionaryObj[] dic = rtx.getQueryKeyValueByIO(attributes.getDs());

			if (attributes.getDs().length() > 0) {
				try {
					// If this fails, obj stays null and allItems keeps its previous content, but
					// UPDATE_VIEW is still sent below.
					obj = rtx.getdata(
							AppContext.getInstance().getEAccount(),
							attributes.getDs(), 1, dic, true, getId());
				} catch (AppException e1) {
					e1.printStackTrace();
				}

				if (obj != null) {
					int indexBk = -1;
					int indexKn = -1;
					int indexVk = -1;

					// Column positions are found from the first row only, by matching Itemcode
					// against Bk, then Kn, then Vk. Every row is read with those same positions.
					if (obj.length > 0 && obj[0].Values != null) {
						// 执行查询动作--当前查询顺序根据xml中的键存储下拉数据项对象
						for (int m = 0; m < obj[0].Values.length; m++) {
							if (StringEx.isStrInString(obj[0].Values[m].Itemcode, attributes.getBk())) {
								indexBk = m;
							} else if (StringEx.isStrInString(obj[0].Values[m].Itemcode, attributes.getKn())) {
								indexKn = m;
							} else if (StringEx.isStrInString(obj[0].Values[m].Itemcode, attributes.getVk())) {
								indexVk = m;
							}
						}
					}
					// allItems is rebuilt with the local items first and the remote rows after
					// them.
					allItems.clear();
					allItems.addAll(item);
					String id = null;
					String title = null;
					String isSelected = null;

					for (int i = 0, length = obj.length; i < length; i++) {
						if (indexBk != -1) {
							id = obj[i].Values[indexBk].Itemname;
						}
						if (indexKn != -1) {
							title = obj[i].Values[indexKn].Itemname;
						}
						if (indexVk != -1) {
							isSelected = obj[i].Values[indexVk].Itemname;
							// The last row flagged "1" wins. Example: with 2 local items and
							// flagged row 3, the value is 5, and setDefaultSelect adds 1 to give
							// position 6.
							if (isSelected != null && isSelected.equals("1")) {
								selecIndexRemote = i;
								selecIndexRemote += localItemNum;
							}
						}

						// A row that lacks an id or a title is not added.
						if ((id != null && title != null)) {
							allItems.add(new KeyValuePair(id, title));
						}
					}

				}
			}
			// handler is created in initAttributes, which must therefore run
			// before this method. Without Ds, Bk and Kn all set, no message is sent and the
			// spinner is never filled.
			handler.sendEmptyMessage(UPDATE_VIEW);
		}

		if (debug) {
			Log.d(TAG, item.toString());
		}
	}

	public Vector<Object> getItem() {
		return item;
	}

	/**
	 * The items must be KeyValuePair, because allItems is later copied into a KeyValuePair[] array
	 * and toArray throws ArrayStoreException otherwise.
	 */
	public void setItem(Vector<Object> item) {
		this.item = item;
		allItems = new ArrayList<Object>();
		allItems.addAll(item);
	}

	@Override
	public void onChange(Rtx rtx, String[] curevent) {
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
		// The "is:" event is passed only when another focused presenter reports a change event,
		// since this class returns false for that. Otherwise no events are passed and the list is
		// opened.
		if (rtx.focusWidget != null && rtx.focusWidget.isHasChangeEvent()) {
			String[] events = new String[1];
			events[0] = "is:" + attributes.getId();
			ConditionUtil.onclickByOnChange(rtx, this, events);
		} else {
			ConditionUtil.onclickByOnChange(rtx, this, null);
			show();
		}
	}

	public int getSelected() {
		return selectedIndex;
	}

	public void show() {
		// performClick opens the drop-down directly, bypassing the touch listener that consumes
		// touches.
		view.getSpinner().performClick();
	}

	/**
	 * 设置互斥对象
	 *
	 * @param nodeId The Node Option
	 * @param vList  The TreeNode
	 */
	public void initMonopolizeValue(String nodeId, Vector<TreeNode> vList) {
		// Must be called before any selection for updateTreeNodeValue to write into the tree.
		vListTreeNode = vList;
		parentKey = nodeId;
	}

	/**
	 * 根据列表选中的项目的数据值——动态设置选项更新值
	 *
	 * @param itemname The selected value
	 */
	public void updateTreeNodeValue(String itemname) {
		if (vListTreeNode != null) {
			// 根据当前Key
			int index = 0;
			for (int i = 0; i < vListTreeNode.size(); i++) {
				// The node is matched to parentKey ignoring case; if nothing matches, the first
				// node is used.
				if (vListTreeNode.get(i).getNode().equalsIgnoreCase(parentKey)) {
					index = i;
					break;
				}
			}

			TreeNode node = vListTreeNode.get(index);
			for (int j = 0; j < node.getField().length; j++) {
				// The selected value is written into the field whose Itemcode matches this
				// presenter's key.
				if (getKey().equalsIgnoreCase(node.getField()[j].Itemcode)) {
					node.getField()[j].Itemname = itemname;
					break;
				}
			}
		}
	}

	public boolean shouldReturnKey() {
		// 读取当前选项内容是需要返回存储的Key值，还是返回的Value显示值
		int paramA = attributes.getParamA();
		return paramA == 1;
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean focus) {
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public int getQ() {
		int v = 0;
		try {
			// Q is parsed as a double and truncated; a value that does not parse gives 0.
			v = (int) Double.parseDouble(attributes.getQ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void setQ(String value) {
		attributes.setQ(value);
	}

	@Override
	public String getRd() {
		return attributes.getRd();
	}

	@Override
	public void setRd(String rd) {
		attributes.setRd(rd);
	}

	@Override
	public String getVi() {
		return attributes.getVi();
	}

	@Override
	public void setVi(String vi) {
		attributes.setVi(vi);
	}

	@Override
	public int getNa() {
		int v = 0;
		try {
			// Parsed the same way as Q; a value that does not parse gives 0, meaning not required.
			v = (int) Double.parseDouble(attributes.getNa());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		return getParamAValue();
	}

	@Override
	public String getId() {
		return attributes.getId();
	}

	@Override
	public boolean hasPanel() {
		return this.hasPanel;
	}

	@Override
	public void setPanel(boolean hasPanel) {
		this.hasPanel = hasPanel;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		copy_obj = obj;
		// The value is always stored, but it is applied only once the options are loaded; before
		// that, handleMessage calls setValue again. A null Itemname or the string "NULL" selects
		// the placeholder.
		if (init) {
			if (copy_obj != null) {
				if (copy_obj.Itemname != null && !copy_obj.Itemname.equals("NULL")) {
					int index = indexof(copy_obj.Itemname);
					setSelectionIndex(index);
				} else {
					int index = 0;
					setSelectionIndex(index);
				}
			}
			setDefaultSelection();
		}
	}

	@Override
	public boolean showSubmitTips(int se) {
		boolean ret = false;
		// Returns true only when Na is 1, no real option is selected and the view is visible. The
		// message is shown only when se is neither 0 nor 1.
		if ((getNa() == 1
				&& (getKeyValue() == null || getKeyValue().Value.contains(XtionApplication.getInstance().getResources().getString(R.string.select)))) && view.getVisibility() == View.VISIBLE) {
			ret = true;
			if (1 != se && se != 0) {
				rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.choose) + attributes.getC() + XtionApplication.getInstance().getResources().getString(R.string.dropdown_operation));
			}
		}
		return ret;
	}

	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public void setGroup(boolean isFunc) {
	}

	@Override
	public boolean InitView() {
		return this.isInitView;
	}

	@Override
	public void setInitView(boolean init) {
		this.isInitView = init;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 获取到远程更新后的数据源
		switch (msg.what) {
			case UPDATE_VIEW:
				// 加载数据
				init = true;
				setOption(allItems.toArray(new KeyValuePair[allItems.size()]));
				setValue(copy_obj);
				view.getLoadView().setVisibility(View.GONE);
				view.getSpinner().setVisibility(View.VISIBLE);
				// Notifies the handler registered through setHandler, if there is one, with
				// message 336.
				if (mTablePresenterhandler != null) {
					mTablePresenterhandler.sendEmptyMessage(336);
				}
				// In formMode 1, a Q of 0 hides the whole view after loading.
				if (rtx.formMode == 1) {
					int q = getQ();
					if (0 == q) {
						view.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
		}

		return false;
	}

	public Spinner getSpinner() {
		return view.getSpinner();
	}


	/**
	 * This method will be invoked to execute the corresponding instructions.
	 *
	 * @param mes The message
	 * @param obj The obj
	 */
	@Override
	public void execute(int mes, Object obj) {
		// Only GET_DATA_REMOTE is handled; any other code is ignored.
		switch (mes) {
			case GET_DATA_REMOTE:
				getDataFromRemote(rtx);
				break;
		}
	}

	public SpinnerAttributes getAttributes() {
		return attributes;
	}

	private Handler mTablePresenterhandler;

	/**
	 * Set the Handler
	 *
	 * @param handler the handler for the DataPresenter
	 */
	public void setHandler(Handler handler) {
		// The first handler registered wins, and later calls are ignored.
		if (mTablePresenterhandler == null) {
			mTablePresenterhandler = handler;
		}
	}
}
