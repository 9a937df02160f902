/*
 * Holds a status int and three strings, api_token, upload_url and wap_url. It does not extend
 * BaseInfo.
 */
package com.smart.core.cmsdata.model.v1;

public class Token {

    /**
     * Every field has a default of 0 or the empty string, so the getters of a new Token return no
     * null; a null appears only if a setter is given one.
     */
    private int status = 0;

    private String api_token = "";

    private String upload_url = "";

    private String wap_url = "";

    public int getStatus() {
        return status;
    }

    public String getApi_token() {
        return api_token;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}
