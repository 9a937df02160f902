/*
 * Models a list response whose data is a list of banner entries, adding that list to what it
 * inherits from BaseInfo. BannerInfo is a static nested class, so entries can be created without a
 * BannerInfoList, and ColData and IndexData also hold them.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class BannerInfoList extends BaseInfo{
    /**
     * Null until setData is called, because there is no empty-list default.
     */
    private List<BannerInfo> data;
    public List<BannerInfo> getData() {
        return data;
    }

    public void setData(List<BannerInfo> data) {
        this.data = data;
    }

    public static class BannerInfo{
        private int ctype;
        /**
         * id, title, turnurl and mtype start as 0 or the empty string, so their getters return no
         * null unless a setter was given one. ctype also reads 0 until set, while img has no
         * default and stays null.
         */
        private int id = 0;
        private String title = "";
        private String turnurl = "";
        private List<String> img;
        private String mtype = "";

        public int getCtype() {
            return ctype;
        }

        public int getId() {
            return id;
        }

        public List<String> getImg() {
            return img;
        }

        public String getMtype() {
            return mtype;
        }

        public String getTitle() {
            return title;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }
    }
}
