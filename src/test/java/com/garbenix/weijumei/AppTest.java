/*
 * Base for the Robolectric tests: a static initializer starts one backend server per JVM on the
 * loopback address and snapshots AppConfig's mutable fields, which freshProcessFlags puts back
 * before each test. Tests drive activities with launch, click and type, and pump the main looper
 * through waitUntil or nextStarted because network callbacks arrive on the main thread. api and
 * loggedInUser call the backend directly over HTTP to set up server-side state and the app's saved
 * session. finishPendingRequests drains the HTTP client's thread pool after each test so callbacks
 * don't run in the next one, and installWeChat and weChatAnswers simulate WeChat being installed
 * and replying.
 */
package com.garbenix.weijumei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 测试基类：在本机回环地址上起后台替身（每个 JVM 一次），并提供启动界面、等待回调的帮助方法
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** AppConfig 里界面之间传递的标志在新进程中的值 */
    private static final Map<Field, Object> FRESH_CONFIG = new HashMap<>();

    static {
        // The system property is a JVM-wide flag: System belongs to the bootstrap class loader and
        // is shared by every Robolectric sandbox, so only the first sandbox to initialize AppTest
        // starts a server.
        if (System.getProperty("weijumei.server") == null) {
            try {
                // 由系统类加载器加载：不受 Robolectric 插桩（假时钟）影响，整个 JVM 只起一个
                Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("backend.BackendServer");
                Object server = cls.getMethod("start", int.class).invoke(null, 0);
                System.setProperty("weijumei.server", "http://127.0.0.1:" + cls.getMethod("port").invoke(server));
            } catch (ReflectiveOperationException e) {
                // A missing or failing backend class aborts class initialization, so every test in
                // the sandbox fails rather than running without a server.
                throw new IllegalStateException(e);
            }
        }
        try {
            // The snapshot is taken at class initialization, before any test runs, and holds each
            // public non-final field of AppConfig read as a static; final constants are skipped
            // because they cannot be reassigned.
            for (Field f : AppConfig.class.getFields()) {
                if (!Modifier.isFinal(f.getModifiers())) {
                    FRESH_CONFIG.put(f, f.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 每个测试如同新启动的进程：标志回到初值 */
    @Before
    public void freshProcessFlags() throws IllegalAccessException {
        // Static fields outlive a single test within a sandbox, so without this reset a flag set
        // by one test would still be set in the next.
        for (Map.Entry<Field, Object> e : FRESH_CONFIG.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    /** 测试结束前让还在路上的请求回来，回调在本测试内运行，不落到下一个测试的界面上 */
    @After
    public void finishPendingRequests() throws Exception {
        // HttpClient's private client field is read by reflection with a null receiver, so it must
        // be static; the executor behind it reports running and queued requests.
        Field field = HttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) field.get(null)).getThreadPool();
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        // The loop stops after three consecutive passes (about 60 ms) with no active or queued
        // task, or after 5 seconds; a busy pass resets the count to 0, so a request queued by a
        // callback run during idle() keeps the loop going.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** 以调用方构造的 Intent 启动界面（create/start/resume/visible） */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The caller's Intent is changed in place: its component is set to cls within the test
        // application, whatever it named before.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** 运行主线程消息循环，直到条件成立（网络回调在主线程上到达） */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The 15-second limit uses wall-clock time, not the looper's clock, and the condition is
        // checked before the first idle(), so a condition that already holds returns without
        // running the looper.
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
            // Assertion failures and runtime exceptions from the condition propagate unchanged;
            // only checked exceptions are wrapped in an AssertionError.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 界面启动的下一个 Activity 的 Intent（没有则为 null） */
    protected static Intent nextStarted() {
        // Idling first lets startActivity calls posted to the main looper take place;
        // getNextStartedActivity removes the Intent it returns, so each started activity is
        // reported once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Sets the text without idling, so work the text change posts runs only at the next idle.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        // Idling after the click runs whatever the click handler posted, so the caller sees its
        // effects immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 直接调用后台替身（不经过界面）：POST 表单，返回 JSON */
    protected static JSONObject api(String module, String action, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            // keyValues alternate name and value: ("a", "1", "b", "x y") becomes a=1&b=x+y; only
            // values are URL-encoded, and an odd count throws, which the catch turns into an
            // AssertionError.
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            // module and action go into the query string as m and a; setDoOutput makes the request
            // a POST with the form as its body.
            HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.baseUrl + "/index.php?g=App&m=" + module + "&a=" + action).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, which also ends up as an
            // AssertionError.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            String text = bytes.toString("UTF-8"); // 上传接口答纯文本（如 "100,7"），放在 raw 里
            // Only text starting with '{' is parsed as an object, so any other answer, a JSON
            // array included, comes back under raw.
            return text.startsWith("{") ? new JSONObject(text) : new JSONObject().put("raw", text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 最近一条 Toast 的文字（AppUtils.showCustomToast 用自定义视图，文字在 toast_text 里） */
    protected static String toastText() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, and falls back to the shadow's recorded text
        // when the toast has no custom view.
        return t == null ? null : t.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                : ((android.widget.TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** 把界面布局在一个很高的窗口里（列表的行都摆出来），再像手指那样把列表滚到底停下：触发它的 OnScrollListener */
    protected static void scrollToEnd(Activity activity, android.widget.AbsListView list) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at exactly 480 by 20000 pixels gives the list
        // room to create a view for every row before the scroll event.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 20000);
        // The listener is read from AbsListView's private field and called directly with
        // SCROLL_STATE_IDLE; the list must already have a listener, otherwise the value is null
        // and the call throws.
        java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** 让本机“装上”微信：微信 SDK（不校验签名时）只看包 com.tencent.mm 在不在 */
    protected static void installWeChat() {
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        // The package and its ApplicationInfo carry the same name before the shadow package
        // manager registers the package.
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** 微信处理完应用的请求后，把答复送回应用：返回它发给 WXEntryActivity 的 Intent */
    protected static Intent weChatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + AppConfig.WECHAT_APP_ID;
        args.bundle = b;
        // send starts an activity in the package named by targetPkgName, with the response fields
        // from toBundle in the bundle, so nextStarted picks up that Intent and a test can pass it
        // to launch.
        com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return nextStarted();
    }

    /** 打开“发现”标签，等应用列表到达 */
    protected static void findTab() {
        // moreApps is cleared first so the wait cannot be met by a list left from an earlier test;
        // the two lists must hold at least four apps together before this returns.
        ApplicationFragment.moreApps = null;
        click(launch(FrameMainActivity.class), R.id.find_linear);
        waitUntil(() -> ApplicationFragment.moreApps != null && ApplicationFragment.apps.size() + ApplicationFragment.moreApps.size() >= 4);
    }

    /** 点列表里名为 name 的应用，返回打开的界面 */
    protected static Intent tapApp(android.widget.ListView list, java.util.List<?> apps, String name) {
        for (int i = 0; i < apps.size(); i++) {
            // Entries are cast to AppEntry and matched by exact name; the row is clicked with both
            // position and id set to its index, and a missing name fails with an AssertionError.
            if (name.equals(((AppEntry) apps.get(i)).getName())) {
                list.performItemClick(null, i, i);
                return nextStarted();
            }
        }
        throw new AssertionError("no app " + name);
    }

    /** 一个新的手机号 */
    protected static String newPhone() {
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
        // the number always has 11 digits, e.g. 0 yields 13910000000.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** 在后台注册一个新用户并登录，会话与账号信息存到应用保存它们的地方；返回手机号 */
    protected static String loggedInUser(String nickname) throws Exception {
        String phone = newPhone();
        // The password sent to register and login is encrypted with AppConfig.ENCRYPT_KEY, while
        // the preferences keep the plain form.
        String password = CryptoUtils.encrypt("secret1", AppConfig.ENCRYPT_KEY);
        api("User", "register", "username", phone, "password", password, "nickname", nickname);
        JSONObject login = api("User", "login", "username", phone, "password", password);
        // The login reply supplies the session id and, in its data object, the uid and image;
        // commit writes the preferences synchronously, so activities launched right after see
        // them.
        LoadApp.setSessionId(login.getString("session"));
        JSONObject data = login.getJSONObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).edit()
                .putString("username", phone).putString("password", "secret1").putString("nickname", nickname)
                .putString("uid", data.getString("id")).putString("image", data.getString("headimgurl"))
                .putInt("type", 1).commit();
        return phone;
    }
}
