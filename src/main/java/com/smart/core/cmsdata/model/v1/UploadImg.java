/*
 * Models a response whose data is one Img holding img and imgshow strings. Img is an inner class,
 * so an Img is created through an enclosing UploadImg, and data stays null until setData is
 * called.
 */
package com.smart.core.cmsdata.model.v1;

public class UploadImg extends BaseInfo{
    private  Img data;

    public Img getData() {
        return data;
    }

    public  class Img {
        private String img;//返回的图片地址
        private String imgshow;

        public String getImg() {
            return img;
        }

        public String getImgshow() {
            return imgshow;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setImgshow(String imgshow) {
            this.imgshow = imgshow;
        }
    }
    public void setData(Img data) {
        this.data = data;
    }
}
