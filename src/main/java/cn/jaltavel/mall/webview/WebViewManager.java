/*
 * Wraps one WebView: initWebView sets its settings and installs a chrome client and a navigation
 * client, and both forward page, title, progress, error and file-chooser events to an optional
 * OnWebViewCallback. Clicked links are routed three ways: http links reload in the same WebView,
 * tel: links ask for confirmation before calling, and other schemes are handed to other apps as
 * intents. The last requested or finished URL is kept in mCurrentUrl so refreshWebView can reload
 * it. initWebView must run before tryToggleVideoNotFullScreen can do anything, while the callback
 * may be set at any time because it is read only when an event arrives.
 */
package cn.jaltavel.mall.webview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jaltavel.mall.AppConfigs;
import cn.jaltavel.mall.utils.L;
import cn.jaltavel.mall.utils.Utils;

import java.util.HashMap;

public class WebViewManager {

	private WebView mWebView = null;
	private Context mContext = null;
	private VideoEnabledWebChromeClient mWebChromeClient;

	private boolean isNeedCookie = true;

	private View mNonVideoLayout;
	private ViewGroup mVideoLayout;

	private View mHeaderView;

	/**
	 * Written by loadUrl, by onPageFinished and by http link clicks, and read by refreshWebView.
	 */
	private String mCurrentUrl;

	private HashMap<String, String> mCookieList = null;

	private OnWebViewCallback mOnWebViewCallback;

	public interface OnWebViewCallback {

		public boolean shouldOverrideUrlLoading(WebView webView, String url);

		public void onReceivedTitle(WebView webView, String title);

		public void onPageFinished(WebView webView, String url);

		public void onProgressChanged(WebView webView, int newProgress);

		public void onReceivedError(WebView webView, int errorCode, String description,
				String failingUrl);

		public void openFileChooser(ValueCallback<Uri> filePathCallback);

		public void openFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback);
	}

	/**
	 * Leaves the video and header views null, so the chrome client built later gets no layouts to
	 * switch between.
	 */
	public WebViewManager(WebView webview) {
		mWebView = webview;
		mContext = mWebView.getContext();

	}

	public WebViewManager(WebView webview, View nonVideoLayout, ViewGroup videoLayout, View header) {
		mWebView = webview;
		mContext = mWebView.getContext();
		mNonVideoLayout = nonVideoLayout;
		mVideoLayout = videoLayout;
		mHeaderView = header;

	}

	/**
	 * Passes on the chrome client's onBackPressed result; before initWebView has created that
	 * client it reports false, so the caller handles back itself.
	 */
	public boolean tryToggleVideoNotFullScreen() {
		if (mWebChromeClient != null) {
			return mWebChromeClient.onBackPressed();
		}
		return false;
	}

	public void initWebView() {

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);

		// The user agent is only logged and then written back unchanged.
		String userAgentString = webSettings.getUserAgentString();
		L.i("userAgentString", userAgentString);
		webSettings.setUserAgentString(userAgentString);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.requestFocus();
		mWebView.setHorizontalScrollBarEnabled(true);

		// The chrome client is created here, so mNonVideoLayout and mVideoLayout must already be
		// set by the constructor.
		initWebChromeClient();

		L.i("WebViewManager", "setWebViewClient  ");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				L.i("WebViewManagerURL", "shouldOverrideUrlLoading URL= " + url);

				// Only web links are kept, so refreshWebView never reloads a tel: or app link.
				if (url.startsWith("http")) {
					mCurrentUrl = url;
				}

				// The host hook runs first; when it returns true, none of the built-in handling
				// below runs.
				boolean ret = false;
				// 自定义HOOK
				if (null != mOnWebViewCallback) {
					ret = mOnWebViewCallback.shouldOverrideUrlLoading(view, url);
				}
				if (!ret) {
					// 拨打电话
					if (url.startsWith("tel:")) {
						// Takes everything after the first colon, so "tel:10086" dials "10086".
						String phone = url.substring(url.indexOf(":") + 1, url.length());
						callPhone(phone);
					} else if (url.startsWith("http")) {
						// http 请交给WebView处理
						loadUrl(url);
					} else { // 交给其它的app处理
						try {
							// Clearing the component and selector and adding BROWSABLE means the
							// intent can only reach an activity that accepts browsable links; a
							// parse failure or a missing handler is swallowed and the link is
							// simply ignored.
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						} catch (Exception e) {
						}
					}
				}
				// Always true, so the WebView never navigates by itself; http pages load only
				// through the explicit loadUrl call above.
				return true;
			}

			/** 当页面加载完成时 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				L.i("WebViewManagerURL", "onPageFinished URL= " + url);
				// Overwrites the clicked URL with the URL that actually finished, for example
				// after a redirect, so a refresh reloads the final page.
				mCurrentUrl = url;
				if (null != mOnWebViewCallback) {
					mOnWebViewCallback.onPageFinished(view, url);
				}

				// webView支持H5的video标签的视频自动播放
				view.loadUrl("javascript:(function() {"
						+ "var videoAll = document.getElementsByTagName('video');"
						+ "for (var i = 0; i < videoAll.length; i++) {"
						+ "if(videoAll[i].getAttribute('autoplay')=='autoplay') { "
						+ "videoAll[i].play();" + "}" + "}" + "})()");

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				L.i("WebViewManager", "onReceivedError  errorCode:" + errorCode + "#description:"
						+ description + "#failingUrl:" + failingUrl);
				if (null != mOnWebViewCallback) {
					mOnWebViewCallback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

		});
	}

	private void initWebChromeClient() {
		mWebChromeClient = new VideoEnabledWebChromeClient(mNonVideoLayout, mVideoLayout, null,
				mWebView) {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				L.i("WebViewManager", "onReceivedTitle " + " " + title);
				if (null != mOnWebViewCallback) {
					// Sends view.getTitle() instead of the title argument, the same value
					// onProgressChanged also pushes.
					mOnWebViewCallback.onReceivedTitle(view, view.getTitle());
				}
			}

			@Override
			public void onProgressChanged(WebView view, final int newProgress) {
				super.onProgressChanged(view, newProgress);
				L.i("WebViewManager", "onProgressChanged " + " " + newProgress);
				if (null != mOnWebViewCallback) {
					mOnWebViewCallback.onProgressChanged(view, newProgress);
					// The title is sent again on every progress step, so the host sees it before
					// onReceivedTitle fires.
					mOnWebViewCallback.onReceivedTitle(view, view.getTitle());
				}
			}

			// Returning true means the host owns filePathCallback and has to invoke it to finish
			// the chooser; without a host, false lets the WebView cancel it.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {

				if (null != mOnWebViewCallback) {
					mOnWebViewCallback.openFileChooserForLollipop(filePathCallback);
				}
				return null != mOnWebViewCallback;
			}

			// These openFileChooser overloads all pass a single-Uri callback to the host;
			// acceptType and capture are dropped.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				if (null != mOnWebViewCallback) {
					mOnWebViewCallback.openFileChooser(uploadMsg);
				}
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
					String capture) {
				if (null != mOnWebViewCallback) {
					mOnWebViewCallback.openFileChooser(uploadMsg);
				}

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				if (null != mOnWebViewCallback) {
					mOnWebViewCallback.openFileChooser(uploadMsg);
				}

			}
		};
		mWebView.setWebChromeClient(mWebChromeClient);
	}

	public void loadUrl(String url) {
		L.i("WebViewManagerURL", "loadUrl URL= " + url);
		mCurrentUrl = url;
		mWebView.loadUrl(url);

	}

	private void callPhone(final String phone) {

		// Nothing is dialled until the user confirms; the negative button only closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定拨打电话（" + phone + "）？")
				.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						// 启动
						phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// 权限检查
						if (ActivityCompat.checkSelfPermission(mContext,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						mContext.startActivity(phoneIntent);
					}
				}).show();
	}

	/**
	 * Returns the text after the first "?", so "a.html?id=3&k=v" gives "id=3&k=v"; with no "?" the
	 * result is null.
	 */
	private String getParamsFromUrl(String url) {
		String params = null;
		int index = url.indexOf("?");
		if (!Utils.isEmpty(url) && index != -1) {
			params = url.substring(index + 1);
		}
		return params;
	}

	public void setOnWebViewCallback(OnWebViewCallback callback) {
		mOnWebViewCallback = callback;

	}

	/**
	 * Does nothing until some URL has been loaded, clicked or finished.
	 */
	public void refreshWebView() {

		if (!Utils.isEmpty(mCurrentUrl)) {
			loadUrl(mCurrentUrl);
		}
	}

	public boolean isNeedCookie() {
		return isNeedCookie;
	}

	public void setNeedCookie(boolean isNeedCookie) {
		this.isNeedCookie = isNeedCookie;
	}

	/**
	 * Each map entry is written as "key=value" to both release domains, and also to both debug
	 * domains in debug builds.
	 */
	private void setCookie() {
		// 使用静态方法创建一个CookieSyncManage实例
		CookieSyncManager.createInstance(mContext);
		// 使用单例模式得到CookieManage的实例
		CookieManager cookieManager = CookieManager.getInstance();

		if (mCookieList != null && !mCookieList.isEmpty()) {
			cookieManager.setAcceptCookie(true);

			for (String cookieKey : mCookieList.keySet()) {
				String cookieValue = mCookieList.get(cookieKey);
				if (AppConfigs.isDebug()) {
					cookieManager.setCookie(".debug-one.example", cookieKey + "=" + cookieValue);
					cookieManager.setCookie(".debug-two.example", cookieKey + "=" + cookieValue);
				}
				cookieManager.setCookie(".release-one.example", cookieKey + "=" + cookieValue);
				cookieManager.setCookie(".release-two.example", cookieKey + "=" + cookieValue);
			}
		}
		// The sync runs even when the map is null or empty, in which case no cookie is written.
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * A URL counts as same-domain only if it contains one of the two domains for the current build
	 * mode; for example, in release builds a debug-domain URL is still cross-domain.
	 */
	private boolean isCrossDomain(String url) {
		boolean isCrossDomain = true;

		if (AppConfigs.isDebug()) {
			if (url.contains(".debug-one.example") || url.contains(".debug-two.example")) {
				isCrossDomain = false;
			}
		} else {
			if (url.contains(".release-one.example") || url.contains(".release-two.example")) {
				isCrossDomain = false;
			}
		}

		return isCrossDomain;
	}

}
