/*
 * Listens for Tencent tauth UI callbacks. A completed call shows the raw JSON reply as a toast, an
 * error goes to the activity's result display with its code, message and detail, and a cancel is
 * forwarded to NetworkUtil.
 */
package com.garbenix.weijumei.common;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.NetworkUtil;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {

  final BaseActivity activity;

  protected BaseUiListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(Object response) {
    // This cast is unchecked; subclasses can override showJsonResult to handle the reply
    // differently.
    showJsonResult((JSONObject) response);
  }

  protected void showJsonResult(JSONObject response) {
    AppUtils.showCustomToast(LoadApp.getAppContext(), response.toString(),
        activity.res);
  }

  @Override
  public void onError(UiError e) {
    activity.showResult("onError:", "code:" + e.errorCode + ", msg:"
        + e.errorMessage + ", detail:" + e.errorDetail);
  }

  @Override
  public void onCancel() {
    NetworkUtil.notifyCancelled();
  }
}
