/*
 * Stand-in for the Sina Weibo SDK: a Weibo share made of a text and an image part.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
