/*
 * Drives the registration screen from two kinds of messages. What 0 is one step of the resend
 * countdown, decrementing countdownSeconds and reposting countdownTask each second until the
 * get-code button can be re-enabled. What 1 carries the result of a verification-code step in
 * arg1, arg2 and obj, leading to a toast, a call to doRegister, or restored buttons on error. Both
 * paths share the activity's buttons, countdown fields and loading dialog.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                try {
                    // Example: from 60 the first message leaves 59 and shows "59秒后重发"; when 1
                    // becomes 0 the pending task is removed and the button restored.
                    activity.countdownSeconds--;
                    if (activity.countdownSeconds <= 0) {
                        activity.countdownHandler
                                .removeCallbacks(activity.countdownTask);
                        activity.getCodeButton.setEnabled(true);
                        activity.getCodeButton.setText(activity.res
                                .getString(R.string.register_get_code));
                        activity.getCodeButton
                                .setBackgroundResource(R.drawable.register_countdown_btn);
                    } else {
                        // Rescheduling only while seconds remain is what keeps the countdown
                        // ticking once per 1000 ms and stops it at zero.
                        activity.countdownHandler.postDelayed(
                                activity.countdownTask, 1000);
                        activity.getCodeButton.setText(String.format("%s%s",
                                activity.countdownSeconds, "秒后重发"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                try {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // result -1: completed; event 2: code sent, event 3: code verified
                    if (result == -1) {
                        if (event == 2) {
                            AppUtils.showCustomToast(LoadApp.getAppContext(),
                                    activity.res
                                            .getString(R.string.register_code_sent),
                                    activity.res);
                        } else if (event == 3) {
                            activity.doRegister();
                        }
                    } else {
                        // The failure path expects obj to be a Throwable whose message is JSON
                        // with a "detail" field, shown as the toast; the countdown is stopped and
                        // both buttons re-enabled so the user can retry.
                        System.out.println("异常信息："
                                + ((Throwable) data).getMessage());
                        final JSONObject jsonObject = new JSONObject(
                                ((Throwable) data).getMessage());
                        AppUtils.showCustomToast(LoadApp.getAppContext(),
                                jsonObject.get("detail").toString(), activity.res);
                        activity.countdownHandler
                                .removeCallbacks(activity.countdownTask);
                        activity.submitButton.setEnabled(true);
                        activity.getCodeButton.setEnabled(true);
                        activity.getCodeButton.setText(activity.res
                                .getString(R.string.register_get_code));
                        activity.getCodeButton
                                .setBackgroundResource(R.drawable.register_countdown_btn);
                    }
                } catch (Exception e) {
                    // A non-Throwable obj or an unparseable message lands here, restoring the same
                    // buttons as the error branch but without a toast.
                    e.printStackTrace();

                    activity.countdownHandler
                            .removeCallbacks(activity.countdownTask);
                    activity.submitButton.setEnabled(true);
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(activity.res
                            .getString(R.string.register_get_code));
                    activity.getCodeButton
                            .setBackgroundResource(R.drawable.register_countdown_btn);
                }
                // Runs for every what-1 message, including a completed result whose event is
                // neither 2 nor 3.
                activity.dismissLoadingDialog();
                break;
            default:
                break;
        }
    }
}
