/*
 * Serializable holder for four strings (a page URL, a title, a share URL and an image URL) and two
 * boolean flags. The constructor sets all six fields at once, and the setters change them one at a
 * time.
 */
package com.smart.core.cmsdata.model.v1;

import java.io.Serializable;

/**
 * Serializable, so any field added later must also be serializable; the current six are all
 * Strings or booleans.
 */
public class WapOpinion implements Serializable {

    private String wapUrl;

    private String title;

    private String shareUrl;

    private String imgUrl;

    /**
     * The constructor overwrites both flags, so these false initializers never decide the value an
     * instance ends up with.
     */
    private boolean isshare = false;

    private boolean islogin = false;

    public WapOpinion(boolean isshare, boolean islogin, String wapUrl, String shareUrl, String imgUrl, String title) {
        this.isshare = isshare;
        this.islogin = islogin;
        this.wapUrl = wapUrl;
        this.shareUrl = shareUrl;
        this.imgUrl = imgUrl;
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public boolean islogin() {
        return islogin;
    }

    public boolean isshare() {
        return isshare;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public void setIsshare(boolean isshare) {
        this.isshare = isshare;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }
}
