/*
 * Holds four strings, openid, nickname, icon and type. They are set either all at once through the
 * four-argument constructor, or one by one after the empty constructor, which leaves them null.
 * The fields have package access, so classes in this package can read them without the accessors.
 * icon is reached through getIocn and setIocn.
 */
package com.smart.core.cmsdata.model.v1;

public class OtherLogin {
    String openid;
    String nickname;
    String icon;
    String type;

    public OtherLogin(){

    }
    public OtherLogin(String openid,String nickname,String icon,String type){
        this.openid = openid;
        this.nickname = nickname;
        this.icon = icon;
        this.type = type;
    }

    public String getIocn() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getType() {
        return type;
    }

    public void setIocn(String icon) {
        this.icon = icon;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setType(String type) {
        this.type = type;
    }

}
