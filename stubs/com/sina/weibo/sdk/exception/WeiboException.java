// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.exception): a Weibo SDK error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
