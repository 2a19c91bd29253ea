// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): a text + image + media Weibo message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
