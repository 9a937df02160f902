/*
 * Plain bean whose field names equal the userinfo JSON keys, so Gson maps them directly.
 */
package com.smart.core.cmsdata.model.v1;

/**
 * WeChat userinfo answer (not a CMS envelope). sex: 1 male, 2 female, 0 unknown.
 */
public class WeiXinUserinfor {
    private String openid;
    private String nickname;
    private String headimgurl;
    /**
     * An absent sex key leaves 0, which reads the same as unknown.
     */
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
