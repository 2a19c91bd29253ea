// Stand-in for Mob SMSSDK (cn.smssdk): sends a code it makes per phone, checks it, reports to the EventHandlers on a worker thread.
package cn.smssdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();

    /**
     * The context and keys are ignored in this stub, whereas the real SMSSDK needs them to
     * register the app before any request.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /** The code last sent by SMS to this phone and not yet used (what its owner reads). */
    public static String sentCode(String country, String phone) {
        return codes.get(country + " " + phone);
    }

    public static void getVerificationCode(String country, String phone) {
        // No SMS is sent in this stub. The code is only stored for sentCode to read. It is four
        // digits, zero-padded from nextInt(10000), so 42 gives "0042".
        codes.put(country + " " + phone, String.format("%04d", random.nextInt(10000)));
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && codes.remove(country + " " + phone, code)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":468,\"detail\":\"需要校验的验证码错误\"}"));
        }
    }

    private static void report(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
