// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth): the callback of login, user info and share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
