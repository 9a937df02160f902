package com.smart.core.zxing.bean;

import java.io.Serializable;

/**
 * Options of the QR-code scanner screen, passed to it as the "zxingConfig" extra: whether to beep
 * and whether to vibrate when a code is read.
 */
public class ZxingConfig implements Serializable {

    /**
     * Beep and vibration both default to on. Serializable lets the object travel as an Intent
     * extra.
     */
    private boolean playBeep = true;
    private boolean shake = true;

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }
}
