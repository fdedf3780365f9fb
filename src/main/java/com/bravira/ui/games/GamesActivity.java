/*
 * Hosts a web page built from AsyncHttpRequest.HOST and the session key in a WebView, with
 * JavaScript enabled and a bridge named "Android" through which the page sets isIndex. Links open
 * inside the same WebView, downloads are handed to UIHelper.openUrl, and loading progress drives
 * the shared progress dialog. The header back button and the hardware back key both check isIndex
 * and the WebView history to choose between going back in the page and closing the screen, while
 * the header refresh button reloads the current page.
 */
package com.bravira.ui.games;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.http.AsyncHttpRequest;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.UIHelper;

public class GamesActivity extends HTBaseActivity {

	private WebView webview;
	/**
	 * Holds the string the page reports; only the exact value "false" allows going back inside the
	 * page, and any other value makes back close the screen.
	 */
	private String isIndex = "false";
	private WebViewClient webViewClient = new WebViewClient() {

		// Loading the URL here and returning true keeps every link inside this WebView instead of
		// passing it to another app.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_card_game);

		titleView.setText("买定离手");

		webview = (WebView) findViewById(R.id.webview);

		webview.getSettings().setJavaScriptEnabled(true);
		// Page script reaches this object as Android, and only its methods marked
		// @JavascriptInterface can be called from the page.
		webview.addJavascriptInterface(new WebAppInterface(this), "Android");
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setSupportZoom(false);
		webview.setInitialScale(39);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.setWebChromeClient(new WebChromeClient());

		// The session key travels in the _key query parameter, and firstload is fixed at 1.
		String url = String.format("%s/view/game/3card_index?_key=%s&firstload=%s", AsyncHttpRequest.HOST, Session.sharedSession().getKey(), 1);

		webview.loadUrl(url);
		webview.setDownloadListener(new MyWebViewDownLoadListener());
		webview.setWebViewClient(webViewClient);

		initHeader();
	}

	private void initHeader() {
		flMsg.setVisibility(View.GONE);
		ImageButton imgBtn = (ImageButton) findViewById(R.id.sys_header_right_img);
		imgBtn.setImageResource(R.drawable.ic_header_refresh);
		imgBtn.setVisibility(View.VISIBLE);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webview.reload();
			}
		});
		ImageButton backBtn = (ImageButton) findViewById(R.id.sys_header_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Like the back key handler: with no web history the screen closes.
				if (isIndex.equals("false") && webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}

			}
		});
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Lets the page report whether it is the game's index page */
		@JavascriptInterface
		public void setIndex(String val) {
			// Runs on the WebView's JavaScript bridge thread rather than the UI thread; the value
			// is read later by the back handlers.
			isIndex = val;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no history the key falls through to the default handling. With history, isIndex
		// "false" goes back in the page, and any other value, for example "true", finishes the
		// screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			if (isIndex.equals("false")) {
				webview.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The WebView does not fetch download URLs itself; each one is passed to
			// UIHelper.openUrl with this activity.
			UIHelper.openUrl(GamesActivity.this, url);
		}

	}

	private class WebChromeClient extends android.webkit.WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			// The dialog is shown at every progress value below 100 and dismissed at 100, so each
			// load or refresh keeps it visible until the page completes.
			if (newProgress == 100) {
				progressDialog.dismiss();
			} else {
				progressDialog.setMsgText("正在刷新");
				progressDialog.show();
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
