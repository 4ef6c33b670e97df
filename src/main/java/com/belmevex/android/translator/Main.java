/*
 * Shows a web page in a full-screen WebView with JavaScript on, along with a banner ad and an
 * interstitial ad. onCreate sets up the view and builds the banner. It clears the web cache when
 * the installed version code differs from the stored one, then loads the page with any shared or
 * searched text appended as a "q" parameter. The page asks for the interstitial by navigating to a
 * URL starting with "interstitial" or by calling interstitial() on the JavaScript object "demo",
 * and each closed interstitial loads the next. Lifecycle callbacks keep cookie syncing running
 * from resume to stop.
 */
package com.belmevex.android.translator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Main extends Activity {
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String LOG_TAG = "Translator";
    private InterstitialAd mInterstitialAd;
    private WebView mWebView;
    /**
     * Made at construction on the main thread; bridge calls from JavaScript post through it so the
     * ad is shown on the UI thread.
     */
    private Handler mHandler = new Handler();

    private AdView adView = null;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle icicle) {
        String url = "";
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main);

        mWebView = findViewById(R.id.webview);
        // Must come after setContentView, because createAdView looks up the layout the banner is
        // added to.
        createAdView();

		WebSettings settings = mWebView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");

        mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setBackgroundColor(Color.BLACK);

		// The instance must exist before onResume, onPause and onStop call getInstance.
		CookieSyncManager.createInstance(mWebView.getContext());
		// Cached page files from an older install are dropped once per version change.
		if (isUpdate()) {
			mWebView.clearCache(true);
		}

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page requests an interstitial by navigating to an "interstitial" URL
                if (url.startsWith("interstitial")) {
                    showInterstitial();
                    return true;
                }
                // Loading every other URL here keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        try {
            Intent intent = getIntent();
            // Runs for shared plain text or a search intent; other launches load the bare page.
            if ("text/plain".equals(intent.getType()) || Intent.ACTION_SEARCH.equals(intent.getAction())) {
                String query = "";
                if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                    query = intent.getStringExtra(SearchManager.QUERY);
                }

                if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    query = intent.getStringExtra(Intent.EXTRA_TEXT);
                }

                // Example: shared text "hola mundo" becomes "?q=hola%20mundo"; a missing extra
                // leaves the URL unchanged.
                if (query != null) {
                    url = "?q=" + Uri.encode(query);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.loadUrl("http://webapp.example/androidMob.html" + url);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Preloads the first ad so it can be shown when the page first asks for it.
        requestNewInterstitial();
    }

    /**
     * Returns true when the stored version differs from the installed one. On first run the stored
     * -1 never matches, so that also counts. The stored value is always overwritten, so stored 19
     * and installed 20 gives true once and false on later launches. If the package lookup fails,
     * version stays 0.
     */
    private boolean isUpdate() {
        boolean isUpdate = false;
		int version = 0;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
		}

		try {
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			int lastVersion = prefs.getInt("LastVersion", -1);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("LastVersion", version);
			editor.commit();

			isUpdate = (version != lastVersion);
			
			Log.d(LOG_TAG, "Update Check: " + isUpdate);
		} catch (Exception e) {
			Log.d(LOG_TAG, "Can check for Update: " + e);
			// A preference failure counts as an update so the cache still gets cleared.
			isUpdate = true;
		}	  
		return isUpdate;
	}

    private AdRequest createAdRequest() {
        return new AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .addTestDevice("8117C18BCE54B2D9E2D25BB6BF787332")
            .addTestDevice("8F869C55B31562E9A6C4690BB47B23F8")
            .addTestDevice("B52B2B616C294B64F35E447D94444A91")
            .addTestDevice("7C2CCE7A8C32EC1AB517DA649135BECB")
            .addTestDevice("0989777BCBA17B682D2BA89190E52415")
            .addTestDevice("31739B8A8BFA8A12EC5B16AB9937B90F")
            .addTestDevice("72DB5B8C2DA607C878C2CE22DAA91C38")
            .addTestDevice("ED4053447A4494DBE39ADFB0B3A72755")
            .build();
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(createAdRequest());
    }

    private void showInterstitial() {
        // A request that arrives before the ad has loaded is dropped, not queued.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

	private void createAdView() {
        LinearLayout mainLayout = findViewById(R.id.mainLayout);
        // Removes and destroys any previous banner so rebuilds do not stack views.
        if (adView != null) {
            mainLayout.removeView(adView);
            adView.destroy();
            adView = null;
        }

		adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
		adView.setAdSize(AdSize.SMART_BANNER);
		mainLayout.addView(adView);

		adView.loadAd(createAdRequest());
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A smart banner's size follows the screen width, so a new one is built after each
		// configuration change.
		createAdView();
		Log.d(LOG_TAG, "New Ad");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public void onResume() {		
		// startSync comes before the first sync so syncing runs while the activity is visible.
		CookieSyncManager.getInstance().startSync();
		CookieSyncManager.getInstance().sync();
		super.onResume();
	}

	@Override
	public void onPause() {
		CookieSyncManager.getInstance().sync();
		
		super.onPause();
	}

	@Override
	public void onStop() {
		CookieSyncManager.getInstance().sync();
        // A final sync runs before stopSync so cookies set while visible are kept.
        CookieSyncManager.getInstance().stopSync();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

    final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Log.d(LOG_TAG, message);
			result.confirm();
			return true;
		}
	}
	
	final class DemoJavaScriptInterface {
        @JavascriptInterface
		public void interstitial() {
            Log.d(LOG_TAG, "Interstitial");
            mHandler.post(new Runnable() {
                public void run() {
                    showInterstitial();
                }
            });
		}
	}
}
