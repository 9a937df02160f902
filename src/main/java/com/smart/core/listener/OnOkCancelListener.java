package com.smart.core.listener;

/**
 * OK / Cancel buttons of SmartAlertDialog and SmartProgressDialog.
 */
public interface OnOkCancelListener {
    public void onOk();

    public void onCancel();
}
