/*
 * Encrypts text by XOR-ing its UTF-8 bytes with the key's UTF-8 bytes, repeating the key in a
 * cycle, and returns the result decoded as UTF-8.
 */
package app.crypto;

import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * Xor 加解密工具类
 */
public class XorCipher {

    private static final Charset charset = Charset.forName("utf-8");

    public static String encrypt(String text, String encryptKey) {
        // A null or empty key returns the text unchanged. This guard also keeps xor from looping
        // forever, because an empty key array would never advance i.
        if (TextUtils.isEmpty(encryptKey))
            return text;
        byte[] data = text.getBytes(charset);
        byte[] key = encryptKey.getBytes(charset);
        // xor changes data in place, so its return value is not needed here.
        xor(data, key);
        return new String(data, charset);
    }

    private static byte[] xor(byte[] data, byte[] key) {
        int i = 0;
        while (i < data.length) {
            // Data index i takes key byte j in turn. For example, 5 data bytes with a 2-byte key
            // use key bytes 0,1,0,1,0, and the break stops partway through the key.
            for (int j = 0; j < key.length; j++) {
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                if (i >= data.length) {
                    break;
                }
            }
        }
        return data;
    }
}
