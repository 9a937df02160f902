/*
 * Two nested beans hold the topic payload: Data carries the news list and a Ctype header. Gson
 * maps them by field name, so a missing object leaves its field null.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

/**
 * Special-topic response: data holds the topic's news items and its header (ctype).
 */
public class SubjectInfo extends BaseInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Reuses NewsInfoList.NewsInfo, so topic entries parse like ordinary news items; null when
         * the key is absent.
         */
        private List<NewsInfoList.NewsInfo> items;
        private Ctype ctype;

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public void setItems(List<NewsInfoList.NewsInfo> items) {
            this.items = items;
        }

        public Ctype getCtype() {
            return ctype;
        }

        public void setCtype(Ctype ctype) {
            this.ctype = ctype;
        }
    }

    /**
     * Topic header: image and name.
     */
    public static class Ctype {
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
