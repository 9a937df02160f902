package com.smart.core.cmsdata.entitytype;

/**
 * Content kind of a banner entry.
 */
public enum ContentType {
    /**
     * The only kind, so every banner entry has this value.
     */
    NORMAL
}
