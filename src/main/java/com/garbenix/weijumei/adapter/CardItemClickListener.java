/*
 * Handles taps on cards of an AnimatedItemAdapter, whose views carry their list position as a tag.
 * A card with status 0 is marked: its status becomes 1, and the cached app list is updated and
 * rewritten to SharedPreferences. The static home list may then be rebuilt, and a red dot is flown
 * from the tapped view through adapter.flyToTarget. Any other card opens a screen chosen by its
 * type, then by its app type, and passes a URL built from the item and the session id. Every
 * exception is caught and printed.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.HomeFragment;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.home.CardAnimationActivity;
import com.garbenix.weijumei.home.CardListActivity;
import com.garbenix.weijumei.home.GameListActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.MarkActivity;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class CardItemClickListener implements View.OnClickListener {
    final AnimatedItemAdapter adapter;

    CardItemClickListener(AnimatedItemAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        try {

            // The tag must be an Integer position set by the adapter; a missing tag fails the
            // unboxing and ends in the outer catch.
            final int position = (int) v.getTag();

            final AppEntry item = (AppEntry) adapter.items.get(position);

            if (item.getStatus() == 0) {

                //标记
                item.setStatus(1);

                // The cached list may be absent, so a null result starts a fresh empty list that
                // the tapped item is then added to.
                List<AppEntry> aList = AppUtils.loadCachedList(adapter.context);

                if (aList == null) {

                    aList = new ArrayList<AppEntry>();
                }

                // An entry that is already collected is updated in place by matching id, so the
                // list gains no duplicate; only the first match is changed.
                if (adapter.isCollected(item.getId())) {

                    for (AppEntry app : aList) {

                        if (app.getId() == item.getId()) {

                            app.setStatus(1);

                            break;
                        }
                    }

                } else {

                    aList.add(item);
                }

                final SharedPreferences sharedPrefs = adapter.context
                        .getSharedPreferences(AppUtils.appInfoPrefsName, Context.MODE_PRIVATE);

                final SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

                // Serializing or writing may fail; that is only printed, and the animation still
                // runs, so the mark shows in memory even when it was not saved.
                try {

                    String string = AppUtils.serializeList(aList);

                    prefsEditor.putString(AppUtils.appKeyPrefsName, string);

                    prefsEditor.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // HomeFragment.items is static and shared. When AppConfig.needReloadHome is set,
                // it is cleared if present and refilled with the default items.
                if (AppConfig.needReloadHome) {

                    if (HomeFragment.items != null) {

                        HomeFragment.items.clear();
                    }

                    HomeFragment.addDefaultItems();

                }

                int[] location = new int[2];
                v.getLocationInWindow(location);

                ImageView endView = new ImageView(adapter.context);
                endView.setImageResource(R.drawable.red_dot);

                adapter.flyToTarget(endView, location);


            } else {

                // The branches below test type first; the app type checks run only for types other
                // than -1, 0, 1 and 2.
                final Intent intent = new Intent();

                if (item.getType() == -1) {//全部应用

                    intent.setClass(adapter.context, GameListActivity.class);

                    // The adapter's context must be an Activity, because the transition call below
                    // casts it; a failed cast is caught only after the new screen has started.
                    adapter.context.startActivity(intent);

                    ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

                } else if (item.getType() == 0 || item.getType() == 1) {//活动或卡片列表

                    // Types 0 and 1 switch card mode on. Without a session id the single-card
                    // screen opens and no type extra is sent.
                    AppConfig.cardMode = true;

                    if (TextUtils.isEmpty(LoadApp.getSessionId())) {

                        intent.setClass(adapter.context, CardActivity.class);

                    } else {

                        intent.setClass(adapter.context, CardListActivity.class);

                        intent.putExtra("type", item.getType());
                    }

                    // The item URL is used without the API base: for URL p?a=1 and session s, the
                    // extra is p?a=1&sessionid=s.
                    intent.putExtra("url", item.getUrl() + "&sessionid=" + LoadApp.getSessionId());

                    intent.putExtra("name", item.getName());

                    adapter.context.startActivity(intent);

                    ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

                } else if (item.getType() == 2) {//一般默认链接

                    // Type 2 opens the raw item URL, with card mode off and no session id
                    // appended.
                    AppConfig.cardMode = false;

                    intent.setClass(adapter.context, CardAnimationActivity.class);

                    intent.putExtra("url", item.getUrl());

                    intent.putExtra("name", item.getName());

                    adapter.context.startActivity(intent);

                    ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);


                } else if (item.getAppType() == 2 || item.getAppType() == 3) {

                    // App types 2 and 3 need a session; without one, the login screen slides in
                    // from the bottom instead.
                    if (TextUtils.isEmpty(LoadApp.getSessionId())) {

                        intent.setClass(adapter.context, LoginActivity.class);

                        adapter.context.startActivity(intent);

                        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_in_bottom);

                    } else {

                        intent.setClass(adapter.context, MarkActivity.class);

                        // Here the URL is prefixed with ApiUrls.baseUrl and also gets the app's
                        // version name; getPackageInfo can throw, which lands in the outer catch.
                        intent.putExtra("url", ApiUrls.baseUrl + item.getUrl() + "&sessionid=" + LoadApp.getSessionId() + "&ver=" + adapter.context.getPackageManager().getPackageInfo(adapter.context.getPackageName(), 0).versionName);

                        intent.putExtra("name", item.getName());

                        intent.putExtra("appType", item.getAppType());

                        // Only app type 2 prefixes the note URL and adds the session to it; app
                        // type 3 passes the note URL unchanged.
                        intent.putExtra("noteUrl", item.getAppType() == 2 ? ApiUrls.baseUrl + item.getNoteUrl() + "&sessionid=" + LoadApp.getSessionId() : item.getNoteUrl());

                        adapter.context.startActivity(intent);

                        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

                    }

                } else if (item.getAppType() == 0) {

                    AppConfig.cardMode = true;

                    if (TextUtils.isEmpty(LoadApp.getSessionId())) {

                        intent.setClass(adapter.context, CardActivity.class);

                    } else {

                        intent.setClass(adapter.context, CardListActivity.class);
                        // App type 0 mirrors the type 0/1 path, but it prefixes the base URL and
                        // always sends type 2 to the list screen.
                        intent.putExtra("type", 2);
                    }

                    intent.putExtra("url", ApiUrls.baseUrl + item.getUrl() + "&sessionid=" + LoadApp.getSessionId());

                    intent.putExtra("name", item.getName());

                    adapter.context.startActivity(intent);

                    ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

                } else {

                    AppConfig.cardMode = true;

                    intent.setClass(adapter.context, CardAnimationActivity.class);

                    intent.putExtra("url", ApiUrls.baseUrl + item.getUrl() + "&sessionid=" + LoadApp.getSessionId());

                    intent.putExtra("name", item.getName());

                    adapter.context.startActivity(intent);

                    ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
