// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): a web page in a Weibo share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
