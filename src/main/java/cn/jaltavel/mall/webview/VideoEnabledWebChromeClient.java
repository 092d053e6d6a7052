/*
 * Moves the WebView's full-screen view into a separate container and back. It keeps the shown view
 * and its callback, so hiding, the back key and the loading indicator all work from the same
 * state.
 */
package cn.jaltavel.mall.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a page's full-screen video in the activity's own videoLayout, hiding nonVideoLayout
 * meanwhile. Without a video layout the request is left to WebChromeClient's default.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	private View mNonVideoLayout;
	private ViewGroup mVideoLayout;
	private View mLoadingView;

	/**
	 * Both are set only while a full-screen view is shown. A non-null mVideoView is what
	 * onHideCustomView and onBackPressed test.
	 */
	private View mVideoView;
	private CustomViewCallback mVideoViewCallback;

	public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
			WebView webView) {
		mNonVideoLayout = nonVideoLayout;
		mVideoLayout = videoLayout;
		mLoadingView = loadingView;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Without a container nothing is stored, so later hide and back calls do nothing here.
		if (mVideoLayout == null) {
			super.onShowCustomView(view, callback);
			return;
		}
		mVideoView = view;
		mVideoViewCallback = callback;
		if (mNonVideoLayout != null) {
			mNonVideoLayout.setVisibility(View.GONE);
		}
		mVideoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mVideoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The requested orientation is ignored, and the view is shown the same way.
	 */
	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		if (mVideoView == null) {
			return;
		}
		mVideoLayout.setVisibility(View.GONE);
		mVideoLayout.removeView(mVideoView);
		if (mNonVideoLayout != null) {
			mNonVideoLayout.setVisibility(View.VISIBLE);
		}
		// Tells the WebView the custom view is gone. The fields are cleared afterwards, so a
		// repeated hide returns early.
		mVideoViewCallback.onCustomViewHidden();
		mVideoView = null;
		mVideoViewCallback = null;
	}

	@Override
	public View getVideoLoadingProgressView() {
		return mLoadingView != null ? mLoadingView : super.getVideoLoadingProgressView();
	}

	/**
	 * Leaves full screen when a video is shown there; returns whether it was.
	 */
	public boolean onBackPressed() {
		if (mVideoView == null) {
			return false;
		}
		onHideCustomView();
		return true;
	}
}
