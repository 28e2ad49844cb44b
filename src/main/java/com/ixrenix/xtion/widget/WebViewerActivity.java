package com.ixrenix.xtion.widget;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

/**
 * 网页查看：extras title（标题）、url（地址）、htmlCode（网页内容，有 url 时优先显示 url）。
 */
public class WebViewerActivity extends BasicSherlockActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_viewer);
		Bundle bundle = getIntent().getExtras();
		String title = null;
		String url = null;
		String htmlCode = null;
		if (bundle != null) {
			title = bundle.getString("title");
			url = bundle.getString("url");
			htmlCode = bundle.getString("htmlCode");
		}
		if (title != null) {
			setTitle(title);
		}
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		if (url != null && !url.trim().equals("")) {
			webView.loadUrl(url.trim());
		} else if (htmlCode != null) {
			webView.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
