package com.ixrenix.xtion.widget.views;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.presenters.WebViewPresenter;

/**
 * 表单里直接打开的网页：有地址时打开地址，否则显示 html；含 "menu:" 的链接交给表单菜单。
 */
public class MyWebView extends WebView {

	private WebViewPresenter presenter;
	private String url;
	private String html;
	private String title;

	public MyWebView(Context context, WebViewPresenter presenter, String url, String html, String title) {
		super(context);
		this.presenter = presenter;
		this.url = url;
		this.html = html;
		this.title = title;
	}

	public void initData() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.contains("menu:")) {
					presenter.dealWithUrlAction(url);
					return true;
				}
				return false;
			}
		});
		if (StringUtil.isNotBlank(url)) {
			loadUrl(url);
		} else if (StringUtil.isNotBlank(html)) {
			loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}
}
