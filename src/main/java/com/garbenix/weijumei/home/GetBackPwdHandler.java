/*
 * Handles two message codes for the password-recovery screen on the activity's looper. Code 0
 * drives the resend countdown: countdownTask posts 0, this handler lowers countdownSeconds and
 * schedules the task again after 1000 ms until the counter reaches zero. Code 1 reports the result
 * of a request, with the request id in arg1, the state in arg2 and an error Throwable in obj.
 * Every failure path stops the countdown and makes both buttons usable again.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

class GetBackPwdHandler extends Handler {
    final GetBackPwdActivity getBackPwdActivity;

    GetBackPwdHandler(GetBackPwdActivity getBackPwdActivity) {
        this.getBackPwdActivity = getBackPwdActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            try {
                // Example with 3 seconds left: the first tick shows 2 and schedules again, the
                // next shows 1, and the third reaches 0 and restores the button.
                getBackPwdActivity.countdownSeconds--;
                if (getBackPwdActivity.countdownSeconds <= 0) {
                    // Cancels any pending run of the task so the counter cannot keep ticking below
                    // zero.
                    getBackPwdActivity.countdownHandler.removeCallbacks(getBackPwdActivity.countdownTask);
                    getBackPwdActivity.sendCodeButton.setEnabled(true);
                    getBackPwdActivity.sendCodeButton.setText(getBackPwdActivity.res.getString(R.string.resend_text));
                    getBackPwdActivity.sendCodeButton.setBackgroundResource(R.drawable.send_code_button_bg);
                } else {
                    // This scheduling is what keeps the loop going; without it the countdown stops
                    // after its first tick.
                    getBackPwdActivity.countdownHandler.postDelayed(getBackPwdActivity.countdownTask, 1000);
                    getBackPwdActivity.sendCodeButton.setText(String.format("%d%s", getBackPwdActivity.countdownSeconds, "秒后重发"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 1:
            try {
                int requestId = msg.arg1;
                int state = msg.arg2;
                Object obj = msg.obj;
                // State -1 leads to the branch keyed by requestId: 2 shows the success toast, 3
                // calls handleSendCodeError, and any other id does nothing.
                if (state == -1) {
                    if (requestId == 2) {
                        // 发送成功
                        AppUtils.showCustomToast(LoadApp.getAppContext(), getBackPwdActivity.res.getString(R.string.toast_send_code_successful), getBackPwdActivity.res);
                    } else if (requestId == 3) {
                        getBackPwdActivity.handleSendCodeError();
                    }
                } else {
                    System.out.println("异常信息：" + ((Throwable) obj).getMessage());
                    // The throwable's message must be JSON text with a detail field. If it is not,
                    // or if obj is not a Throwable, the exception lands in the catch, which does
                    // the same reset.
                    JSONObject error = new JSONObject(
                            ((Throwable) obj).getMessage());
                    AppUtils.showCustomToast(LoadApp.getAppContext(), error.get("detail").toString(), getBackPwdActivity.res);
                    // Stops the countdown and enables both submitButton and sendCodeButton so the
                    // user can try again.
                    getBackPwdActivity.countdownHandler.removeCallbacks(getBackPwdActivity.countdownTask);
                    getBackPwdActivity.submitButton.setEnabled(true);
                    getBackPwdActivity.sendCodeButton.setEnabled(true);
                    getBackPwdActivity.sendCodeButton.setText(getBackPwdActivity.res.getString(R.string.resend_text));
                    getBackPwdActivity.sendCodeButton.setBackgroundResource(R.drawable.send_code_button_bg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                getBackPwdActivity.countdownHandler.removeCallbacks(getBackPwdActivity.countdownTask);
                getBackPwdActivity.submitButton.setEnabled(true);
                getBackPwdActivity.sendCodeButton.setEnabled(true);
                getBackPwdActivity.sendCodeButton.setText(getBackPwdActivity.res.getString(R.string.resend_text));
                getBackPwdActivity.sendCodeButton.setBackgroundResource(R.drawable.send_code_button_bg);
            }
            // Runs after both state branches and after a caught exception.
            getBackPwdActivity.dismissLoadingDialog();
            break;
        }
    }
}
