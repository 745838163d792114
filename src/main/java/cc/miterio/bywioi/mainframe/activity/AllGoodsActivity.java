/*
 * Shows a web page, given by the Intent's "url" extra, in a WebView with JavaScript on, under a
 * loading dialog and a thin progress strip. loadUrl installs a WebViewClient whose callbacks
 * switch between the WebView and an error layout. onPageStarted clears isError, onReceivedError
 * sets it, and onPageFinished reads it and also checks the network. The back button walks the
 * WebView's history before it finishes the screen, and refresh runs loadUrl again. The activity
 * adds itself to AppManager when created and is finished through AppManager when destroyed.
 */
package cc.miterio.bywioi.mainframe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.util.MyDialog;
import cc.miterio.bywioi.util.WifiUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class AllGoodsActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private LinearLayout ll_error;
	private Button btn_refresh;
	private ImageView title_back, title_more;
	private TextView title_content;
	private Context context;
	private Dialog dialog;
	/** 控制WebView页面加载进度的进度条 */
	private ProgressBar mProgressBar;
	/**
	 * This starts as the Intent extra and is replaced by each link the page follows, so a refresh
	 * reloads the most recent address.
	 */
	private String url;
	private Map<String, String> exParams = new HashMap<String, String>();
	private boolean isFirst = true;
	private int first = 0;
	private Handler handler = new Handler();
	/**
	 * Only onPageFinished reads this, so a page that failed after it started keeps the error view
	 * instead of the WebView.
	 */
	private boolean isError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		url = getIntent().getStringExtra("url");
		if(url.indexOf("shop_id=101717361")!=-1&&"mainline".equals("northhome")){
			setContentView(R.layout.allgoods);
		}else if(url.indexOf("shop_id=107168791")!=-1&&"mainline".equals("easthome")){
			setContentView(R.layout.allgoods);
		}else{
			setContentView(R.layout.allgoods_sec);
			}
		AppManager.getAppManager().addActivity(this);
		dialog = MyDialog.getMyDialog(context);
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		title_more = (ImageView) findViewById(R.id.title_more);
		title_more.setVisibility(View.INVISIBLE);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setText(R.string.tallTitle);
		ll_error = (LinearLayout) findViewById(R.id.ll_error);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		/** 获取WebView的设置对象 */
		WebSettings settings = webView.getSettings();
		/** 设置WebView支持JS */
		settings.setJavaScriptEnabled(true);
		loadUrl();
	}

	/** 网页加载，链接请求 */
	private void loadUrl() {
		// The dialog shows on every load, refresh included. onPageFinished dismisses it after 2 s,
		// and onProgressChanged dismisses it 0.5 s after reaching 100.
		MyDialog.show(context, dialog);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String Url) {
				url = Url;
				// Default handling returns false, so once the address is saved the WebView loads
				// the link itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MyDialog.dismiss(dialog);
					}
				}, 2000);
				// A blank page shows the error view even when no error was reported.
				if ("about:blank".equals(url)) {
					webView.setVisibility(View.GONE);
					ll_error.setVisibility(View.VISIBLE);
				}else{
					if(!isError){
						webView.setVisibility(View.VISIBLE);
						ll_error.setVisibility(View.GONE);
					}
				}
				// Without a network the error view shows, whatever the page.
				if (WifiUtil.checkNet(context) == -1) {
					LogUtil.e("网络没有连接");
					webView.setVisibility(View.GONE);
					ll_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				isError = true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isError = false;
			}
		});
		addProgressBar(webView);
		webView.loadUrl(url);
	}

	public void addProgressBar(WebView web) {
		// A retry replaces the strip of the load before.
		web.removeView(mProgressBar);
		mProgressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// WebView is an AbsoluteLayout, so these params place a full-width, 5-pixel-high strip at
		// its top-left corner.
		mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
		mProgressBar.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.bg_pb_web_loading));
		web.addView(mProgressBar);
		// Each load replaces the chrome client, so progress reaches only the newest strip.
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							MyDialog.dismiss(dialog);
						}
					}, 500);
				} else {
					// This re-shows a strip hidden by an earlier completed load before setting its
					// progress (0–99).
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			/** 返回键监听 */

			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.btn_refresh:
			// Reshows the dialog, rebuilds the client and the strip, and loads the latest saved
			// address.
			loadUrl();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is cleared and destroyed before super.onDestroy, and AppManager is called
		// last to match the addActivity in onCreate.
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

}
