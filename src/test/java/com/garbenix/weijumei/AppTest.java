package com.garbenix.weijumei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * 测试基类：在本机回环地址上起后台替身（每个 JVM 一次），并提供启动界面、等待回调的帮助方法
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        if (System.getProperty("weijumei.server") == null) {
            try {
                // 由系统类加载器加载：不受 Robolectric 插桩（假时钟）影响，整个 JVM 只起一个
                Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("backend.BackendServer");
                Object server = cls.getMethod("start", int.class).invoke(null, 0);
                System.setProperty("weijumei.server", "http://127.0.0.1:" + cls.getMethod("port").invoke(server));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 以调用方构造的 Intent 启动界面（create/start/resume/visible） */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** 运行主线程消息循环，直到条件成立（网络回调在主线程上到达） */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 界面启动的下一个 Activity 的 Intent（没有则为 null） */
    protected static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 直接调用后台替身（不经过界面）：POST 表单，返回 JSON */
    protected static JSONObject api(String module, String action, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.baseUrl + "/index.php?g=App&m=" + module + "&a=" + action).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 一个新的手机号 */
    protected static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** 在后台注册一个新用户并登录，会话与账号信息存到应用保存它们的地方；返回手机号 */
    protected static String loggedInUser(String nickname) throws Exception {
        String phone = newPhone();
        String password = CryptoUtils.encrypt("secret1", AppConfig.ENCRYPT_KEY);
        api("User", "register", "username", phone, "password", password, "nickname", nickname);
        JSONObject login = api("User", "login", "username", phone, "password", password);
        LoadApp.setSessionId(login.getString("session"));
        JSONObject data = login.getJSONObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).edit()
                .putString("username", phone).putString("password", "secret1").putString("nickname", nickname)
                .putString("uid", data.getString("id")).putString("image", data.getString("headimgurl"))
                .putInt("type", 1).commit();
        return phone;
    }
}
