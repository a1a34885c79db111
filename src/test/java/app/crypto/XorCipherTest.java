/*
 * Checks that XorCipher.encrypt undoes itself when applied twice with the same key.
 */
package app.crypto;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class XorCipherTest {
    @Test
    public void encryptingTwiceGivesTheTextBack() {
        String text = "Ward 3, bed 12: cast the lesson";
        String secret = XorCipher.encrypt(text, "k3y");
        assertNotEquals(text, secret);
        // The output has as many chars as the input.
        assertEquals(text.length(), secret.length());
        // A second pass with the same key gives back the original text.
        assertEquals(text, XorCipher.encrypt(secret, "k3y"));
        // With an empty key the text comes back as it went in.
        assertEquals("an empty key leaves the text", text, XorCipher.encrypt(text, ""));
    }
}
