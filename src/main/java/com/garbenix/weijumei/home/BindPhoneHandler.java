/*
 * Handles two message codes for BindPhoneActivity. Code 0 is one tick of the resend countdown,
 * posted by CountdownTicker. Code 1 carries an event in arg1, a result in arg2 and a payload in
 * obj: on result -1, event 2 toasts that a code was sent and event 3 calls bindPhone, and any
 * other result shows a JSON error detail and resets the buttons.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneHandler extends Handler {

	final BindPhoneActivity activity;

    BindPhoneHandler( BindPhoneActivity activity ) {
        this.activity = activity;
    }

    /**
     * 处理消息
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            try {
            	// The count is decremented before it is checked. Starting from 3, the ticks show 2
            	// and then 1, and the third tick reaches 0, removes the runnable and re-enables
            	// the button. Each tick that is still above zero reposts countdownRunnable one
            	// second later.
            	--activity.countdown;
                if (activity.countdown <= 0) {
                	activity.handler.removeCallbacks(activity.countdownRunnable);
                	activity.getCodeButton.setEnabled(true);
                	activity.getCodeButton.setText(activity.res.getString(R.string.get_code));
                	activity.getCodeButton.setBackgroundResource(R.drawable.btn_login_green_selector);
                } else {
                	activity.handler.postDelayed(activity.countdownRunnable, 1000);
                	activity.getCodeButton.setText(String.format("%d%s", activity.countdown, "秒后重发"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 1:
            try {
                int event = message.arg1;
                int result = message.arg2;
                Object data = message.obj;
                // With result -1 and an event other than 2 or 3, nothing happens apart from
                // dismissing the dialog below.
                if (result == -1) {
                    if (event == 2) {
                        // 验证码已发送
                    	AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.serial_sent), activity.res);
                    } else if (event == 3) {
                        // 匹配验证码成功
                    	activity.bindPhone();
                    }
                } else {
                    // 根据服务器返回的网络错误，给toast提示
                    System.out.println("异常信息：" + ((Throwable) data).getMessage());
                    // The Throwable's message is parsed as a JSON object and its "detail" value is
                    // shown. A message that is not JSON, or that lacks detail, throws
                    // JSONException, and the catch resets the same buttons without a toast.
                    JSONObject jsonObject = new JSONObject(((Throwable) data).getMessage());
                    AppUtils.showCustomToast(LoadApp.getAppContext(), jsonObject.get("detail").toString(), activity.res);
                    activity.handler.removeCallbacks(activity.countdownRunnable);
                    activity.submitButton.setEnabled(true);
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(activity.res.getString(R.string.get_code));
                    activity.getCodeButton.setBackgroundResource(R.drawable.btn_login_green_selector);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.handler.removeCallbacks(activity.countdownRunnable);
                activity.submitButton.setEnabled(true);
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText(activity.res.getString(R.string.get_code));
                activity.getCodeButton.setBackgroundResource(R.drawable.btn_login_green_selector);
            }
            // This runs after both the success and the error result paths of code 1.
            activity.dismissLoadingDialog();
            break;
        default:
            break;
        }
    }
}
