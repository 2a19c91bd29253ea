/*
 * Forwards each SMS SDK event to a RegisterHandler for RegisterActivity as message 1, with event
 * as arg1, result as arg2 and data as obj.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;

import cn.smssdk.EventHandler;

class RegisterSmsEventHandler extends EventHandler {
    // 短信结果交给 RegisterHandler（消息 1）处理
    final Handler handler;

    RegisterSmsEventHandler(RegisterActivity activity) {
        handler = new RegisterHandler(activity);
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        // The handler is bound to the looper of the thread that built this object, so the event is
        // handled there instead of on the SDK's calling thread.
        handler.obtainMessage(1, event, result, data).sendToTarget();
    }
}
