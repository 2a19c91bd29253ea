package com.garbenix.weijumei.home;

import android.util.Log;

import com.a.a.a.q;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import b.a.a.a.e_2;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyMarkResponseHandler extends q {

    final ModifyMarkActivity modifyMarkActivity;

    ModifyMarkResponseHandler(ModifyMarkActivity modifyMarkActivity) {
        this.modifyMarkActivity = modifyMarkActivity;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        System.out.println("Modify Mark JSONObject~~~~~~~~~~~"
                + response.toString());
        try {
            int resultCode = response.getInt("status");
            if (resultCode == 1) {
                PersonalInfoEditActivity.markDescText
                        .setText(modifyMarkActivity.descriptionInput.getText()
                                .toString().trim());
                PersonalCenterActivity.markDescView
                        .setText(modifyMarkActivity.descriptionInput.getText()
                                .toString().trim());
                modifyMarkActivity.finish();
            } else if (resultCode == -16) {
                AppUtils.logout(LoadApp.getAppContext());
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    response.getString("msg"), modifyMarkActivity.res);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    modifyMarkActivity.res.getString(R.string.internet_error),
                    modifyMarkActivity.res);
        }
        modifyMarkActivity.dismissLoadingDialog();
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        modifyMarkActivity.showFailure();
    }

    @Override
    public void a(int statusCode, e_2[] headers,
                  String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        modifyMarkActivity.showFailure();
    }

}
