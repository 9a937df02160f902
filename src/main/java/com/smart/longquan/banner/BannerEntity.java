/*
 * Plain data holder for one banner slide: the value, title, image URL, duration text and media and
 * content types, all set once by the constructor and read through public fields.
 */
package com.smart.longquan.banner;

import com.smart.core.cmsdata.entitytype.ContentType;
import com.smart.core.cmsdata.entitytype.MediaType;

public class BannerEntity {

    public String value;

    public String img;

    public String title;

    public String duration;

    public MediaType mType;

    public ContentType cType;

    /**
     * Parameters come in the order value, title, img, which differs from the field order, so
     * callers must pass the title before the image URL.
     */
    public BannerEntity(String value, String title, String img, String duration, MediaType mType, ContentType cType){
        this.value = value;
        this.title = title;
        this.img = img;
        this.duration = duration;
        this.mType = mType;
        this.cType = cType;
    }


}
