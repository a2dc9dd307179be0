/*
 * Checks JwtUtil.getToken by taking the token apart. Its three dot-separated parts are decoded
 * from URL-safe Base64 into the JSON header and claims, and the signature is recomputed with the
 * JDK's Mac. CreditCardUtil is checked on well-known test numbers, for both brand detection and
 * check-digit validation, including input with spaces or dashes.
 */
package com.alrarix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.alrarix.models.jwt.Payload;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Two rules the payment and gateway calls rest on: the HS256 token signed with the metadata's
 * gateway secret, and the card number checks made before a card is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start needed
public class GatewayJwtAndCardRulesTest {

    /**
     * URL-safe alphabet with no line breaks and no '=' padding, as JWT parts use; the secret is
     * encoded this way so getToken can decode it back to keyBytes.
     */
    private static final int URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    @Test
    public void gatewayTokenIsASignedHs256JwtThatExpiresAfterTheGivenSeconds() throws Exception {
        byte[] keyBytes = "a shared gateway secret of 32 by".getBytes(StandardCharsets.UTF_8);
        String secret = Base64.encodeToString(keyBytes, URL);

        // Whole seconds are taken before and after the call, so the iat claim can be bounded
        // without knowing the exact instant.
        long before = System.currentTimeMillis() / 1000;
        String token = JwtUtil.getToken("app-1", "/v1/payments", "session-xyz", 600,
                new Payload.Application("13.1.13", "1539", "41eead9"), secret);
        long after = System.currentTimeMillis() / 1000;

        String[] parts = token.split("\\.");
        assertEquals(3, parts.length);

        JSONObject header = new JSONObject(new String(Base64.decode(parts[0], Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals("HS256", header.getString("alg"));
        assertEquals("JWT", header.getString("typ"));

        JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals("app-1", payload.getString("iss"));
        assertEquals("/v1/payments", payload.getString("sub"));
        assertEquals("session-xyz", payload.getString("session"));
        assertEquals("1539", payload.getJSONObject("application").getString("build"));
        long iat = payload.getLong("iat");
        assertTrue(iat >= before && iat <= after);
        // exp must be iat plus the 600 seconds passed in.
        assertEquals(iat + 600, payload.getLong("exp"));

        // the signature is HMAC-SHA256 of "header.payload" under the decoded secret
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
        byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected, Base64.decode(parts[2], Base64.URL_SAFE));
        // The token must stay within the URL-safe alphabet without padding, so none of '=', '+' or
        // '/' may appear.
        assertFalse(token.contains("=") || token.contains("+") || token.contains("/"));
    }

    @Test
    public void cardBrandComesFromTheNumberAndTheCheckDigitMustHold() {
        assertEquals(CreditCardUtil.CardType.VISA, CreditCardUtil.detectBrand("4111111111111111"));
        assertEquals(CreditCardUtil.CardType.MASTERCARD, CreditCardUtil.detectBrand("5555555555554444"));
        // A number starting with 2221 is also MasterCard, so detection covers that range as well
        // as the 5 prefix.
        assertEquals(CreditCardUtil.CardType.MASTERCARD, CreditCardUtil.detectBrand("2221000000000009"));
        // This 15-digit number starting with 37 is neither Visa nor MasterCard, so it gives
        // UNKNOWN.
        assertEquals(CreditCardUtil.CardType.UNKNOWN, CreditCardUtil.detectBrand("378282246310005"));
        // Spaces are not stripped before detection, so a spaced number is UNKNOWN.
        assertEquals(CreditCardUtil.CardType.UNKNOWN, CreditCardUtil.detectBrand("4111 1111 1111 1111"));

        assertTrue(CreditCardUtil.isValidCreditCard("4111111111111111"));
        // An 11-digit number passes, so only the check digit is tested, not a card length. Under
        // the Luhn rule, doubling every second digit from the right of 79927398713 gives 28, the
        // other digits add to 42, and 70 is divisible by 10.
        assertTrue(CreditCardUtil.isValidCreditCard("79927398713"));
        // Changing only the last digit breaks the check digit.
        assertFalse(CreditCardUtil.isValidCreditCard("4111111111111112"));
        // Dashes are not accepted either.
        assertFalse(CreditCardUtil.isValidCreditCard("4111-1111-1111-1111"));
    }
}
