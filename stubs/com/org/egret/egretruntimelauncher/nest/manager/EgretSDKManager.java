// Stand-in for the Egret runtime launcher (com.org.egret.egretruntimelauncher.nest.manager): the game engine's pay hand-off.
package com.org.egret.egretruntimelauncher.nest.manager;

import org.json.JSONObject;

public class EgretSDKManager {
    private static JSONObject lastPayResult;

    /** No game engine runs here: the pay page reports to this listener, which keeps the result (unpaid until it says 0). */
    public static OnPayProcessListener payProcessListener = new OnPayProcessListener() {
        public void finishPayProcess(JSONObject result) {
            lastPayResult = result;
        }
    };

    /** The last result the pay page reported (null: no payment finished). */
    public static JSONObject lastPayResult() {
        return lastPayResult;
    }
}
