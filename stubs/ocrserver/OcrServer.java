/*
 * Stand-in for the OCR vendor's open-API service: the access token and the card recognition that
 * the OCR library (com.pingan.ocft.ocrlib) and the app's own client (ApiManager.signedRecognize)
 * call. A small HTTP server on the loopback interface (JDK com.sun.net.httpserver, Gson) speaking
 * their protocol: token by client_id/client_secret (expires_in in minutes); recognition with the
 * token, the client's secret, the SHA-256 signature of the sorted parameters, the per-request AES
 * key (encodeKey, unwrapped with the private key of the library's clientIdS, which sits beside this
 * file; the app's own client wraps a fixed key with the vendor's key, whose private half is not
 * here, so that client's registered key is used), the encrypted request and reply.
 *
 * Reading printed text off a card is what no package here can do, so the recogniser is plain: the
 * card's fields come from the QR code printed on the card in the picture (a JSON object, written by
 * whoever makes the card), those of the asked card type (imgIndex 1 bank card, 2 ID front, 3 ID
 * back). A picture with no such code or none of those fields is answered "not recognised".
 *
 * Start: OcrServer.start(0) (any free port) or `java ocrserver.OcrServer [port]` (default 8090),
 * from the project root (or -Docrserver.key=PEM). The app finds it through careloan.ocr.host.
 */
package ocrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class OcrServer {

    /** A registered client: its token secret, its request secret and, if any, its fixed data key. */
    private static final class Client {
        final String tokenSecret;
        final String secret;
        final String fixedKey;

        Client(String tokenSecret, String secret, String fixedKey) {
            this.tokenSecret = tokenSecret;
            this.secret = secret;
            this.fixedKey = fixedKey;
        }
    }

    private static final int TOKEN_MINUTES = 100;
    private static final Map<String, List<String>> FIELDS = new HashMap<>();

    static {
        FIELDS.put("1", Arrays.asList("bankName", "cardNo", "cardType", "bankCode"));
        FIELDS.put("2", Arrays.asList("name", "sex", "nation", "birthday", "address", "cardNo"));
        FIELDS.put("3", Arrays.asList("issuingOrganization", "validPeriod", "issuingDate", "expiryDates"));
    }

    private final Map<String, Client> clients = new HashMap<>();
    /** access token → {client_id, expiry in ms}. */
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;
    private final HttpServer http;

    private OcrServer(int port) throws Exception {
        // the library's account (res/values/ocr_config.xml) and the app's own client (ApiManager)
        clients.put("carloan-ocr-app", new Client("carloan-ocr-app-secret", "carloan-ocr-client-secret", null));
        clients.put("YOUR_CLIENT_ID", new Client("YOUR_CLIENT_SECRET", "YOUR_APP_SECRET", "YOUR_AES_KEY"));
        String pem = new String(Files.readAllBytes(Paths.get(System.getProperty("ocrserver.key",
                "stubs/ocrserver/ocr_client_private_key.pem"))), StandardCharsets.US_ASCII);
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ocrserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static OcrServer start(int port) {
        try {
            OcrServer server = new OcrServer(port);
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("OCR server could not start on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Makes every token issued so far expired; returns how many there were. */
    public int expireTokens() {
        for (Object[] t : tokens.values()) {
            t[1] = 0L;
        }
        return tokens.size();
    }

    /** How many tokens were issued so far. */
    public int tokensIssued() {
        return tokens.size();
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/oauth/oauth2/access_token")) {
                reply = token(q);
            } else if (path.endsWith("/recognition") && "POST".equals(ex.getRequestMethod())) {
                reply = recognize(q, JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject());
            } else {
                reply = refuse("404", "no such interface: " + path);
            }
        } catch (RuntimeException e) {
            reply = refuse("13000", "bad request: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject token(Map<String, String> q) {
        Client c = clients.get(q.get("client_id"));
        if (c == null || !c.tokenSecret.equals(q.get("client_secret")) || !"client_credentials".equals(q.get("grant_type"))) {
            return refuse("13001", "client_id或client_secret无效");
        }
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        String token = hex(raw);
        tokens.put(token, new Object[]{q.get("client_id"), System.currentTimeMillis() + TOKEN_MINUTES * 60_000L});
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", TOKEN_MINUTES);
        data.addProperty("openid", q.get("client_id"));
        return ok(data);
    }

    private JsonObject recognize(Map<String, String> q, JsonObject body) {
        Object[] token = q.get("access_token") == null ? null : tokens.get(q.get("access_token"));
        if (token == null || (Long) token[1] < System.currentTimeMillis()) {
            return refuse("13012", "access_token无效或已过期");
        }
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                signed.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        Client c = clients.get(signed.get("client_id"));
        if (c == null || !token[0].equals(signed.get("client_id")) || !c.secret.equals(signed.get("secret"))) {
            return refuse("13002", "client_id或secret无效");
        }
        if (body.get("sign") == null || !hex(sha256(signed.toString())).equals(body.get("sign").getAsString())) {
            return refuse("13003", "签名错误");
        }
        String key = c.fixedKey != null ? c.fixedKey : unwrap(signed.get("encodeKey"));
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, key,
                    Base64.getMimeDecoder().decode(signed.get("requestData"))), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return refuse("13004", "encodeKey或requestData无效");
        }
        JsonObject fields = fields(str(request, "imgIndex"), str(request, "imgData"));
        JsonObject inner = new JsonObject();
        inner.addProperty("responseCode", fields.size() > 0 ? "000000" : "100001");
        inner.addProperty("responseMessage", fields.size() > 0 ? "识别成功" : "未识别到卡片信息");
        if (fields.size() > 0) {
            inner.add("responseData", fields);
        }
        JsonObject data = new JsonObject();
        data.addProperty("responseCode", "000000");
        data.addProperty("responseData", Base64.getEncoder().encodeToString(
                aes(Cipher.ENCRYPT_MODE, key, inner.toString().getBytes(StandardCharsets.UTF_8))));
        return ok(data);
    }

    /** The fields of card type imgIndex that the QR code printed in the picture carries. */
    private static JsonObject fields(String imgIndex, String imgData) {
        JsonObject found = new JsonObject();
        List<String> wanted = FIELDS.getOrDefault(imgIndex, Collections.<String>emptyList());
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(imgData)));
            int w = img.getWidth();
            int h = img.getHeight();
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w)))), hints).getText();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (wanted.contains(e.getKey())) {
                    found.add(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            // no picture, no code on it, or no JSON in the code: nothing recognised
        }
        return found;
    }

    private String unwrap(String encodeKey) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(rsa.doFinal(Base64.getMimeDecoder().decode(encodeKey)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** AES/ECB/PKCS5Padding with the key's UTF-8 bytes; other lengths than 16/24/32 are padded or cut to 16. */
    private static byte[] aes(int mode, String key, byte[] data) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
                raw = Arrays.copyOf(raw, 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(raw, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "0");
        o.add("data", data);
        return o;
    }

    private static JsonObject refuse(String ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws InterruptedException {
        OcrServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[ocrserver] OCR service stand-in listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }
}
