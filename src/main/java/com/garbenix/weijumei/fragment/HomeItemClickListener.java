/*
 * Routes a tap on a home grid cell to an activity. The cell's overall index, from the pager's
 * current page and itemsPerPage, selects an AppEntry in HomeFragment.items. Index checks come
 * before appType checks. Indices 0 and 1, and appType 0, open CardActivity or CardListActivity
 * depending on whether a session id is set. Index 2 and unmatched types open
 * CardAnimationActivity. Types 2 and 3 open LoginActivity or MarkActivity. Any exception, such as
 * a bad index or a failed package lookup, is printed and the tap is dropped.
 */
package com.garbenix.weijumei.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.home.CardAnimationActivity;
import com.garbenix.weijumei.home.CardListActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.MarkActivity;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        final int index = HomeFragment.viewPager.getCurrentItem();
        // itemsPerPage is read as a float and cut to an int when order is computed.
        final float per = HomeFragment.itemsPerPage;
        try {
            // position of the tapped cell across all grid pages
            final int order = index * (int) per + position;
            // For example, with 8 items per page, position 3 on page 1 gives order 1 * 8 + 3 = 11.
            final Intent in = new Intent();
            final AppEntry entry = HomeFragment.items.get(order);
            // The first two slots are matched by index before any appType test, so they open the
            // card screens whatever their type. Their url is passed without the baseUrl prefix
            // that the appType 0 path adds.
            if (order == 0 || order == 1) {
                AppConfig.cardMode = true;
                // Without a session id the CardActivity screen opens. With one, CardListActivity
                // opens and also receives the entry's own type.
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    in.setClass(HomeFragment.appContext, CardActivity.class);
                } else {
                    in.setClass(HomeFragment.appContext, CardListActivity.class);
                    in.putExtra("type", entry.getType());
                }
                in.putExtra("url", entry.getUrl() + "&sessionid=" + LoadApp.getSessionId());
                in.putExtra("name", entry.getName());
                HomeFragment.appContext.startActivity(in);
                ((Activity) HomeFragment.appContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_in);
            } else if (order == 2) {
                // Slot 2 is the only path that sets cardMode to false, and it passes the url
                // without a session id.
                AppConfig.cardMode = false;
                in.setClass(HomeFragment.appContext, CardAnimationActivity.class);
                in.putExtra("url", entry.getUrl());
                in.putExtra("name", entry.getName());
                HomeFragment.appContext.startActivity(in);
                ((Activity) HomeFragment.appContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_in);
            } else if (entry.getAppType() == 2 || entry.getAppType() == 3) {
                // Types 2 and 3 need a session. Without one the login screen opens instead, using
                // the slide_right_out animation where the other paths use slide_left_in.
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    final Intent intent = new Intent(HomeFragment.appContext, LoginActivity.class);
                    HomeFragment.appContext.startActivity(intent);
                    ((Activity) HomeFragment.appContext).overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_out);
                } else {
                    final Intent intent = new Intent(HomeFragment.appContext, MarkActivity.class);
                    // The url carries the session id and the installed versionName; a
                    // NameNotFoundException from getPackageInfo is caught by the outer catch.
                    final String weburl = ApiUrls.baseUrl + entry.getUrl() + "&sessionid=" + LoadApp.getSessionId() +
                                          "&ver=" + HomeFragment.appContext.getPackageManager().getPackageInfo(HomeFragment.appContext.getPackageName(), 0).versionName;
                    intent.putExtra("url", weburl);
                    intent.putExtra("name", entry.getName());
                    intent.putExtra("appType", entry.getAppType());
                    // Type 2 gets a note url built from baseUrl plus the session id; type 3 passes
                    // getNoteUrl unchanged.
                    final String noteurl = entry.getAppType() == 2 ? ApiUrls.baseUrl + entry.getNoteUrl() + "&sessionid=" + LoadApp.getSessionId() : entry.getNoteUrl();
                    intent.putExtra("noteUrl", noteurl);
                    HomeFragment.appContext.startActivity(intent);
                    ((Activity) HomeFragment.appContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_in);
                }
            } else if (entry.getAppType() == 0) {
                // appType 0 follows the first-two-slots path but adds the baseUrl prefix and
                // always gives CardListActivity type 2 instead of the entry's type.
                AppConfig.cardMode = true;
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    in.setClass(HomeFragment.appContext, CardActivity.class);
                } else {
                    in.setClass(HomeFragment.appContext, CardListActivity.class);
                    in.putExtra("type", 2);
                }
                in.putExtra("url", ApiUrls.baseUrl + entry.getUrl() + "&sessionid=" + LoadApp.getSessionId());
                in.putExtra("name", entry.getName());
                HomeFragment.appContext.startActivity(in);
                ((Activity) HomeFragment.appContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_in);
            } else {
                // Any other appType opens the animated card screen with cardMode set to true,
                // unlike slot 2, which sets it to false.
                AppConfig.cardMode = true;
                in.setClass(HomeFragment.appContext, CardAnimationActivity.class);
                in.putExtra("url", ApiUrls.baseUrl + entry.getUrl() + "&sessionid=" + LoadApp.getSessionId());
                in.putExtra("name", entry.getName());
                HomeFragment.appContext.startActivity(in);
                ((Activity) HomeFragment.appContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
