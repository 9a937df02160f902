/*
 * User adds one field, data, to what it inherits from BaseInfo, and data holds a UserInfo.
 * UserInfo is a flat record of seventeen String and int fields with getters and setters. It does
 * no validation and derives no values.
 */
package com.smart.core.cmsdata.model.v1;

public class User extends BaseInfo {
    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * Null until setData is called; getData returns the same object that was set.
     */
    private UserInfo data;

    /**
     * Static nested, so a UserInfo can be created and filled without any User, for example new
     * User.UserInfo().
     */
    public static class UserInfo {
        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Unset String fields stay null and unset int fields stay 0. A 0 in groupid, integral, sex
         * or the other int fields therefore cannot be told apart from a value that was never set.
         */
        private String agent;
        private int groupid;
        private String homepage;
        private int integral;
        private int is_integral;
        private int ismailrz;
        private int ismobilerz;
        private String mail;
        private String mobile;
        private String name;
        private String nick;
        /**
         * Stored and returned exactly as given; this class applies no transformation to it.
         */
        private String pwd;
        private int sex;
        private String sid;
        private String signtex;
        private String uid;
        private String userface;

        public String getAgent() {
            return agent;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public int getGroupid() {
            return groupid;
        }

        public void setGroupid(int groupid) {
            this.groupid = groupid;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getIs_integral() {
            return is_integral;
        }

        public void setIs_integral(int is_integral) {
            this.is_integral = is_integral;
        }

        public int getIsmailrz() {
            return ismailrz;
        }

        public void setIsmailrz(int ismailrz) {
            this.ismailrz = ismailrz;
        }

        public int getIsmobilerz() {
            return ismobilerz;
        }

        public void setIsmobilerz(int ismobilerz) {
            this.ismobilerz = ismobilerz;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSigntex() {
            return signtex;
        }

        public void setSigntex(String signtex) {
            this.signtex = signtex;
        }


        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }
    }
}
