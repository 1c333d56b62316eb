package com.telsarix.eloan.careloan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part for a web screen: tbssdk's WebView finds no X5 core here and runs on the
 * system WebView, which under Robolectric records what the app loads but does not navigate. This
 * plays the browser: it fetches pages from the server, submits forms (the page's own auto-submit
 * or the one a person fills in), runs the script the app injects, and reports each step to the
 * app's WebViewClient and WebChromeClient as a browser does. Its static methods post the
 * depository's forms for what the server must already hold.
 */
public class HomeBrowser {
    private final android.webkit.WebView view;
    private final ShadowWebView web;
    /** The page shown and its URL. */
    public Document page;
    public String url;

    public HomeBrowser(BaseWebLoadActivity screen) {
        view = (android.webkit.WebView) screen.mWebView.getView();
        web = shadowOf(view);
    }

    /** The HTML the app gave with loadData or loadDataWithBaseURL, last. */
    public Document loadedData() {
        ShadowWebView.LoadDataWithBaseURL withBase = web.getLastLoadDataWithBaseURL();
        return Jsoup.parse(withBase != null ? withBase.data : web.getLastLoadData().data);
    }

    /** Opens the URL the app loaded last. */
    public void openLoadedUrl() throws Exception {
        navigate(web.getLastLoadedUrl(), null);
    }

    /**
     * The page the app loaded posts its form itself; the app's injected script, if it asks for one,
     * hands the source of the page that comes back to the app. Returns what the screen then shows.
     */
    public Document open() throws Exception {
        submit(loadedData());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!String.valueOf(web.getLastLoadedUrl()).startsWith("javascript:window.local_obj.showSource")) {
            return page;
        }
        Object bridge = web.getJavascriptInterface("local_obj");
        Method show = bridge.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        show.invoke(bridge, "<head>" + page.selectFirst("html").html() + "</head>");
        shadowOf(Looper.getMainLooper()).idle();
        return loadedData();
    }

    /** A person taps the link with this text on the page shown: its URL goes to the WebViewClient, as the WebView hands it; whether there was one. */
    public boolean tapLink(String text) {
        Element link = page.selectFirst("a:containsOwn(" + text + ")");
        if (link != null) {
            web.getWebViewClient().shouldOverrideUrlLoading(view, link.attr("href"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return link != null;
    }

    /** A person fills in the first form of a document (name, value, ...) and sends it. */
    public void submit(Document doc, String... typed) throws Exception {
        navigate(doc.selectFirst("form").attr("action"), fields(doc, typed));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A navigation (GET, or POST of form fields); a redirect goes to shouldOverrideUrlLoading. */
    private void navigate(String to, Map<String, String> post) throws Exception {
        web.getWebViewClient().onPageStarted(view, to, null);
        String[] reply = fetch(to, post);
        if (reply[0] != null) {
            web.getWebViewClient().shouldOverrideUrlLoading(view, reply[0]);
            return;
        }
        url = to;
        page = Jsoup.parse(reply[1]);
        web.getWebViewClient().onPageFinished(view, to);
        web.getWebChromeClient().onReceivedTitle(view, page.title());
    }

    /** Posts the first form of a page as a browser does, with what a person types; the redirect target or the next page. */
    public static String post(String html, String... typed) throws Exception {
        Document doc = Jsoup.parse(html);
        String[] reply = fetch(doc.selectFirst("form").attr("action"), fields(doc, typed));
        return reply[0] != null ? reply[0] : reply[1];
    }

    public static String get(String url) throws Exception {
        return fetch(url, null)[1];
    }

    /** {redirect location or null, body} of a GET, or of a POST of form fields. */
    private static String[] fetch(String to, Map<String, String> post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(to).openConnection();
        c.setInstanceFollowRedirects(false);
        if (post != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : post.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        String html = read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
        return new String[]{c.getHeaderField("Location"), html};
    }

    /** The fields of the first form of a document, with what a person typed (name, value, ...) over its values. */
    private static Map<String, String> fields(Document doc, String... typed) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Element input : doc.selectFirst("form").select("input[name]")) {
            fields.put(input.attr("name"), input.attr("value"));
        }
        for (int i = 0; i < typed.length; i += 2) {
            fields.put(typed[i], typed[i + 1]);
        }
        return fields;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
