package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.widget.presenters.IPresenter;

/**
 * 网页控件的视图：文字链接模式只有一个链接 TextView，网页模式（10002）装一个 MyWebView。
 */
public class WebViewerView extends LinearLayout implements IView {

	private int type;
	private TextView textLink;
	private MyWebView webView;

	public WebViewerView(Context context, int type) {
		super(context);
		this.type = type;
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 只建一次链接 TextView。
	 */
	public void initTextView() {
		if (textLink == null) {
			textLink = new TextView(getContext());
			textLink.setTextSize(16);
			addView(textLink, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	public TextView getTextLink() {
		return textLink;
	}

	public MyWebView getWebView() {
		return webView;
	}

	public void setWebView(MyWebView webView) {
		this.webView = webView;
	}

	public int getType() {
		return type;
	}

	@Override
	public IPresenter getPresenter() {
		return null;
	}
}
