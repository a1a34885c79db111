package app.crypto;

import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * Xor 加解密工具类
 */
public class XorCipher {

    private static final Charset charset = Charset.forName("utf-8");

    public static String encrypt(String buff, String encryptKey) {
        if (TextUtils.isEmpty(encryptKey))
            return buff;
        byte[] atc = buff.getBytes(charset);
        byte[] btc = encryptKey.getBytes(charset);
        xor(atc, btc);
        return new String(atc, charset);
    }

    private static byte[] xor(byte[] atc, byte[] btc) {
        int i = 0;
        while (i < atc.length) {
            for (int j = 0; j < btc.length; j++) {
                atc[i] = (byte) (atc[i] ^ btc[j]);
                i++;
                if (i >= atc.length) {
                    break;
                }
            }
        }
        return atc;
    }
}
