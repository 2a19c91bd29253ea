// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth): an error reported to an IUiListener.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
