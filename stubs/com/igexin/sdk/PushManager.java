// Stand-in for the Getui push SDK (com.igexin.sdk): client id, push on/off, receipts; pushes arrive as Getui's broadcast.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private static final List<String> feedback = new ArrayList<String>();

    public static PushManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
    }

    /** Registers once (client id made and kept, push on) and tells the app its client id. */
    public void initialize(Context context) {
        // This stub makes the client id locally, where Getui gets it from its server.
        if (getClientid(context) == null) {
            prefs(context).edit().putString("clientid", UUID.randomUUID().toString().replace("-", ""))
                    .putBoolean("on", true).commit();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", PushConsts.GET_CLIENTID);
        bundle.putString("clientid", getClientid(context));
        broadcast(context, bundle);
    }

    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("on", true).commit();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("on", false).commit();
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("on", false);
    }

    /**
     * Receipts only go to an in-memory list here, where Getui sends them to its server.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (taskid == null || messageid == null) {
            return false;
        }
        synchronized (feedback) {
            feedback.add(taskid + ":" + messageid + ":" + actionid);
        }
        return true;
    }

    /** Receipts sent so far, as "taskid:messageid:actionid". */
    public static List<String> feedback() {
        synchronized (feedback) {
            return new ArrayList<String>(feedback);
        }
    }

    /** Plays Getui's server: a push to this device, delivered (while push is on) as the broadcast the app's receiver handles. */
    public static boolean push(Context context, String taskid, String messageid, byte[] payload) {
        if (!instance.isPushTurnedOn(context)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", PushConsts.GET_MSG_DATA);
        bundle.putString("taskid", taskid);
        bundle.putString("messageid", messageid);
        bundle.putByteArray("payload", payload);
        broadcast(context, bundle);
        return true;
    }

    /** Getui's broadcast: action "com.igexin.sdk.action." + the manifest's PUSH_APPID meta-data, to this package. */
    private static void broadcast(Context context, Bundle bundle) {
        try {
            String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
            context.sendBroadcast(new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName()).putExtras(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
