/*
 * Robolectric tests that start Main with launcher, share and search intents and check the URL its
 * WebView loads. They also check how its WebView clients handle navigation, alerts and the
 * JavaScript bridge, and how the banner and the interstitial (a Dialog in the stub) behave. The
 * static helpers build the activity, read URLs through the WebView shadow and wait for dialogs.
 */
package com.belmevex.android.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String PAGE = "http://webapp.example/androidMob.html";

    private static ActivityController<Main> start(Intent intent) {
        // Because setup() has already run create, start and resume, Main's WebView has begun
        // loading before any test reads it.
        return Robolectric.buildActivity(Main.class, intent).setup();
    }

    private static Intent shared(String type, String value) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type);
        // A null value leaves EXTRA_TEXT out entirely, so a share that carries no text can be
        // tested.
        if (value != null) {
            intent.putExtra(Intent.EXTRA_TEXT, value);
        }
        return intent;
    }

    private static WebView webView(Main main) {
        return main.findViewById(R.id.webview);
    }

    private static String loadedUrl(Intent intent) {
        return shadowOf(webView(start(intent).get())).getLastLoadedUrl();
    }

    private static Dialog shownDialog(Dialog before) {
        // Idling the main looper lets posted work, such as showing the interstitial, run before
        // the latest dialog is read. Comparing it with before proves that a new dialog appeared,
        // not one left from an earlier step.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog != before && dialog.isShowing());
        return dialog;
    }

    @Test
    public void launcherLoadsThePageAboveABanner() {
        Main main = start(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(main);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        LinearLayout layout = main.findViewById(R.id.mainLayout);
        assertEquals(2, layout.getChildCount());
        assertEquals(webView, layout.getChildAt(0));
        assertTrue(layout.getChildAt(1) instanceof AdView);
    }

    @Test
    public void sharedTextIsPassedToThePageEncoded() {
        // Worked example: "a&b c" becomes a%26b%20c, so the ampersand cannot split the query and
        // the space is sent as %20, not +.
        assertEquals(PAGE + "?q=a%26b%20c",
                loadedUrl(shared("text/plain", "a&b c")));
        // Without text, or with a type other than text/plain, the page loads with no query.
        assertEquals(PAGE, loadedUrl(shared("text/plain", null)));
        assertEquals(PAGE, loadedUrl(shared("image/png", "a")));
    }

    @Test
    public void searchQueryIsPassedToThePage() {
        Main main = start(new Intent(Intent.ACTION_MAIN)).get();
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(main.getPackageName());
        // This proves the manifest lets Main resolve ACTION_SEARCH within its own package.
        assertTrue(main.getPackageManager().resolveActivity(search, 0) != null);
        assertEquals(PAGE + "?q=hello", loadedUrl(search.putExtra(SearchManager.QUERY, "hello")));
    }

    @Test
    public void pageNavigationShowsInterstitialsOrLoadsInPlace() {
        WebView webView = webView(start(new Intent(Intent.ACTION_MAIN)).get());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "interstitial:show"));
        Dialog first = shownDialog(null);
        // Dismissing the dialog and idling lets its onAdClosed callback run before the second
        // request, which must open a different dialog.
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.shouldOverrideUrlLoading(webView, "interstitial:show"));
        shownDialog(first);

        // Other URLs are claimed too, and load in this same WebView instead of going to another
        // app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://webapp.example/other.html"));
        assertEquals("http://webapp.example/other.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void javaScriptBridgeShowsTheInterstitial() {
        WebView webView = webView(start(new Intent(Intent.ACTION_MAIN)).get());
        ((Main.DemoJavaScriptInterface) shadowOf(webView).getJavascriptInterface("demo")).interstitial();
        shownDialog(null);
    }

    @Test
    public void cacheIsClearedOnlyOnTheFirstStartOfAVersion() {
        assertTrue(shadowOf(webView(start(new Intent(Intent.ACTION_MAIN)).get())).wasClearCacheCalled());
        // The second start in the same test keeps the same app data, so it must not clear the
        // cache again.
        assertFalse(shadowOf(webView(start(new Intent(Intent.ACTION_MAIN)).get())).wasClearCacheCalled());
    }

    @Test
    public void rotationMakesTheBannerAnew() {
        ActivityController<Main> controller = start(new Intent(Intent.ACTION_MAIN));
        Main main = controller.get();
        LinearLayout layout = main.findViewById(R.id.mainLayout);
        AdView before = (AdView) layout.getChildAt(1);

        Configuration config = new Configuration(main.getResources().getConfiguration());
        // Flipping whatever orientation is current guarantees that the configuration really
        // changes.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);

        // The activity object is unchanged, so Main handled the change itself without being
        // recreated. It must still put a new AdView in the same place.
        assertTrue(controller.get() == main);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(1) instanceof AdView);
        assertNotSame(before, layout.getChildAt(1));
    }

    @Test
    public void pageAlertsAreLoggedAndConfirmed() {
        WebView webView = webView(start(new Intent(Intent.ACTION_MAIN)).get());
        // The callback is a no-op, and getResult() shows whether the client confirmed the alert.
        JsResult result = new JsResult(r -> { });
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, PAGE, "hi", result));
        assertTrue(result.getResult());
        assertTrue(ShadowLog.getLogsForTag("Translator").stream().anyMatch(log -> "hi".equals(log.msg)));
    }
}
