/*
 * Models a list response whose data is a list of NewsInfo entries. NewsInfo is a static nested,
 * Serializable class that ColData, IndexData and BianMingData also use, so its fields define the
 * shape of a news entry across those models. Each field is read and written only by its own getter
 * and setter, and no method derives one field from another.
 */
package com.smart.core.cmsdata.model.v1;

import java.io.Serializable;
import java.util.List;

public class NewsInfoList extends BaseInfo{
    /**
     * Null until setData is called.
     */
    private List<NewsInfo> data;

    public List<NewsInfo> getData() {
        return data;
    }

    public void setData(List<NewsInfo> data) {
        this.data = data;
    }

    /**
     * Because it is static, an entry needs no enclosing NewsInfoList, so it can be created, stored
     * or serialized on its own.
     */
    public static class NewsInfo implements Serializable{
        private int id;
        private String title;
        private String head;
        /**
         * A list of image strings rather than one string. It is null until set, so callers must
         * check before reading its size.
         */
        private List<String> img;
        /**
         * comment, hot, hits and isMutPic are Strings, while id and ctype are ints; values are
         * stored as given, with no parsing.
         */
        private String comment;
        /**
         * A boxed Long, so it is null until set, and unboxing a null value throws
         * NullPointerException.
         */
        private Long time;
        private String model;
        private String hot;
        private String turnurl;
        private int ctype;
        private String mtype;
        private String tj;
        private String des;
        private String hits;
        private String copyfrom;
        private String col;
        /**
         * The only field with an explicit default. It reads false until setIstop is called, and
         * its getter is isIstop.
         */
        private boolean istop = false;
        private String isMutPic;

        public String getCopyfrom() {
            return copyfrom;
        }

        public String getComment() {
            return comment;
        }

        public String getHits() {
            return hits;
        }

        public int getCtype() {
            return ctype;
        }

        public String getCol() {
            return col;
        }

        public String getDes() {
            return des;
        }

        public int getId() {
            return id;
        }

        public String getHead() {
            return head;
        }

        public String getHot() {
            return hot;
        }

        public List<String> getImg() {
            return img;
        }

        public String getModel() {
            return model;
        }

        public Long getTime() {
            return time;
        }

        public String getMtype() {
            return mtype;
        }

        public String getTj() {
            return tj;
        }

        public String getTitle() {
            return title;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        public void setCol(String col) {
            this.col = col;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTj(String tj) {
            this.tj = tj;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }

        public void setIstop(boolean istop) {
            this.istop = istop;
        }

        public boolean isIstop() {
            return istop;
        }

        public void setIsMutPic(String isMutPic) {
            this.isMutPic = isMutPic;
        }

        public String getIsMutPic() {
            return isMutPic;
        }
    }
}
