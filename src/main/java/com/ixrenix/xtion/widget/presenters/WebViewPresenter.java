/*
 * Presents a form widget that shows either a tappable text link or an embedded MyWebView,
 * depending on the smode attribute read on the first initAttributes call. initAttributes builds
 * the view once. Each call then runs parseAttributes to normalise the URL, injectParams to append
 * query parameters or fill HTML placeholders from the params label, and initView to render the
 * chosen mode. setParamsLabel and setHtmlLabel must be called before initAttributes for their data
 * to be used. The hosting screen forwards onPause, onResume and onDestroy so the embedded web view
 * follows the activity lifecycle.
 */
package com.ixrenix.xtion.widget.presenters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.WebViewerActivity;
import com.ixrenix.xtion.widget.models.WebParamsAttributes;
import com.ixrenix.xtion.widget.models.WebViewAttributes;
import com.ixrenix.xtion.widget.views.MyWebView;
import com.ixrenix.xtion.widget.views.WebViewerView;

import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

@SuppressLint("NewApi")
public class WebViewPresenter implements IPresenter {

	private Rtx rtx;
	private WebViewerView view;
	private WebViewAttributes attributes;

	private String url;

	private String htmlCode;

	/**
	 * Tokens that a params-label value may hold; getParamValue swaps the matching ones for session
	 * data from AppContext.
	 */
	private final String PARAM_USER_NUMBER = "$usernumber#";
	private final String PARAM_SECTION_ID = "$XWSECTIONID#";
	private final String PARAM_ENTERPRISE_NUMBER = "$XWENTERPRISENUMBER#";
	private final String PARAM_USER_ID = "$userid#";

	/**
	 * Optional HTML source; when set, its markup is copied into htmlCode on every injectParams
	 * run.
	 */
	private HtmlLabel mHtmlLabel;

	/**
	 * Optional parameter label whose key and value strings are "|"-separated lists paired by
	 * position.
	 */
	private WebParamsAttributes mParamsLabel;

	private int type = 0; //0.文本链接；NEW_VIEW_WEBPAGE.打开网页
	/**
	 * 打开html网页的标识
	 */
	private static int NEW_VIEW_WEBPAGE = 10002;

	/**
	 * Set once the view is built, so later initAttributes calls reuse it and keep the display mode
	 * chosen the first time.
	 */
	private boolean isInitView = false;

	/**
	 * The XML attributes are parsed into WebViewAttributes right away; the view itself is not
	 * created until initAttributes.
	 */
	public WebViewPresenter(Rtx rtx,Attributes att){
		this.rtx = rtx;
		this.attributes = new WebViewAttributes();
		attributes.addAttributes(rtx,att);
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void setFocusChange(boolean isChange) {

	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {

	}

	@Override
	public int getQ() {
		return 0;
	}

	@Override
	public void setQ(String format) {

	}

	@Override
	public String getRd() {
		return null;
	}

	@Override
	public void setRd(String format) {

	}

	@Override
	public String getVi() {
		return null;
	}

	@Override
	public void setVi(String vi) {

	}

	@Override
	public int getNa() {
		return 0;
	}

	@Override
	public void setNa(String format) {

	}

	@Override
	public String getKey() {
		return attributes.getK();
	}

	@Override
	public WebViewerView getView() {
		return view;
	}

	@Override
	public Object getValue() {
		return attributes.getV();
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {

	}

	@Override
	public boolean hasPanel() {
		return false;
	}

	@Override
	public void setPanel(boolean isPanel) {

	}

	@Override
	public String getId() {
		return attributes.getI();
	}

	@Override
	public boolean hasGroup() {
		return false;
	}

	@Override
	public void setGroup(boolean isGroup) {

	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean val) {
		isInitView = val;
	}

	@Override
	public boolean showSubmitTips(int opinionRequired) {
		return false;
	}

	@Override
	public void onChange(Rtx rtx, String[] curevent) {

	}

	@Override
	public void onClickByOnChange(Rtx rtx) {

	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView){
			// The mode is fixed only when the view is first created: smode "1" selects the
			// embedded web page, and anything else keeps the text link.
			if (StringUtil.isNotBlank(attributes.getSmode()) && attributes.getSmode().equals("1")){
				type = NEW_VIEW_WEBPAGE;
			}
			view = new WebViewerView(rtx.getContext(), type);
			isInitView = true;
		}
		// These run on every call, so the URL, parameters and display are refreshed even when the
		// view already exists.
		parseAttributes();
		initView();
	}


	private void parseAttributes() {
		// url is reloaded from the attributes each time, so query strings appended by an earlier
		// injectParams run do not pile up.
		url = attributes.getUrl();

		boolean hasUrl = StringUtil.isNotBlank(url);
		//判断是否是URL
		if ((!hasUrl || !StringUtil.isUrl(url))
				&&	(( hasUrl && (url.contains(".com") || url.contains(".net") || url.contains(".org") || url.contains(".gov")))
							&& ( hasUrl && !url.contains("://") ))){
			url  = "http://"+ url;
		}

		injectParams();
	}

	// 注入参数
	private void injectParams() {
		// Both arrays stay null unless the params label supplies a non-empty key string and a
		// non-empty value string, and a null array turns injection off entirely.
		String[] paramsKeyArray = null;
		String[] paramsValueArray = null;

		// With no HTML label, the previous htmlCode is kept rather than cleared.
		if (mHtmlLabel != null) {
			htmlCode = mHtmlLabel.getHtmlCode();
		}

		if (mParamsLabel != null) {
			String paramsK = mParamsLabel.getKey();
			if ((paramsK != null) &&
					!paramsK.isEmpty()) {
				// split takes a regex, so the pipe is escaped; a key string "a|b" yields the two
				// keys "a" and "b".
				paramsKeyArray = paramsK.split("\\|");
			}
			String paramsV = mParamsLabel.getValue();
			if ((paramsV != null) &&
					!paramsV.isEmpty()) {
				paramsValueArray = paramsV.split("\\|");
			}
		}

		//注入URL参数
		if (StringUtil.isNotBlank(url) && (null != paramsKeyArray) && (null != paramsValueArray)) {
			for (int i = 0, l = Math.min(paramsKeyArray.length, paramsValueArray.length); i < l; i++) {
				if (i == 0) {
					url = url + "?" + paramsKeyArray[0] + "=" + getParamValue(paramsValueArray[0]);
				} else {
					url = url + "&"+paramsKeyArray[i] + "=" + getParamValue(paramsValueArray[i]);
				}
			}
		} else if (StringUtil.isNotBlank(htmlCode) && (null != paramsKeyArray) && (null != paramsValueArray)) { // 注入HTML参数         格式：$$p1##
			//HTML网页标签参数key以分隔符 "|" 分割,
			for (int i = 0, l = Math.min(paramsKeyArray.length, paramsValueArray.length); i < l; i++) {
				// HTML placeholders are filled only when url is blank, each key k replacing every
				// "$$k##"; a value that getParamValue cannot resolve leaves its placeholder
				// untouched.
				String paramValue = getParamValue(paramsValueArray[i]);
				if (paramValue != null) {
					htmlCode = htmlCode.replace("$$"+paramsKeyArray[i]+"##", paramValue );
				}
			}
		}
	}

	private void initView() {
		if (type != NEW_VIEW_WEBPAGE){
			view.initTextView();
			injectTextLink();
		}else{
			// The web branch rebuilds on every call: the old MyWebView is detached and destroyed
			// before a new one is created with the current url, htmlCode and title.
			MyWebView oldWebView = view.getWebView();
			view.removeAllViews();
			if (oldWebView != null) {
				oldWebView.destroy();
			}
			String s = attributes.getC() != null ? attributes.getC() : "";
			MyWebView webView = new MyWebView(rtx.getContext(), this, url, htmlCode,s);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.addView(webView, params);
			view.setWebView(webView);
			webView.initData();
		}
	}

	/**
	 * 注入跳转链接的标题和点击事件
	 */
	private void injectTextLink() {
		// The title is the c attribute, or empty if it is absent; the final copy lets the click
		// listener capture it.
		String title = "";
		if (attributes.getC() != null) {
			title = attributes.getC();
		}
		final String finalTitle = title;

		// hasUrl is captured now, but the listener reads the url and htmlCode fields at click
		// time, so a later initAttributes run changes what is opened.
		final boolean hasUrl = StringUtil.isNotBlank(url);

		TextView textLink = view.getTextLink();
		// A URLSpan covers the whole title to style it as a link; navigation is done by the click
		// listener set below.
		SpannableStringBuilder ssb = new SpannableStringBuilder(finalTitle);
		ssb.setSpan(new URLSpan(finalTitle), 0,
				finalTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textLink.setText(ssb);
		textLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A blank url with no HTML, or a url that StringUtil.isUrl rejects, only raises a
				// toast; the viewer activity is started in every case.
				if (!hasUrl) {
					if (StringUtil.isBlank(htmlCode)) {
						Toast.makeText(rtx.getContext(),
								rtx.getContext().getResources().getString(R.string.url_blank), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (!StringUtil.isUrl(url)) {
						Toast.makeText(
								rtx.getContext(),
								rtx.getContext().getResources().getString(R.string.url_invalid) + ":" + url,
								Toast.LENGTH_SHORT).show();
					}
				}
				// 注入数据
				Bundle dataBundle = new Bundle();
				// WebViewerActivity receives the title, url and htmlCode under these extra keys.
				dataBundle.putString("title", finalTitle);
				dataBundle.putString("url", url);
				dataBundle.putString("htmlCode", htmlCode);
				Intent intent = new Intent(rtx.getContext(),WebViewerActivity.class);
				intent.putExtras(dataBundle);
				rtx.getContext().startActivity(intent);
			}

		});
	}

	/**
	 * Maps a value token to its session value; any other string, such as a literal, yields null.
	 */
	private String getParamValue(String paramStr) {
		String value = null;

		switch (paramStr) {
		case PARAM_ENTERPRISE_NUMBER:
			value = String.valueOf(AppContext.getInstance().getDefaultEnterprise());
			break;
		case PARAM_SECTION_ID:
			value = String.valueOf(AppContext.getInstance().getSessionID());
			break;
		case PARAM_USER_NUMBER:
			value = String.valueOf(AppContext.getInstance().getEAccount());
			break;
		}

		return value;
	}

	/**
	 * Set by onPause and cleared by onResume or onDestroy, so onResume only resumes a web view
	 * that was actually paused.
	 */
	private boolean isOnPause;

	public void onPause() {
		// Exceptions are caught and printed, so a failure here does not propagate into the host's
		// lifecycle callback.
		try {
			if (view.getWebView() != null) {
				view.getWebView().onPause();
			}
			isOnPause = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onResume() {
		try {
			if (isOnPause) {
				if( view.getWebView() != null ) {
					view.getWebView().onResume();
					view.requestLayout();
				}

				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 切换到对应的功能菜单页
	 */
	public void dealWithUrlAction(String url) {
		if(rtx == null) return;

		if(url.contains("menu:")) {
			String menuUrl = url.substring(url.indexOf("menu:") + 5);
			String menuID = menuUrl.contains("?") ? menuUrl.substring(0,menuUrl.indexOf("?")) : menuUrl ;
				for (Rtx.ItemMenu itemMenu :rtx.menu.itemMenuVector ){
					if (StringUtil.isEquals(itemMenu.itemID, menuID)){
						rtx.ItemEvent(itemMenu.itemname);
						break;
					}
				}

		}
	}

	public void onDestroy() {
		if( view.getWebView() != null ) {
			// Teardown is deferred by the zoom controls timeout: the web view is hidden now, and a
			// Timer thread later posts its removal and destroy back to the UI thread through the
			// host activity, which must be an RtxFragmentActivity.
			view.getWebView().getSettings().setBuiltInZoomControls(true);
			view.getWebView().setVisibility(View.GONE);
			long delayTime = ViewConfiguration.getZoomControlsTimeout();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					((RtxFragmentActivity)rtx.getContext()).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							view.removeAllViews();
							view.getWebView().destroy();
							view.setWebView(null);
						}

					});
				}

			}, delayTime);

		}

		// The pause flag is cleared at once, before the deferred destroy runs.
		isOnPause = false;
	}

	/**
	 * Takes effect on the next initAttributes call; a null label turns parameter injection off.
	 */
	public void setParamsLabel(WebParamsAttributes paramsLabel) {
		this.mParamsLabel = paramsLabel;
	}

	public void setHtmlLabel(HtmlLabel htmlLabel) {
		this.mHtmlLabel = htmlLabel;
	}



	/**
	 * Plain holder for raw HTML; injectParams substitutes placeholders into its own copy and
	 * leaves this object unchanged.
	 */
	public static class HtmlLabel{

		private String htmlCode;

		public String getHtmlCode() {
			return htmlCode;
		}

		public void setHtmlCode(String htmlCode) {
			this.htmlCode = htmlCode;
		}
	}

}
