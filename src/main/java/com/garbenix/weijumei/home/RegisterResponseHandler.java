package com.garbenix.weijumei.home;

import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import b.a.a.a.e_2;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends com.a.a.a.q {
    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        System.out.println("Register JSONObject~~~~~~~~~~~" + response.toString());
        try {
            if (response.getInt("status") == 1) {
                activity.doLogin();
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
        }
        activity.submitButton.setEnabled(true);
        activity.dismissLoadingDialog();
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        if(null!=throwable)Log.d("ERROR",throwable.toString());
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }
}
