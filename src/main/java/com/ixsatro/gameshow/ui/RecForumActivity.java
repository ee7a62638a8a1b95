/*
 * Hosts a web page in a WebView: the intent's "url" extra is loaded and the "title" extra labels
 * the header. Every link opens inside the same WebView. Back presses and the page's window.close
 * share one back path: first a full-screen custom view is dismissed, then the WebView history is
 * rewound, and only then is the activity finished. ForumChromeClient and onBackPressed share the
 * custom view and its callback. The WebView's pause, resume and destroy calls follow the activity
 * lifecycle.
 */
package com.ixsatro.gameshow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.StatUtils;
import com.ixsatro.rectools.R;

public class RecForumActivity extends BaseActivity {
	private static final String TAG = RecForumActivity.class.getSimpleName();
	private WebView webView;
	ProgressBar progressBar;
	private ImageView backButton;
	private WebChromeClient chromeClient = null;
	/**
	 * Non-null only while the page shows a full-screen custom view. It is set together with
	 * customViewCallback, so the callback is non-null whenever this field is.
	 */
	private View customView = null;
	private WebChromeClient.CustomViewCallback customViewCallback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forum);
		backButton = (ImageView) findViewById(R.id.header_left_img);
		backButton.setOnClickListener(new ForumBackClickListener(this));

		// A missing or empty "title" extra falls back to the R.string.activity text.
		String headerTitle = getIntent().getStringExtra("title");
		setBarTitle(TextUtils.isEmpty(headerTitle) ? getResources().getString(R.string.activity) : headerTitle);

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_load);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置js窗口可以打开

		webView.setWebViewClient(new ForumWebViewClient());
		chromeClient = new ForumChromeClient();
		webView.setWebChromeClient(chromeClient);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// TEXT_AUTOSIZING exists only from KitKat, so older devices get NARROW_COLUMNS.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}

		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		webView.getSettings().setSupportZoom(false);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);

		String url = getIntent().getStringExtra("url");
		LogUtils.i(TAG,"url = " +  url);
		webView.loadUrl(url);
		// A recreated activity gets back the history that onSaveInstanceState wrote from the
		// WebView.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		webView.setDownloadListener(new ForumDownloadListener(this));
	}

	@Override
	protected void onResume() {
		LogUtils.d(TAG,"onResume");
		webView.onResume();
		StatUtils.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtils.d(TAG,"onPause");
		webView.onPause();
		StatUtils.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);
	}

	/** Shows the load progress too (ForumProgressChromeClient). */
	public class ForumChromeClient extends ForumProgressChromeClient {
		ForumChromeClient() {
			super(RecForumActivity.this);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			
		       // If a custom view is already showing, a second request is declined at once by
		       // reporting the new view hidden.
		       if (customView != null) {
		            callback.onCustomViewHidden();
		            return;
		        }
			    view.setBackgroundColor(Color.BLACK);
			    customView = view;
			    customViewCallback = callback;
			    AndroidUtils.hideKeyboard(webView);
		}
		
		@Override
		public void onHideCustomView() {
			// customView is cleared before the callback runs, so a repeated call, such as a second
			// back press, does nothing.
			if(customView != null){
				customView = null;
				customViewCallback.onCustomViewHidden();
			}
		}
		
		@Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onCloseWindow(WebView window) {
            // A page's window.close is handled like a back press inside the WebView rather than by
            // closing the activity.
            super.onCloseWindow(window);
            goBackInWebView();
        }
	}

	class ForumWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.i(TAG,"forword url = " +  url);
			view.loadUrl(url);

			return true;
		}
		
		

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onBackPressed() {
		// The order matters: a full-screen view is dismissed before history is used, and the
		// activity closes only when there is nothing to go back to.
		if(customView != null){
			chromeClient.onHideCustomView();
		} else if (webView != null && webView.canGoBack()) {
			goBackInWebView();
		} else {
			finish();
		}
	}

    /**
     * Deep in the history, this jumps straight to history entry 1 instead of going back one page.
     * For example, current index 5 gives goBackOrForward(-4), landing on index 1. Index 2 takes
     * goBack to index 1, and index 1 goes back to index 0, so entry 0 is reached only from entry
     * 1.
     */
    private void goBackInWebView() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        AndroidUtils.hideKeyboard(webView);
        LogUtils.d(TAG," webviewGoBack current = " +  currentIndex);
        if (currentIndex > 2) {
            webView.goBackOrForward(-(currentIndex - 1));
        } else {
            webView.goBack();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK opens RecordVideoListActivity; other codes and results are
		// ignored.
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					startActivity(new Intent(this,RecordVideoListActivity.class));
				}
				break;
		}
	}
}
