/*
 * Gson fills these fields from the JSON keys of the same names. data stays null when the answer
 * has no data object, and a missing versioncode reads as 0, so check both before comparing with
 * the installed version.
 */
package com.smart.core.cmsdata.model.v1;

/**
 * App version response: data carries the latest version code, the apk address and the change
 * description.
 */
public class AppUpdateReslut extends BaseInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int versioncode;
        private String file;
        private String des;

        public int getVersioncode() {
            return versioncode;
        }

        public void setVersioncode(int versioncode) {
            this.versioncode = versioncode;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
