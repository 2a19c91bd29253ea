/*
 * Holds the trade network status in a lazily created singleton and pushes status codes to the
 * current activity when it implements TradeNetMessageReceiver. A daemon timer, started by
 * startDefaultCheck or startCheckTimer2, runs TradeNetCheckTask, which calls notifyNetworkDisabled
 * and notifyNetworkResumed. The static networkDisabledNotified flag, shared with that task, lets a
 * disconnect be reported once until a reconnect clears it. setNetStatus ignores repeated values,
 * so each change is dispatched once.
 */
package com.garbenix.weijumei.broadcast;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.garbenix.weijumei.common.BaseActivity;

import java.util.Timer;

public class TradeNetInfoBroadcast extends BaseActivity {

    /**
     * 交易网络状态值
     */
    private int netStatus = 0;

    private static TradeNetInfoBroadcast instance;

    private TradeNetInfoBroadcast() {

    }

    public static TradeNetInfoBroadcast getInstance() {
        if (instance == null) {
            instance = new TradeNetInfoBroadcast();
        }
        return instance;
    }

    /**
     * 标志是否通知过交易网络断开
     */
    static boolean networkDisabledNotified = false;

    /**
     * 通知网络恢复（由定时器调用）
     */
    void notifyNetworkResumed(TradeNetMessageReceiver receiver) {
        // Clearing the flag lets the next disconnect be reported again; -2 is the code
        // TradeNetHandler treats as network resumed.
        networkDisabledNotified = false;
        if (receiver != null)
            receiver.receiveTradeNetMessage(-2);
    }

    /**
     * 通知网络断开（由定时器调用）
     */
    final void notifyNetworkDisabled(TradeNetMessageReceiver receiver) {
        // Status 0 is set on every disconnect tick, but setNetStatus dispatches only on the first
        // one after a different status.
        setNetStatus(0);
        //如果连接被断开并未通知，则进行通知
        if (receiver != null && !networkDisabledNotified) {
            System.out.println("~~~~~~~send network message~~~~~~~~~");
            receiver.receiveTradeNetMessage(-1); //收到通知为-1，将通知交由用户处理
        }
        // The flag is set even when receiver is null, so that disconnect is never reported to a
        // receiver that appears later; only a reconnect clears it.
        networkDisabledNotified = true;
    }

    /**
     * 设置交易网络状态
     *
     * @param aNetStatus 交易网络状态值
     * @return 成功返回true ，否则返回 false
     * <p>
     * 如果网络状态没有改变，则返回false
     */
    public synchronized boolean setNetStatus(int aNetStatus) {
        // Example: with status 2, setNetStatus(2) returns false with no dispatch, while
        // setNetStatus(3) logs, stores, dispatches and returns true.
        if (netStatus == aNetStatus)
            return false;
        switch (aNetStatus) {
            case 0:
            case 3:
            case 4:
            case 5:
                Log.e("TradeNetInfoBroadcast", "old netStatus:" + netStatus + ">>>new netStatus:" + aNetStatus);
        }
        this.netStatus = aNetStatus;
        dispatchNetStatus();
        return true;
    }

    /**
     * 分发netStatus事件(惰性分发，没有消息接收者，不做任何处理)
     */
    private boolean dispatchNetStatus() {
        // Returns false and drops the status when the current activity is null or not a receiver;
        // nothing is kept for later delivery.
        Activity a = getCurrentActivity();
        if (a != null && a instanceof TradeNetMessageReceiver) {
            TradeNetMessageReceiver r = (TradeNetMessageReceiver) a;
            r.receiveTradeNetMessage(netStatus);
            return true;
        }
        return false;
    }

    /**
     * 网络检测的定时器
     */
    private Timer checkTimer;

    /**
     * 启动默认的定时器调用周期
     */
    public void startDefaultCheck() {
        startCheckTimer2(0L, 100L);
    }

    /**
     * 开启定时器
     *
     * @param aDelay  延迟启动时间(毫秒为单位)，小于0时按0处理
     * @param aPeriod 定时器调用间隔周期(毫秒为单位) <br>
     *                如果该值小于100，则按100处理
     */
    public void startCheckTimer2(long aDelay, long aPeriod) {
        // Only the first call creates and schedules a timer, and later calls are ignored whatever
        // their arguments; the timer thread is a daemon.
        if (checkTimer == null) {
            checkTimer = new Timer("NetworkCheckingTimer", true);
            long delay = aDelay;
            if (delay < 0L)
                delay = 0L;
            long period = aPeriod;
            if (period < 100L)
                period = 100L;
            // Example: startDefaultCheck passes (0, 100), so the task runs at once and then every
            // 100 ms; (-5, 20) becomes (0, 100).
            checkTimer.schedule(new TradeNetCheckTask(this), delay, period);
            Log.i("TradeNetInfoBroadcast", getClass().getSimpleName() + ".startCheckTimer() delay=" + delay + " period=" + period);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Only mobile and Wi-Fi are checked; any other transport counts as disconnected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobNetInfo != null && mobNetInfo.isConnected())//移动网络联接在线
                || (wifiNetInfo != null && wifiNetInfo.isConnected());
    }

}
