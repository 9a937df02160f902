/*
 * Models a list response whose data is a list of Comment entries. Each entry carries the ids uid
 * and id, username and userface, content, adminreplycontent, and the reply fields replyuser,
 * replycontent and replyuserid. Comment is a static nested class, so entries can be created and
 * filled without a CommentList. The outer class only adds the data list to what BaseInfo provides,
 * and no field in either class has a default value.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class CommentList extends BaseInfo {
    /**
     * Null until setData is called; its accessors sit after the nested Comment class.
     */
    private List<Comment> data;

    public static class Comment{
        /**
         * uid and id are ints that read 0 when never set, which a caller cannot tell apart from a
         * real 0.
         */
        private int uid;
        private String from;
        private String img;
        private int id;
        /**
         * A boxed Long, so it is null until set, and unboxing a null time throws
         * NullPointerException.
         */
        private Long time;
        private String replycontent;
        private String replyuser;
        private String username;
        private String userface;
        private String adminreplycontent;
        private String content;
        private String replyuserid;

        public String getAdminreplycontent() {
            return adminreplycontent;
        }

        public String getContent() {
            return content;
        }

        public String getFrom() {
            return from;
        }

        public String getImg() {
            return img;
        }

        public Long getTime() {
            return time;
        }

        public String getReplyuserid() {
            return replyuserid;
        }

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public String getReplyuser() {
            return replyuser;
        }

        public String getUserface() {
            return userface;
        }

        public String getUsername() {
            return username;
        }

        public void setAdminreplycontent(String adminreplycontent) {
            this.adminreplycontent = adminreplycontent;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public void setReplyuser(String replyuser) {
            this.replyuser = replyuser;
        }

        public void setReplyuserid(String replyuserid) {
            this.replyuserid = replyuserid;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUsername(String username) {
            this.username = username;
        }


    }

    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }
}
