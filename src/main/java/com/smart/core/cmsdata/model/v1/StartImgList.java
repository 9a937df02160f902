/*
 * Models a list response whose data is a list of StartImgInfo entries, each with an int id and
 * type and the img and turnurl strings.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class StartImgList extends BaseInfo {
    private List<StartImgInfo> data;

    public List<StartImgInfo> getData() {
        return data;
    }

    public void setData(List<StartImgInfo> data) {
        this.data = data;
    }

    /**
     * A static nested class, so entries can be built alone. id and type read 0, and the strings
     * null, until their setters are called.
     */
    public static class StartImgInfo{
        private int id;
        private String img;
        private String turnurl;
        private int type;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
