/*
 * Compares the app's own signing certificates against one expected SHA-1 fingerprint. check reads
 * the signatures from PackageManager, runs each through sha1Fingerprint and returns true on the
 * first match. The expected value is trimmed and uppercased first, so lowercase input with
 * surrounding spaces still matches. Every failure, including any exception, ends as false.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Checks that the installed app is signed with the expected certificate. The SHA-1 fingerprint of
 * each signing certificate is taken as uppercase hex pairs joined by colons ("71:4B:..."), and
 * the check passes only when one of them equals the expected fingerprint.
 */
public class SignCheck {

    private final Context context;
    private final String expectedSha1;

    public SignCheck(Context context, String expectedSha1) {
        this.context = context;
        this.expectedSha1 = expectedSha1;
    }

    /**
     * Returns false when the expected value is empty, the package cannot be read, it carries no
     * signature, or no certificate matches.
     */
    public boolean check() {
        // A null context, or a null or whitespace-only expected value, fails before PackageManager
        // is asked.
        if (context == null || expectedSha1 == null || expectedSha1.trim().isEmpty()) {
            return false;
        }
        // Locale.US keeps uppercasing independent of the device language, so it matches the hex
        // digits sha1Fingerprint produces.
        String expected = expectedSha1.trim().toUpperCase(Locale.US);
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                // One matching certificate is enough; null entries are skipped.
                if (signature != null && expected.equals(sha1Fingerprint(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static String sha1Fingerprint(byte[] cert) throws Exception {
        // If the digest algorithm is unavailable this throws, and check turns that into false.
        byte[] digest = MessageDigest.getInstance("SHA1").digest(cert);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // & 0xFF turns the signed byte into 0-255, so -1 prints as FF rather than a
            // sign-extended value; %02X pads to two digits, so 0x0A becomes 0A.
            sb.append(String.format(Locale.US, "%02X", digest[i] & 0xFF));
        }
        return sb.toString();
    }
}
