// Stand-in for the zxing QR scanner screen (CaptureActivity): there is no camera to scan with. The
// screen hands back at once the text it was given, under the "qr_scan_result" extra the callers
// read: the text comes from the same extra on the starting intent. With no text it answers
// RESULT_CANCELED.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_SCAN_RESULT);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_SCAN_RESULT, text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
