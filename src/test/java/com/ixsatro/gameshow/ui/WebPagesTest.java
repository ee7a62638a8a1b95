/*
 * Checks the in-app web pages and the agreement link. open() clicks a main-screen button and
 * builds the RecForumActivity that its intent asks for. The first test checks the page title, the
 * loaded URL, the progress bar driven through the chrome client, in-page links, back history, and
 * a download sent to the system download manager. fetch() reads each URL over a plain connection
 * to check the text that is actually served.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZaldaTo.common.Constants;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J4, J24, J25: root tools and FAQ open in the app with title and progress; the agreement in the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Public because JUnit requires it for rule fields; the rule wraps each test method.
     */
    @Rule
    public TestServer server = new TestServer();

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading throws. The body is decoded as
        // UTF-8 so that the Chinese page text can be matched.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private RecForumActivity open(RecActivity main, int button) {
        main.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call after another
        // button click gets that button's intent, not the earlier one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RecForumActivity.class, intent).setup().get();
    }

    @Test
    public void pagesOpenWithTitleProgressHistoryAndDownloads() throws Exception {
        RecActivity main = Robolectric.buildActivity(RecActivity.class).setup().get();
        RecForumActivity root = open(main, R.id.open_root_btn);
        assertEquals(main.getString(R.string.root_tools),
                ((TextView) root.findViewById(R.id.header_mid_title_tv)).getText().toString());
        WebView rootPage = (WebView) root.findViewById(R.id.webView);
        // The shadow records the last URL passed to loadUrl, so this checks what the activity
        // asked for; Robolectric loads no page.
        assertEquals(Constants.WAP_HOST + "/root_tools", shadowOf(rootPage).getLastLoadedUrl());
        assertTrue(fetch(Constants.WAP_HOST + "/root_tools").contains("Root"));

        RecForumActivity faq = open(main, R.id.open_faq);
        WebView page = (WebView) faq.findViewById(R.id.webView);
        assertEquals(Constants.WAP_HOST + "/faq", shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(Constants.WAP_HOST + "/faq").contains("录屏常见问题"));

        ProgressBar progress = (ProgressBar) faq.findViewById(R.id.progressBar_load);
        ShadowWebView shadow = shadowOf(page);
        // No page runs, so progress is driven by calling the activity's WebChromeClient by hand:
        // 40 must show the bar at 40, and 100 must hide it.
        shadow.getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A link inside the page loads in the same view; back returns through the history.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, Constants.WAP_HOST + "/root_tools");
        assertEquals(Constants.WAP_HOST + "/root_tools", shadow.getLastLoadedUrl());
        // The test sets canGoBack itself for each case. When true, back must call goBack once and
        // keep the activity; when false, back must finish it.
        shadow.setCanGoBack(true);
        faq.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        faq.onBackPressed();
        assertTrue(faq.isFinishing());

        // A download from a page goes to the system download manager, into ixsatro/.
        shadow.getDownloadListener().onDownloadStart(Constants.WAP_HOST + "/download/faq-guide.pdf", "", "", "application/pdf", 10);
        DownloadManager dm = (DownloadManager) faq.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must reach the platform DownloadManager, the system service the
        // activity hands the download to.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(faq.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementOpensInBrowser() throws Exception {
        ShareHost host = ShareHost.opened(1000);
        // The agreement link is clicked on host.share, and the started intent is read from that
        // same activity's shadow.
        host.share.findViewById(R.id.share_agreement).performClick();
        Intent browser = shadowOf(host.share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The whole URL is compared as a string, then fetched to check that the page is served
        // with its agreement text.
        assertEquals(Constants.WAP_HOST + "/user/reg_agreement", browser.getDataString());
        assertTrue(fetch(browser.getDataString()).contains("用户协议"));
    }
}
