package com.smart.core.zxing.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QR-code scanner screen. Scanning needs the camera, a device, so this plain
 * activity scans nothing: it opens and returns at once with RESULT_CANCELED. Its only caller,
 * MyFragment.startToSaomiao, starts it with startActivity and reads no result; the "zxingConfig"
 * extra (beep/vibrate on a successful scan) therefore has nothing to act on.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before finish(), so the screen closes during onCreate with a cancel
        // result.
        setResult(RESULT_CANCELED);
        finish();
    }
}
