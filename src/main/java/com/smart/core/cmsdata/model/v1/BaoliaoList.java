/*
 * Models a list response whose data holds Items entries, each with counts, user fields, content, a
 * list of attached Files and a list of user_digg name holders. Items, Files and user_digg are
 * inner (non-static) classes, so each instance is tied to an enclosing BaoliaoList and is created
 * through one, as in outer.new Items(). Every class here implements Serializable, and serializing
 * an inner instance also writes the enclosing BaoliaoList it refers to. addUser_digg is the only
 * method with logic, and it builds user_digg entries inside an Items.
 */
package com.smart.core.cmsdata.model.v1;

import java.io.Serializable;
import java.util.List;

public class BaoliaoList extends BaseInfo implements Serializable {
    /**
     * Null until setData is called.
     */
    private List<BaoliaoList.Items> data;

    public List<Items> getData() {
        return data;
    }

    public void setData(List<Items> data) {
        this.data = data;
    }

    public  class Items implements Serializable{

        private int id;

        private int diggs;

        /**
         * A boxed Long, so it is null until set, and unboxing a null time to long throws
         * NullPointerException.
         */
        private Long time;

        private int comment;

        private int showComments;

        /**
         * hits is a String, while diggs, comment and showComments are ints that read 0 until set.
         */
        private String hits;

        private String userid;

        private String userface;

        private String adminreplycontent;

        private String content;

        /**
         * files and user_digg both start null. addUser_digg handles a null user_digg, but callers
         * of getFiles must check for null themselves.
         */
        private List<Files> files;

        private String username;

        private List<user_digg> user_digg;

        public String getHits() {
            return hits;
        }

        public String getUserface() {
            return userface;
        }

        public List<user_digg> getUser_digg() {
            return user_digg;
        }

        public List<Files> getFiles() {
            return files;
        }

        public Long getTime() {
            return time;
        }

        public int getComment() {
            return comment;
        }

        public int getId() {
            return id;
        }

        public int getDiggs() {
            return diggs;
        }

        public int getShowComments() {
            return showComments;
        }

        public String getAdminreplycontent() {
            return adminreplycontent;
        }

        public String getContent() {
            return content;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setFiles(List<Files> files) {
            this.files = files;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setAdminreplycontent(String adminreplycontent) {
            this.adminreplycontent = adminreplycontent;
        }

        public void setShowComments(int showComments) {
            this.showComments = showComments;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setUser_digg(List<user_digg> user_digg) {
            this.user_digg = user_digg;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Puts the new name at the front of user_digg, so the latest name comes first. Fails if the
         * list does not support add, as with a fixed-size list.
         */
        public void addUser_digg(String diggname) {
            // A list that was never set is replaced by a new ArrayList, so the first call on a
            // fresh Items works.
            if (user_digg == null) user_digg = new java.util.ArrayList<>();
            // user_digg is an inner class of BaoliaoList, so this creation uses the BaoliaoList
            // that encloses this Items.
            user_digg digg = new user_digg();
            digg.setUsername(diggname);
            // Example: with entries for a and b and diggname c, the list becomes c, a, b. No check
            // for a repeated name is made, so the same name can be stored twice.
            user_digg.add(0, digg);
        }
    }
    public class Files implements Serializable{
        private String ftype;
        private String file;

        public String getFtype() {
            return ftype;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setFtype(String ftype) {
            this.ftype = ftype;
        }
    }

    public  class user_digg implements Serializable{
        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
