/*
 * Checks that bank-card recognition still works after the OCR server's tokens expire. The test
 * recognises one card, makes the server expire its tokens, then recognises the card again. The
 * second call must still return the card number, and the server must have issued exactly one more
 * token. Each recognition goes through RecognizerImpl with a callback, while the main looper runs
 * until that callback fills a one-slot array.
 */
package com.pingan.ocft.ocrlib;

import static org.junit.Assert.assertEquals;

import com.pingan.ocft.ocrlib.bean.BankCardResult;
import com.pingan.ocft.ocrlib.recognize.RecognizeCallback;
import com.pingan.ocft.ocrlib.recognize.RecognizerImpl;
import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.AppTestRunner;
import com.telsarix.eloan.careloan.ui.certification.IdentityScreens;

import org.junit.Test;

/** The OCR library's protocol with the OCR server: an expired token is fetched again. */
public class IdentityOcrProtocolTest extends AppTest {
    private static final String CARD = "{\"bankName\":\"招商银行\",\"cardNo\":\"6225880123456789\"}";

    @Test
    public void anExpiredTokenIsFetchedAgainAndTheRequestResent() throws Exception {
        assertEquals("6225880123456789", recognise().cardNo);
        int issued = AppTestRunner.ocrServer.tokensIssued();
        AppTestRunner.ocrServer.expireTokens();
        assertEquals("6225880123456789", recognise().cardNo);
        // The count is read after the first call, so exactly one new token was fetched for the
        // second call.
        assertEquals(issued + 1, AppTestRunner.ocrServer.tokensIssued());
    }

    private BankCardResult recognise() throws Exception {
        // A one-element array lets the anonymous callback hand its result out, since a captured
        // local must be effectively final.
        BankCardResult[] result = new BankCardResult[1];
        new RecognizerImpl().recognizeBankCard(IdentityScreens.cardPhoto(CARD), new RecognizeCallback<BankCardResult>() {
            @Override
            public void onResult(BankCardResult r) {
                result[0] = r;
            }

            @Override
            public void onError(int code, String msg) {
                // Any error callback fails the test with the code and message it reports.
                throw new AssertionError(code + " " + msg);
            }
        });
        // Runs the main looper for up to waitFor's 15 seconds until the result arrives.
        waitFor("the recognition", () -> result[0] != null);
        return result[0];
    }
}
