/*
 * Models a list response whose data is a list of BianMing entries. Each entry has its own
 * descriptive fields plus an items list of NewsInfoList.NewsInfo, so the response is a two-level
 * list of groups and their news.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class BianMingData extends BaseInfo{
    private List<BianMing> data;

    public List<BianMing> getData() {
        return data;
    }

    public void setData(List<BianMing> data) {
        this.data = data;
    }

    /**
     * A static nested class, so entries exist without a BianMingData. No field has a default, so
     * the Strings and items stay null and id reads 0 until set.
     */
    public static class BianMing{
        private int id;
        private String img;
        private String des;
        private String name;
        private String type;
        private String turnurl;
        /**
         * Uses the same NewsInfo type as NewsInfoList, ColData and IndexData, so a change to
         * NewsInfo affects all of them.
         */
        private List<NewsInfoList.NewsInfo> items;

        public String getDes() {
            return des;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public String getType() {
            return type;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setItems(List<NewsInfoList.NewsInfo> items) {
            this.items = items;
        }
    }
}
