/*
 * Models a list response whose data is a list of Liveinfor entries. Liveinfor is an inner
 * (non-static) class, so each entry holds a reference to an enclosing LiveList and is created
 * through one, as in list.new Liveinfor(). Apart from the ints id and liveid and the boolean
 * isplaying, every Liveinfor field is a String, time included, unlike the Long time in
 * NewsInfoList. isplaying is the only field with an explicit default.
 */
package com.smart.core.cmsdata.model.v1;

import java.io.Serializable;
import java.util.List;

public class LiveList extends BaseInfo {
        /**
         * Null until setData is called.
         */
        private List<Liveinfor> data;

        public List<Liveinfor> getData() {
            return data;
    }

    public void setData(List<Liveinfor> data) {
        this.data = data;
    }

    /**
     * Implements Serializable itself, but Java serialization of an entry also writes its enclosing
     * LiveList through the hidden outer reference, so that LiveList must be serializable as well.
     */
    public  class Liveinfor implements Serializable{
        private int id;
        private String title;
        /**
         * commen is stored as given, and this spelling carries into its accessors getCommen and
         * setCommen.
         */
        private String commen;

        private String copyfrom;

        private String head;

        private String col;

        private String hot;

        private String hits;

        private String tags;

        private String fav;

        private String img;

        private String tj;

        private String ltype;

        private String share;

        private String live;

        private String bad;

        /**
         * liveid is a second int identifier kept apart from id; the two are set and read
         * independently.
         */
        private int liveid;

        private String good;

        /**
         * A String, so no parsing or range check is done on it here.
         */
        private String time;

        /**
         * Starts false for every new entry and changes only through setIsplaying; nothing in this
         * class sets it from other fields.
         */
        private boolean isplaying = false;

        /**
         * The getter is named isplaying() rather than isIsplaying(), while the setter is
         * setIsplaying.
         */
        public boolean isplaying() {
            return isplaying;
        }

        public String getCol() {
            return col;
        }

        public String getCommen() {
            return commen;
        }

        public String getBad() {
            return bad;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public String getFav() {
            return fav;
        }

        public String getGood() {
            return good;
        }

        public String getHead() {
            return head;
        }

        public String getHits() {
            return hits;
        }

        public int getId() {
            return id;
        }

        public String getHot() {
            return hot;
        }

        public String getImg() {
            return img;
        }

        public String getShare() {
            return share;
        }

        public String getTags() {
            return tags;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getTj() {
            return tj;
        }

        public int getLiveid() {
            return liveid;
        }

        public String getLive() {
            return live;
        }

        public String getLtype() {
            return ltype;
        }

        public void setCol(String col) {
            this.col = col;
        }

        public void setCommen(String commen) {
            this.commen = commen;
        }

        public void setBad(String bad) {
            this.bad = bad;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setFav(String fav) {
            this.fav = fav;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTj(String tj) {
            this.tj = tj;
        }

        public void setLtype(String ltype) {
            this.ltype = ltype;
        }

        public void setLive(String live) {
            this.live = live;
        }

        public void setLiveid(int liveid) {
            this.liveid = liveid;
        }

        public void setIsplaying(boolean isplaying) {
            this.isplaying = isplaying;
        }
    }
}
