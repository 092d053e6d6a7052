/*
 * Hosts the main web page in a WebView configured by WebViewManager, which reports progress,
 * page-finished and error events through the OnWebViewCallback methods implemented here. A
 * progress bar follows loading. Load errors show an error layout whose refresh button retries the
 * failing URL. Back presses first go to the manager's video toggle, then to web history, then to
 * an exit confirmation dialog.
 */
package cn.jaltavel.mall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.jaltavel.mall.R;
import cn.jaltavel.mall.utils.L;
import cn.jaltavel.mall.utils.Utils;
import cn.jaltavel.mall.webview.WebViewManager;

public class StartActivity extends AppCompatActivity implements WebViewManager.OnWebViewCallback {

    //首页地址
    private String url;
    //通用控制引用
    protected WebViewManager mWebViewManager = null;
    //View出现错误的时候展示给用户的
    private View layoutError;
    //标题
    private View mHeaderView;
    //展示网页的并且渲染网页的
    private WebView mWebView;
    //加载的进度条
    private ProgressBar mProgressBar;
    private ImageButton mBtnRefresh;
    //非全屏视频时的布局
    private View mNonVideoLayout;
    //全屏展示视频的布局
    private ViewGroup mVideoLayout;
    /**
     * Set true only by onLoadError and cleared only by the refresh click. While it is true,
     * onLoadFinished leaves the error layout visible.
     */
    public boolean isError = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_start);

        mWebView = findViewById(R.id.webwiew);
        mProgressBar = findViewById(R.id.webview_progress);
        mNonVideoLayout = findViewById(R.id.nonVideoLayout);
        mVideoLayout = findViewById(R.id.videoLayout);
        layoutError = findViewById(R.id.layout_error);
        mHeaderView = findViewById(R.id.layout_header);
        mBtnRefresh = findViewById(R.id.btn_refresh);

        // Starts with the error layout hidden and isError false before the first load.
        refreshErrorLayout(false);
        url = "http://www.store.example";
        mWebViewManager = new WebViewManager(mWebView, mNonVideoLayout, mVideoLayout, null);
        // The callback is registered before initWebView and loadUrl, so events from the first load
        // can reach this activity.
        mWebViewManager.setOnWebViewCallback(this);
        mWebViewManager.initWebView();
        mWebViewManager.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // If tryToggleVideoNotFullScreen returns true, the press is consumed. Otherwise the
        // WebView goes back in its history, or the exit dialog appears when there is no history
        // left.
        if (!mWebViewManager.tryToggleVideoNotFullScreen()){
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }else {
                backConfirm();
            }
        }
    }

    /**
     * Only the positive button finishes the activity. The negative button has no listener and just
     * dismisses, and the dialog can also be cancelled with back or an outside tap.
     */
    private void backConfirm(){
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("确定退出" + Utils.getApplicationLabel())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).setCancelable(true).create();
            dialog.show();
        }

    private void refreshErrorLayout(boolean isError){
        this.isError=isError;
        layoutError.setVisibility(isError?View.VISIBLE:View.GONE);
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        L.i("mBtnRefresh", "onProgressChanged  " + newProgress);
        mProgressBar.setProgress(newProgress);
        // Only a value of exactly 100 hides the bar. Any other value shows it again, so a new load
        // makes it reappear.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself instead of handing it elsewhere.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        onLoadFinished(view,url);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        L.i("mBtnRefresh", "onReceivedError");
        onLoadError(view,errorCode,description,failingUrl);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

    }

    @Override
    public void openFileChooserForLollipop(ValueCallback<Uri[]> uploadMsg) {

    }

    /**
     * A finish event that follows an error keeps the error layout, because isError is still true.
     * Only a finish after a refresh click, which cleared the flag, hides it.
     */
    public void onLoadFinished(WebView view, String url) {

        L.i("mBtnRefresh", "onLoadFinished");
        if (!isError)
            refreshErrorLayout(false);
    }

    protected void onLoadError(final WebView view, int errorCode, String description, final String failingUrl) {

        refreshErrorLayout(true);
        L.i("mBtnRefresh", "onLoadError");

        // The listener is replaced on every error, so the button always retries the latest failing
        // URL. Example: loading X fails, so the layout shows and isError is true. Tapping refresh
        // clears isError and reloads X. If that load then finishes without error, the layout is
        // hidden.
        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError=false;
                mWebViewManager.loadUrl(failingUrl);
            }
        });

    }
}
