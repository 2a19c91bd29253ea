/*
 * Main-thread handler for LoginPhoneActivity with two kinds of message. what 0 is one tick of the
 * resend countdown; what 1 carries an event with a kind in arg1, a result in arg2 and data or an
 * error in obj. It enables and resets the send-code and submit buttons and, when arg1 is 3 with a
 * success result, starts registration.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

class CountdownHandler extends Handler {
    final LoginPhoneActivity activity;

    CountdownHandler(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // Example: at 2 a tick leaves 1, reposts the task and shows "1秒后重发"; the next tick
            // reaches 0 and resets the button. Reposting keeps the ticks coming, and
            // resetSendCodeButton stops them.
            activity.countdownSeconds--;
            if (activity.countdownSeconds <= 0) {
                resetSendCodeButton();
            } else {
                activity.countdownHandler.postDelayed(activity.countdownTask, 1000);
                activity.sendCodeButton.setText(String.format("%d%s", activity.countdownSeconds, "秒后重发"));
            }
            break;
        case 1:
            try {
                // arg2 of -1 is treated as success; any other value means obj holds a Throwable.
                if (msg.arg2 == -1) {
                    if (msg.arg1 == 2) {
                        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.toast_send_code_successful), activity.res);
                    } else if (msg.arg1 == 3) {
                        // 验证码正确，注册账户
                        activity.registerAccount();
                        // Leaves the switch before dismissLoadingDialog, so the dialog stays up
                        // while registration runs.
                        break;
                    }
                } else {
                    // The Throwable's message is parsed as JSON and its "detail" field shown; a
                    // message that is not such JSON lands in the catch, which resets the buttons
                    // the same way.
                    JSONObject error = new JSONObject(((Throwable) msg.obj).getMessage());
                    AppUtils.showCustomToast(LoadApp.getAppContext(), error.get("detail").toString(), activity.res);
                    activity.submitButton.setEnabled(true);
                    resetSendCodeButton();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.submitButton.setEnabled(true);
                resetSendCodeButton();
            }
            activity.dismissLoadingDialog();
            break;
        }
    }

    private void resetSendCodeButton() {
        // Removing pending callbacks stops further ticks when an error resets the button before
        // the count reaches 0.
        activity.countdownHandler.removeCallbacks(activity.countdownTask);
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(activity.res.getString(R.string.resend_text));
        activity.sendCodeButton.setBackgroundResource(R.drawable.send_code_button_bg);
    }
}
