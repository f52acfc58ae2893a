/*
 * Encrypts a plain text with a key built by key() and returns the result as text; each call
 * creates its own Cipher, so calls share no state, and any crypto failure is thrown to the caller.
 */
package cn.com.obretec.xiaobilin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) for passwords sent to the server. The key is the UTF-8
 * bytes of the given text, cut or zero-padded to the 24 bytes DESede needs; the cipher text is
 * returned as Base64 without line breaks.
 */
public class Des3 {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String encode(String plainText, String secretKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(secretKey));
        // The plain text is turned into UTF-8 bytes before encryption, and PKCS5 padding fills the
        // last block.
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static SecretKey key(String secretKey) throws Exception {
        // DESedeKeySpec needs at least 24 bytes, hence the copy length of 24; a multi-byte UTF-8
        // character uses two or three of those bytes.
        byte[] keyBytes = Arrays.copyOf(secretKey.getBytes(StandardCharsets.UTF_8), 24);
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes));
    }
}
