/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled, under the title
 * from the "title" extra. The layout is supplied to the base class through getMainLayout.
 */
package com.talrovan.site.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrovan.site.commom.BaseTitleActivity;
import com.dranonix.Easy7.R;

/**
 * 网页：extra "url" 的页面，标题为 extra "title"
 */
public class WebViewActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = getViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps clicked links loading inside this WebView instead of
		// handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public int getMainLayout() {
		return R.layout.webview;
	}
}
