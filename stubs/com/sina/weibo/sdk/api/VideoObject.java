// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): video in a Weibo share.
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
