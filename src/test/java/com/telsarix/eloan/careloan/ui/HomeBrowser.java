package com.telsarix.eloan.careloan.ui;

import static org.robolectric.Shadows.shadowOf;

import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
 * app's WebViewClient and WebChromeClient as a browser does.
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

    /** Submits the first form of a document with what a person typed over its values. */
    public void submit(Document doc, Map<String, String> typed) throws Exception {
        navigate(doc.selectFirst("form").attr("action"), fields(doc, typed));
    }

    /** Runs the app's injected "javascript:" URL: it hands the page's HTML to the app's JS bridge. */
    public void runScript() throws Exception {
        if (web.getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource")) {
            Object bridge = web.getJavascriptInterface("local_obj");
            Method show = bridge.getClass().getMethod("showSource", String.class);
            show.setAccessible(true);
            show.invoke(bridge, "<head>" + page.selectFirst("html").html() + "</head>");
        }
    }

    /** A navigation (GET, or POST of form fields); redirects go to shouldOverrideUrlLoading first. */
    public void navigate(String to, Map<String, String> post) throws Exception {
        web.getWebViewClient().onPageStarted(view, to, null);
        String[] reply = fetch(to, post);
        if (reply[0] != null) {
            if (!web.getWebViewClient().shouldOverrideUrlLoading(view, reply[0])) {
                navigate(reply[0], null);
            }
            return;
        }
        url = to;
        page = Jsoup.parse(reply[1]);
        web.getWebViewClient().onPageFinished(view, to);
        web.getWebChromeClient().onReceivedTitle(view, page.title());
    }

    /** {redirect location or null, body} of a GET, or of a POST of form fields. */
    public static String[] fetch(String to, Map<String, String> post) throws Exception {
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

    /** The fields of the first form of a document, with what a person typed over its values. */
    public static Map<String, String> fields(Document doc, Map<String, String> typed) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Element input : doc.selectFirst("form").select("input[name]")) {
            fields.put(input.attr("name"), input.attr("value"));
        }
        fields.putAll(typed);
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
