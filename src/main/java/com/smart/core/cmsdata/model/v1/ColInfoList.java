package com.smart.core.cmsdata.model.v1;

import java.util.List;

/**
 * Response wrapper whose payload is a list of columns. Also written to disk with Gson, so ColInfo
 * stays a static class with a no-arg constructor.
 */
public class ColInfoList extends BaseInfo {
    /**
     * Null when the response has no data field.
     */
    private List<ColInfo> data;

    public List<ColInfo> getData() {
        return data;
    }

    public void setData(List<ColInfo> data) {
        this.data = data;
    }

    /**
     * turnurl is the page address for columns shown as a web page.
     */
    public static class ColInfo {
        /**
         * Gson maps fields by name, both from responses and from the saved copy on disk. Renaming
         * a field leaves that value unset when older saved data is read.
         */
        private int id;
        private String name;
        private String img;
        private String turnurl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }
    }
}
