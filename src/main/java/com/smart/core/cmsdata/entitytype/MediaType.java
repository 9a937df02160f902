package com.smart.core.cmsdata.entitytype;

/**
 * Media kind of a banner entry; VIDEO makes the banner item show its video marker.
 */
public enum MediaType {
    /**
     * NEWS items show no video marker.
     */
    NEWS,
    VIDEO
}
