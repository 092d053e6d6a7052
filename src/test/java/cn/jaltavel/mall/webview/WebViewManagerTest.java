/*
 * Drives WebViewManager's clients directly. Inside StartActivity it checks URL routing for web,
 * tel:, mailto: and intent: links. On a standalone WebView it checks how page events, refresh and
 * file choosers reach an OnWebViewCallback.
 */
package cn.jaltavel.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jaltavel.mall.R;
import cn.jaltavel.mall.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewManagerTest {

    @Test
    public void linksLoadCallOrGoToAnotherApp() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webwiew);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Web URLs are consumed by loading them into the same WebView, so the method returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.store.example/item"));
        assertEquals("https://www.store.example/item", shadowOf(webView).getLastLoadedUrl());

        // tel: links ask for confirmation. Without CALL_PHONE the positive button starts nothing;
        // once the permission is granted, the same button starts ACTION_CALL with the original
        // URI.
        client.shouldOverrideUrlLoading(webView, "tel:123");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打电话（123）？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:123", call.getDataString());

        // Other schemes such as mailto: are sent to another app with the URI as data and
        // CATEGORY_BROWSABLE set.
        client.shouldOverrideUrlLoading(webView, "mailto:shop@store.example");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:shop@store.example", mail.getDataString());
        assertTrue(mail.hasCategory(Intent.CATEGORY_BROWSABLE));

        // A malformed intent: URI is still consumed, but nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent:#Intent;S.broken;end"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageEventsReachTheCallback() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Uses a bare WebView rather than the activity's, so only this manager's clients and
        // callback are involved.
        WebView webView = new WebView(activity);
        List<List<Object>> calls = new ArrayList<>();
        WebViewManager manager = new WebViewManager(webView);
        // A dynamic proxy stands in for every callback method. It records each call's name and
        // last argument, and returns false for boolean methods and null otherwise.
        manager.setOnWebViewCallback((WebViewManager.OnWebViewCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebViewManager.OnWebViewCallback.class},
                (proxy, method, args) -> {
                    calls.add(Arrays.asList(method.getName(), args[args.length - 1]));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        manager.initWebView();
        ShadowWebView page = shadowOf(webView);

        // refresh reloads only the last finished page. Before any page finishes it loads nothing,
        // and a tel: link handled afterwards does not replace that URL.
        manager.refreshWebView();
        assertNull(page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(webView, "http://www.store.example/b");
        manager.refreshWebView();
        assertEquals("http://www.store.example/b", page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:123");
        manager.refreshWebView();
        assertEquals("http://www.store.example/b", page.getLastLoadedUrl());

        page.getWebChromeClient().onReceivedTitle(webView, "Store");
        // The callback's last argument is what webView.getTitle() reports.
        assertEquals(Arrays.asList("onReceivedTitle", webView.getTitle()), calls.get(calls.size() - 1));

        ValueCallback<Uri[]> files = value -> { };
        // onShowFileChooser returns true and passes the Lollipop-style callback on, while the
        // older openFileChooser path forwards its single-Uri callback.
        assertTrue(page.getWebChromeClient().onShowFileChooser(webView, files, null));
        assertEquals(Arrays.asList("openFileChooserForLollipop", files), calls.get(calls.size() - 1));
        ValueCallback<Uri> file = value -> { };
        page.getWebChromeClient().openFileChooser(file, "image/*", "");
        assertEquals(Arrays.asList("openFileChooser", file), calls.get(calls.size() - 1));
    }
}
