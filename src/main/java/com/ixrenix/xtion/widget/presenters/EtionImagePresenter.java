/*
 * Presents an image widget that shows one picture in a frame, a grid of pictures, or a blank
 * placeholder, depending on how many non-blank URLs it finds. Images come from two sources: the
 * Rtx image map keyed by this widget's id, read in initAttributes, and a data item whose code
 * matches the widget key, parsed by setKeyvalues into listStr. initAttributes creates the layout
 * params that initW and initH size, installs the click listeners, fills the adapter and view state
 * from the map, and re-attaches the grid and frame under the widget view. A click starts the
 * configured onClick event or, when none is set, opens PictureActivity with the resolved URLs,
 * preferring listStr over the map.
 */
package com.ixrenix.xtion.widget.presenters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.data.ImageAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.PictureActivity;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.ImageLoader;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.models.EtionImageAttributes;
import com.ixrenix.xtion.widget.views.EtionImageView;
import com.ixrenix.xtion.widget.views.IView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

@TargetApi(Build.VERSION_CODES.FROYO)
@SuppressLint("InlinedApi")
public class EtionImagePresenter implements IPresenter{
	private Rtx rtx;
	private EtionImageView iView;
	public LinearLayout.LayoutParams imageParams;
	private ImageLoader imageLoader;
	private ImageAdapter adapter;
	private boolean isloadover = false;
	private boolean hasPanel;
	private boolean isInitView = false;
	/**
	 * Pixel size chosen in initAttributes from the hosting activity; it stays 0 if the context is
	 * neither activity type, and initW and initH use it for both layout width and height.
	 */
	private int width;
	/**
	 * URLs parsed from the last matching data item; null until setKeyvalues first matches, and
	 * returned by getValue.
	 */
	List<String> listStr;
	private boolean isReference;
	private EtionImageAttributes attributes;
	public static final int INIT_DATA = 1001;
	public LinearLayout.LayoutParams imageParams2;
	public WeakReference<Bitmap> image;
	/**
	 * Base address put in front of relative image paths when the viewer is opened; set once in the
	 * constructor.
	 */
	private String image_add_ip;

	
	public EtionImagePresenter(Rtx rtx,Attributes att) {
		this.rtx = rtx;
		attributes = new EtionImageAttributes();
		attributes.addAttributes(rtx, att);
		iView = new EtionImageView(rtx);
		imageLoader = ImageLoader.getInstance(rtx.getContext());
		// The image host is read from the "addr_pref" preferences. A blank setting falls back to
		// the shipped settings' file address (Consts.UPDATE_URL).
		SharedPreferences setting = AppContext.getContext().getSharedPreferences("addr_pref", 0);
		image_add_ip = setting.getString("image_addr_ip", "");
		if(StringUtil.isBlank(image_add_ip))
			image_add_ip=Consts.UPDATE_URL;
	}

	@Override
	public void initAttributes(ExpressionParser ep,Entity.DictionaryObj[] values) {
		// Both params must exist before initW and initH run, since those write into imageParams
		// inside a try that would otherwise just print a NullPointerException and leave the size
		// unset.
		imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		OnClickListener();
		// The width comes from the activity's canvas width for RtxFragmentActivity and from the
		// screen width for BasicSherlockActivity; any other context leaves it unchanged.
		if(AppContext.getContext() instanceof RtxFragmentActivity)
		{
			width = ((RtxFragmentActivity)AppContext.getContext()).CanvasWidth;
		}else if(AppContext.getContext() instanceof BasicSherlockActivity){
			width = ImageUtils.getScreenWidth(AppContext.getContext());
		}
		// setData installs an adapter over the map's URLs, then getNotDSUrls counts the same URLs
		// to choose between grid, single image and placeholder.
		setData(false);
		getNotDSUrls();

		initW(rtx, ep);
		initH(rtx, ep);
		iView.getTitle().setText(attributes.getC());
		// 可见性
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		// 只读角色
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		addChild();
		rtx.updateDataValue(values, this);
	}


	private void setData(boolean isReference) {
		// The map is keyed by the id's string form; a missing entry yields an empty URL list
		// rather than an error. Blank entries are dropped, e.g. ["a.jpg", " ", "b.jpg"] gives two
		// URLs.
		Vector<String> imageUrl = (Vector<String>) this.rtx.getImageV().get(""+this.getId());
		List<String> urls = new ArrayList<String>();
		if(imageUrl!=null)
		{
			for(String url : imageUrl)
			{
				if(StringUtil.isNotBlank(url))
				{
					urls.add(url);
				}
			}
		}
		adapter = new ImageAdapter(this.rtx.getContext(), urls,isReference);
		// The view may have no grid; the adapter is still kept in the field.
		if(iView.getGridView()!=null)
		{
			iView.getGridView().setAdapter(adapter);
		}
	}

	private void getNotDSUrls() {
		Vector<String> imgUrl=(Vector<String>) this.rtx.getImageV().get(""+this.getId());
		List<String> urls = new ArrayList<String>();
		if(imgUrl!=null)
		{

			for(String url : imgUrl)
			{
				if(StringUtil.isNotBlank(url))
				{
					urls.add(url);
				}
			}
		}
		// Two or more URLs show the grid with a new adapter and hide the frame; exactly one loads
		// into the custom image view with its progress bar and hides the grid; none shows the
		// blank picture resource and hides the progress bar. E.g. ["a.jpg"] takes the single-image
		// path.
		if (urls.size()>1) {
			adapter = new ImageAdapter(this.rtx.getContext(), urls,false);
			iView.getGridView().setAdapter(adapter);
			iView.getGridView().setVisibility(View.VISIBLE);
			if(iView.getFrameLayout()!=null)
				iView.getFrameLayout().setVisibility(View.GONE);
		}
		if (urls.size()==1) {
			iView.setCustomImageViewUrl(urls.get(0),iView.getProgressBar());
			if(iView.getGridView()!=null)
				iView.getGridView().setVisibility(View.GONE);
		}
		if (urls.size() == 0) {

			iView.getRecordView().setImageResource(R.drawable.the_pictures_blank);
			iView.getProgressBar().setVisibility(View.GONE);
		}
	}


	/**
	 * Installs the frame's click listener when a frame exists, and the grid's item-click and focus
	 * listeners when a grid exists; both click handlers resolve URLs the same way and differ only
	 * in the start position passed to PictureActivity.
	 */
	public void OnClickListener() {
		if(iView.getFrameLayout()!=null)
		iView.getFrameLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-blank onClick replaces the viewer entirely; unlike the button presenter,
				// no "lk:" argument is added.
				if(attributes.getOnClick()!=null && !"".equals(attributes.getOnClick().trim()))
					ConditionUtil.startEvent(rtx,new String[]{attributes.getOnClick()});
				else{
					Vector<String> imageUrl = (Vector<String>) rtx.getImageV().get(""+getId());
					ArrayList<String> urls = new ArrayList<String>();
					// Data parsed by setKeyvalues takes precedence over the image map whenever it
					// holds at least one URL.
					if(listStr!=null && listStr.size()>0)
					{
						imageUrl = new Vector<String>(listStr);
					}
					if(imageUrl!=null)
					{
						for(String url : imageUrl)
						{
							if(StringUtil.isNotBlank(url))
							{
								if(url.contains("img://")){
									url = url.replaceAll("img://", "");
								}

								if(url.indexOf("http://")==-1 && url.indexOf("https://")==-1)
								{
									url = image_add_ip+"defaultBucket/"+url;
								}
								urls.add(url);
							}
						}
						// The viewer opens only when some URL survived the filtering; the frame
						// handler starts it at index 0.
						if(!urls.isEmpty())
						{
							Intent intent = new Intent();
							intent.setClass(rtx.getContext(), PictureActivity.class);
							intent.putStringArrayListExtra("images", urls);
							intent.putExtra("position", 0);
							rtx.getContext().startActivity(intent);
						}
					}
				}
			}
		});
		if(iView.getGridView()!=null)
		{
			iView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if(attributes.getOnClick()!=null && !"".equals(attributes.getOnClick().trim()))
						ConditionUtil.startEvent(rtx,new String[]{attributes.getOnClick()});
					else{
						Vector<String> imageUrl = (Vector<String>) rtx.getImageV().get(""+getId());
						ArrayList<String> urls = new ArrayList<String>();
						if(listStr!=null && listStr.size()>0)
						{
							imageUrl = new Vector<String>(listStr);
						}
						if(imageUrl!=null)
						{
							for(String url : imageUrl)
							{
								if(StringUtil.isNotBlank(url))
								{
									if(url.contains("img://")){
										url = url.replaceAll("img://", "");
									}

									if(url.indexOf("http://")==-1 && url.indexOf("https://")==-1)
									{
										url = image_add_ip+"defaultBucket/"+url;
									}
									urls.add(url);
								}
							}
							if(!urls.isEmpty())
							{
								Intent intent = new Intent();
								intent.setClass(rtx.getContext(), PictureActivity.class);
								intent.putStringArrayListExtra("images", urls);
								// Starts the viewer at the tapped grid position.
								intent.putExtra("position", position);
								rtx.getContext().startActivity(intent);
							}
						}
					}
				}
			});
			iView.getGridView().setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Gaining focus makes this presenter the Rtx focus widget; losing focus does
					// nothing here.
					if(hasFocus)
						setFocusWidget(rtx, EtionImagePresenter.this);
				}
			});
		}
	}

	/**附加子控件**/
	public void addChild(){
		// The parent is taken from the grid if present, else from the frame, and is cast to
		// LinearLayout, so both views must share one LinearLayout parent or have none. Detaching
		// first is needed because Android refuses to add a view that already has a parent.
		ViewParent vp=null;
		if(iView.getGridView()!=null)
			vp= iView.getGridView().getParent();
		else if(iView.getFrameLayout()!=null)
			vp = iView.getFrameLayout().getParent();
		if(vp!=null){
			if(iView.getGridView()!=null)
				((LinearLayout)vp).removeView(iView.getGridView());
			if(iView.getFrameLayout()!=null)
				((LinearLayout)vp).removeView(iView.getFrameLayout());
		}
		// The grid fills the width through imageParams; the frame wraps its content through
		// imageParams2.
		if(iView.getGridView()!=null)
			iView.addView(iView.getGridView(), imageParams);
		if(iView.getFrameLayout()!=null)
			iView.addView(iView.getFrameLayout(), imageParams2);
	}


	public void setKey(String key) {
		attributes.setKey(key);
	}

	public void setKeyvalues(Entity.DictionaryObj obj) {
		//获取obj中的value值
		try {
			// Only an item whose Itemcode equals this key is used; any exception along the way,
			// e.g. from a null obj or Itemcode, is caught and printed.
			String skey= obj.Itemcode;
			if(skey.equals(this.getKey())){
				String temStr = obj.Itemname;
				// listStr is reset on every match, so a blank Itemname, or one containing "[]",
				// leaves it empty and changes nothing on screen.
				listStr = new ArrayList<String>();
				if(StringUtil.isNotBlank(temStr))
				{
					if(temStr.indexOf("[]")==-1)
					{
						Vector<String> images = new Vector<String>();
						// Pipe-separated values keep the part before the first comma of each piece
						// and also replace the image map entry for the id, e.g. "a.jpg,x|b.jpg"
						// gives ["a.jpg", "b.jpg"]; a single value is cut the same way but only
						// goes into listStr.
						if(temStr.indexOf("|")!=-1)
						{
							String[] imagesArray = temStr.split("\\|");
							for(String imageUrl : imagesArray)
							{
								if(imageUrl.contains(","))
								{
									imageUrl = imageUrl.split(",")[0];
								}
								images.add(imageUrl);
								listStr.add(imageUrl);
							}
							rtx.getImageV().put(getId(), images);
						}else{
							if(temStr.contains(","))
								temStr = temStr.split(",")[0];
							listStr.add(temStr);
						}
						// Keys containing "img_" build the adapter with a true third argument and
						// other keys with false; otherwise both branches show the grid for more
						// than one URL, and the frame with the first URL for one.
						if(this.getKey().indexOf("img_")>-1)
						{
							if(listStr.size()>1)
							{
								adapter = new ImageAdapter(this.rtx.getContext(), listStr,true);
								iView.getGridView().setAdapter(adapter);
								iView.getGridView().setVisibility(View.VISIBLE);
								if(iView.getFrameLayout()!=null)
									iView.getFrameLayout().setVisibility(View.GONE);
							}else{
								iView.getFrameLayout().setVisibility(View.VISIBLE);
								iView.setCustomImageViewUrl(listStr.get(0),iView.getProgressBar());
								if(iView.getGridView()!=null)
									iView.getGridView().setVisibility(View.GONE);
							}
						}else{
							if(listStr.size()>1)
							{
								adapter = new ImageAdapter(this.rtx.getContext(), listStr,false);
								iView.getGridView().setAdapter(adapter);
								iView.getGridView().setVisibility(View.VISIBLE);
								if(iView.getFrameLayout()!=null)
									iView.getFrameLayout().setVisibility(View.GONE);
							}else{
								iView.getFrameLayout().setVisibility(View.VISIBLE);
								iView.setCustomImageViewUrl(listStr.get(0),iView.getProgressBar());
								if(iView.getGridView()!=null)
									iView.getGridView().setVisibility(View.GONE);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**将字符串中的特殊字符","去掉**/
	private void removeParticularChar(String str){
		str.replaceAll(",", "");
	}

	/**初始化控件宽度**/
	private void initW(Rtx rtx,ExpressionParser ep){
		// The evaluated w is stored back, but the layout width comes from the width field set in
		// initAttributes, not from w.
		attributes.setW(ConditionUtil.getExpressionValue(rtx, ep,attributes.getW()));
		try{
			imageParams.width=width;
		}catch(Exception e){e.printStackTrace();};

	}
	/**初始化控件高度**/
	private void initH(Rtx rtx,ExpressionParser ep){

		// Likewise h is evaluated and stored, while the layout height is set to the same width
		// value, e.g. width 720 gives a 720 by 720 area.
		attributes.setH(ConditionUtil.getExpressionValue(rtx, ep,attributes.getH()));

		try{
			imageParams.height=width;
		}catch(Exception e){e.printStackTrace();};

	}
	@Override
	public void onChange(Rtx rtx, String[] curevent) {
		
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

    @Override
    public void onClickByOnChange(Rtx rtx) {
        if(rtx.focusWidget!=null && rtx.focusWidget.isHasChangeEvent()){//判断控件是否有键盘切换事件
            // When the focused widget has a change event, the onClick expression (null when blank)
            // is handed to ConditionUtil.onclickByOnChange rather than started here.
            if(attributes.getOnClick()!=null && !"".equals(attributes.getOnClick().trim())){
                ConditionUtil.onclickByOnChange(rtx,this,new String[]{attributes.getOnClick()});
            }else{
                ConditionUtil.onclickByOnChange(rtx,this, null);
            }
        }else{//没有change事件则需要触发对应onclick事件
            // Without one, onclickByOnChange runs first with no expression, and only then is the
            // onClick event started directly.
            ConditionUtil.onclickByOnChange(rtx,this, null);
            if(attributes.getOnClick()!=null && !"".equals(attributes.getOnClick().trim()))
                ConditionUtil.startEvent(rtx,new String[]{attributes.getOnClick()});
        }
    }

	@Override
	public void setFocusChange(boolean focus) {
		
	}

	@Override
	public void setFocusWidget(Rtx rtx,IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx,presenter);
	}

	@Override
	public IView getView() {

		return iView;
	}

	@Override
	public Object getValue() {

		// Returns the list built by setKeyvalues, or null if no matching item has arrived yet.
		return listStr;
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
		this.hasPanel=hasPanel;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		// Every data item goes through setKeyvalues, which ignores items whose code differs from
		// the key.
		setKeyvalues(obj);
	}

	@Override
	public int getQ() {

		// This widget reports 0 for q and na, and setQ and setNa ignore their argument.
		return 0;
	}

	@Override
	public void setQ(String q) {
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

		return 0;
	}

	@Override
	public void setNa(String na) {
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
		this.isInitView=isInitView;

	}
}
