/*
 * Exercises StartActivity's WebView through Robolectric shadows. The test drives the installed
 * WebViewClient and WebChromeClient directly and checks home loading, the progress bar, the error
 * page with retry, full-screen video, and back-key handling with the exit dialog.
 */
package cn.jaltavel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.jaltavel.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;
    private WebView webView;
    private ShadowWebView page;

    /**
     * Builds a fresh activity for each test. page is the shadow that records loaded URLs and holds
     * the clients the activity set.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        webView = activity.findViewById(R.id.webwiew);
        page = shadowOf(webView);
    }

    @Test
    public void homePageLoadsWithProgressAndAutoplay() {
        assertEquals("http://www.store.example", page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        View progress = activity.findViewById(R.id.webview_progress);
        // Any progress below 100 keeps the bar visible, and 100 hides it.
        page.getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, progress.getVisibility());
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Finishing a page injects JavaScript through loadUrl. The last loaded URL therefore
        // becomes a javascript: script that matches elements marked autoplay.
        page.getWebViewClient().onPageFinished(webView, "http://www.store.example");
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(page.getLastLoadedUrl().contains("getAttribute('autoplay')=='autoplay'"));
    }

    @Test
    public void errorShowsUntilRetryFinishes() {
        View error = activity.findViewById(R.id.layout_error);
        assertEquals(View.GONE, error.getVisibility());

        // An error followed by the finish of the same page leaves the error layout visible.
        page.getWebViewClient().onReceivedError(webView, -2, "offline", "http://www.store.example/a");
        page.getWebViewClient().onPageFinished(webView, "http://www.store.example/a");
        assertEquals(View.VISIBLE, error.getVisibility());

        // The refresh button reloads the failed URL. The error layout hides only when that reload
        // finishes without a new error.
        activity.findViewById(R.id.btn_refresh).performClick();
        assertEquals("http://www.store.example/a", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(webView, "http://www.store.example/a");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void fullScreenVideoPlaysInVideoLayoutUntilBack() {
        View nonVideo = activity.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View video = new View(activity);
        boolean[] hidden = {false};

        // The callback lambda records onCustomViewHidden, so the test can confirm the WebView is
        // told when full screen ends.
        page.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, videoLayout.getChildAt(0));
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.GONE, nonVideo.getVisibility());

        // Back leaves full screen first, so the activity neither navigates history nor finishes.
        activity.onBackPressed();
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.GONE, videoLayout.getVisibility());
        assertEquals(View.VISIBLE, nonVideo.getVisibility());
        assertTrue(hidden[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryThenAsksToExit() {
        // With history available, back calls goBack.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());

        // Without history, back opens an exit dialog. The negative button keeps the activity and
        // the positive one finishes it, each checked after the main looper runs posted work.
        page.setCanGoBack(false);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出JaltaVel", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
