/*
 * Checks ThreeDESUtil against the Des3Cipher used on the server side in both directions, and the
 * MD5 helpers against fixed known digests.
 */
package com.zalbera.service.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Des3Cipher;

/** 3DES against the server side's cipher, and MD5 against the RFC 1321 digests. */
@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

    private static final String KEY = "a transport key longer than 24 bytes";

    @Test
    public void threeDesIsReadByTheServerAndReadsTheServer() {
        // Mixed Chinese and ASCII text checks that both sides use the same character encoding.
        String sealed = ThreeDESUtil.getEncryptString(KEY, "密码 secret-1");

        assertEquals("密码 secret-1", Des3Cipher.decrypt(sealed, KEY));
        assertEquals("from server", ThreeDESUtil.getDecodeString(KEY, Des3Cipher.encrypt("from server", KEY)));
        // A wrong key, or input that is not Base64, gives null rather than an exception.
        assertNull(ThreeDESUtil.getDecodeString("another key", sealed));
        assertNull(ThreeDESUtil.getDecodeString(KEY, "not base64 !"));
    }

    @Test
    public void md5GivesTheStandardDigests() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Encrypt.getEncryptedPwd("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", HashProcessUtil.getHashInfo("message ", "digest"));
        // HashProcessUtil accepts a null second argument.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashProcessUtil.getHashInfo("", null));
    }
}
