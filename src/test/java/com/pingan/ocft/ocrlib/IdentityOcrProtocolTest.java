package com.pingan.ocft.ocrlib;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.ocft.ocrlib.bean.BankCardResult;
import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.pingan.ocft.ocrlib.http.HttpRequest;
import com.pingan.ocft.ocrlib.http.RequestParams;
import com.pingan.ocft.ocrlib.http.UrlFactory;
import com.pingan.ocft.ocrlib.recognize.RecognizeCallback;
import com.pingan.ocft.ocrlib.recognize.RecognizerImpl;
import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.AppTestRunner;
import com.telsarix.eloan.careloan.ui.certification.IdentityScreens;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;

/** The OCR library's protocol with the OCR server: tokens and signed, encrypted requests. */
public class IdentityOcrProtocolTest extends AppTest {
    private static final String CARD = "{\"bankName\":\"招商银行\",\"cardNo\":\"6225880123456789\"}";

    @Test
    public void anExpiredTokenIsFetchedAgainAndTheRequestResent() throws Exception {
        assertEquals("6225880123456789", recognise().cardNo);
        int issued = AppTestRunner.ocrServer.tokensIssued();
        AppTestRunner.ocrServer.expireTokens();
        assertEquals("6225880123456789", recognise().cardNo);
        assertEquals(issued + 1, AppTestRunner.ocrServer.tokensIssued());
    }

    @Test
    public void aRequestWhoseSignatureDoesNotMatchItsFieldsIsRefused() throws Exception {
        OkHttpClient http = new OkHttpClient();
        JsonObject token = JsonParser.parseString(http.newCall(new Request.Builder().url(UrlFactory.getTokenUrl() + "?client_id="
                + OcftConfig.appId + "&grant_type=client_credentials&client_secret=" + OcftConfig.appSecret).build())
                .execute().body().string()).getAsJsonObject();
        String url = UrlFactory.getRecognizeUrl() + "?access_token=" + token.getAsJsonObject("data").get("access_token").getAsString();
        JsonObject body = JsonParser.parseString(new RequestParams().buildSignedParams(new HttpRequest.Builder()
                .postUrl(UrlFactory.getRecognizeUrl()).setApiMethod("OCR").addParam("imgIndex", "1").build(), null)).getAsJsonObject();
        assertEquals("0", post(http, url, body).get("ret").getAsString());
        body.addProperty("timestamp", "2000-01-01 00:00:00.000");
        assertEquals("13003", post(http, url, body).get("ret").getAsString());
    }

    private JsonObject post(OkHttpClient http, String url, JsonObject body) throws Exception {
        return JsonParser.parseString(http.newCall(new Request.Builder().url(url).post(RequestBody.create(
                MediaType.parse("application/json"), body.toString())).build()).execute().body().string()).getAsJsonObject();
    }

    private BankCardResult recognise() throws Exception {
        BankCardResult[] result = new BankCardResult[1];
        new RecognizerImpl().recognizeBankCard(IdentityScreens.cardPhoto(CARD), new RecognizeCallback<BankCardResult>() {
            @Override
            public void onResult(BankCardResult r) {
                result[0] = r;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        waitFor("the recognition", () -> result[0] != null);
        return result[0];
    }
}
