/*
 * Plain bean whose field names equal the JSON keys, so Gson maps it without annotations; renaming
 * a field stops that mapping.
 */
package com.smart.core.cmsdata.model.v1;

/**
 * WeChat oauth2 access_token answer (not a CMS envelope).
 */
public class WeiXinToken {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
