/*
 * Nests file records: UploadImgs adds one field, data, to what it inherits from BaseInfo, and Data
 * holds up to six file entries in the fixed slots onefile0 to onefile5. Each slot has its own
 * class, Onefile0 to Onefile5, yet all six declare the same four fields (exts, showimg, type and
 * img) with plain accessors. Code that reads several slots has to call each slot's getter by name,
 * since the slot types share no common supertype to loop over.
 */
package com.smart.core.cmsdata.model.v1;

public class UploadImgs extends BaseInfo {
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Null until setData is called; nothing in this class creates a Data on its own.
     */
    private Data data;

    /**
     * Inner, not static: a Data can only be created against an existing UploadImgs instance, for
     * example upload.new Data(), and it keeps a reference to that instance.
     */
    public class Data {
        /**
         * Each slot is null until its setter runs, so an absent file reads as null rather than as
         * an empty entry.
         */
        private UploadImgs.Onefile0 onefile0;
        private UploadImgs.Onefile1 onefile1;
        private UploadImgs.Onefile2 onefile2;
        private UploadImgs.Onefile3 onefile3;
        private UploadImgs.Onefile4 onefile4;
        private UploadImgs.Onefile5 onefile5;

        public UploadImgs.Onefile0 getOnefile0() {
            return onefile0;
        }

        public void setOnefile0(UploadImgs.Onefile0 onefile0) {
            this.onefile0 = onefile0;
        }

        public UploadImgs.Onefile1 getOnefile1() {
            return onefile1;
        }

        public void setOnefile1(UploadImgs.Onefile1 onefile1) {
            this.onefile1 = onefile1;
        }

        public UploadImgs.Onefile2 getOnefile2() {
            return onefile2;
        }

        public void setOnefile2(UploadImgs.Onefile2 onefile2) {
            this.onefile2 = onefile2;
        }

        public UploadImgs.Onefile3 getOnefile3() {
            return onefile3;
        }

        public void setOnefile3(UploadImgs.Onefile3 onefile3) {
            this.onefile3 = onefile3;
        }

        public UploadImgs.Onefile4 getOnefile4() {
            return onefile4;
        }

        public void setOnefile4(UploadImgs.Onefile4 onefile4) {
            this.onefile4 = onefile4;
        }

        public UploadImgs.Onefile5 getOnefile5() {
            return onefile5;
        }

        public void setOnefile5(UploadImgs.Onefile5 onefile5) {
            this.onefile5 = onefile5;
        }
    }

    /**
     * Like the other five entry classes this is inner, so creating one needs an enclosing
     * UploadImgs, as in upload.new Onefile0(). The six types are distinct, so an Onefile1 cannot
     * be stored in the onefile0 slot even though the fields match.
     */
    public class Onefile0 {
        /**
         * exts, showimg and img are Strings and stay null until set.
         */
        private String exts;
        private String showimg;
        /**
         * An int, so an entry whose type was never set reports 0, which cannot be told apart from
         * a real 0.
         */
        private int type;
        private String img;

        public String getExts() {
            return exts;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Same four fields as Onefile0, kept as a separate type for slot onefile1.
     */
    public class Onefile1 {
        private String exts;
        private String showimg;
        private int type;
        private String img;

        public String getExts() {
            return exts;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Backs slot onefile2 only. Changing a field here does not change the other entry classes, so
     * a new field has to be added to all six to keep them matching.
     */
    public class Onefile2 {
        private String exts;
        private String showimg;
        private int type;
        private String img;

        public String getExts() {
            return exts;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public class Onefile3 {
        private String exts;
        private String showimg;
        private int type;
        private String img;

        public String getExts() {
            return exts;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public class Onefile4 {
        private String exts;
        private String showimg;
        private int type;
        private String img;

        public String getExts() {
            return exts;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Last of the six: Data has no slot beyond onefile5, so a seventh file would need a new class,
     * a new field and a new accessor pair.
     */
    public class Onefile5 {
        private String exts;
        private String showimg;
        private int type;
        private String img;

        public String getExts() {
            return exts;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

}
