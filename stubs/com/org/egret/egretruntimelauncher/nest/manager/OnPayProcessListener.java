// Stand-in for the Egret runtime launcher (com.org.egret.egretruntimelauncher.nest.manager): the game's pay result callback.
package com.org.egret.egretruntimelauncher.nest.manager;

import org.json.JSONObject;

public interface OnPayProcessListener {
    void finishPayProcess(JSONObject result);
}
