/*
 * Pairs a Register.RegistInfo with a User.UserInfo so both travel as one object. It does not
 * extend BaseInfo, and each stays null until its setter is called.
 */
package com.smart.core.cmsdata.model.v1;

public class RegistData {
    private Register.RegistInfo mRegistInfo;
    private User.UserInfo mUserInfo;

    public Register.RegistInfo getmRegistInfo() {
        return mRegistInfo;
    }

    public User.UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmRegistInfo(Register.RegistInfo mRegistInfo) {
        this.mRegistInfo = mRegistInfo;
    }

    public void setmUserInfo(User.UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
