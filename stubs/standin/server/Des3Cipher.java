// Stand-in school server (not app code): the server side of the app's password encryption
// (Triple DES, DESede/ECB/PKCS5Padding, key = UTF-8 bytes of the key text cut or zero-padded to 24
// bytes, cipher text in Base64), so the server can read the passwords the app sends.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class Des3Cipher {

    private Des3Cipher() {
    }

    /** The plain text, or null when the text is not cipher text made with this key. */
    public static String decrypt(String base64, String keyText) {
        if (base64 == null || keyText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(key(keyText))));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The same encryption as the app, for runs that post a password without the app. */
    public static String encrypt(String plain, String keyText) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(key(keyText))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] key(String keyText) {
        return Arrays.copyOf(keyText.getBytes(StandardCharsets.UTF_8), 24);
    }
}
