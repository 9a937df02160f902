/*
 * Models a response whose data is a single RegistInfo rather than a list, holding the uid, sid and
 * groupid strings. RegistInfo is a static nested class, so RegistData can hold one without a
 * Register.
 */
package com.smart.core.cmsdata.model.v1;

public class Register extends BaseInfo {
    private RegistInfo data;

    public RegistInfo getData() {
        return data;
    }

    public void setData(RegistInfo data) {
        this.data = data;
    }

    public static class RegistInfo{
        private String uid;
        private String sid;
        private String groupid;

        public String getUid() {
            return uid;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getSid() {
            return sid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }
    }
}
