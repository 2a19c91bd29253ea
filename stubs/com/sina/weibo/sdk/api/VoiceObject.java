// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): voice in a Weibo share.
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
