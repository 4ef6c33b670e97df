/*
 * Boots Main under Robolectric with a launcher, share or search intent chosen by system
 * properties. It then prints the URL the WebView last loaded and the class of each child of the
 * main layout. It asserts nothing and only reports what Main built.
 */
package com.belmevex.android.translator;

import android.app.SearchManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

// Starts Main as a device would, with Robolectric as its host:
// mvn -q test -Dtest=Launch [-Dshare=TEXT | -Dsearch=TEXT]
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The share property is checked first, so the search property is ignored when both are
        // set.
        if (System.getProperty("share") != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, System.getProperty("share"));
        } else if (System.getProperty("search") != null) {
            intent = new Intent(Intent.ACTION_SEARCH)
                    .putExtra(SearchManager.QUERY, System.getProperty("search"));
        }
        // setup() takes the activity through create, start and resume, so the WebView has already
        // loaded when it is read.
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();

        WebView webView = main.findViewById(R.id.webview);
        System.out.println(Shadows.shadowOf(webView).getLastLoadedUrl());
        ViewGroup layout = main.findViewById(R.id.mainLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            System.out.println(layout.getChildAt(i).getClass().getName());
        }
    }
}
