package com.smart.core.cmsdata.model.v1;

/**
 * Response envelope {status, message}. Callers treat status 1 as success and show message
 * otherwise. Subclasses add their own data field.
 */
public class BaseInfo {
    /**
     * Gson leaves this at 0 when the field is missing, and callers do not treat 0 as success.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
