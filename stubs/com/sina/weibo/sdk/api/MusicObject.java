// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): music in a Weibo share.
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
