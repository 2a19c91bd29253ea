/*
 * Removes an application from the home grid and updates three other holders in a fixed order.
 * First come HomeFragment's static item list and its pager. Next comes AppFragment's static list,
 * where the entry's status is reset to 0. Last is the cached list in SharedPreferences. Every step
 * matches entries by id through owner.items at the tapped position, so the adapter's own entry is
 * removed last. Removing it earlier would make the later lookups hit a different entry or run past
 * the end.
 */
package com.garbenix.weijumei.adapter;

import android.content.SharedPreferences;
import android.view.View;

import com.garbenix.weijumei.fragment.AppFragment;
import com.garbenix.weijumei.fragment.HomeFragment;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.AppUtils;

import java.util.List;

/**
 * 删除首页中的应用
 */
class FavoriteRemoveListener implements View.OnClickListener {
    final HomeGridAdapter owner;

    FavoriteRemoveListener(HomeGridAdapter owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        int position = (Integer) v.getTag();

        //更新HomeFragment中的数据
        List<AppEntry> secondList = HomeFragment.items;
        // The loop breaks right after removing its match. Continuing the foreach after a removal
        // would throw ConcurrentModificationException.
        for (AppEntry entry : secondList) {
            if (entry.getId() == ((AppEntry) owner.items.get(position)).getId()) {
                HomeFragment.items.remove(entry);
                break;
            }
        }

        //更新HomeFragment中的显示
        if (HomeFragment.items.size() % (int) HomeFragment.itemsPerPage == 0) {
            // When the remaining count is a multiple of itemsPerPage (cast to int), the last page
            // has just emptied. The pager then drops one page and the indicators are redrawn. For
            // example, going from 9 to 8 items with 4 per page removes one page.
            HomeFragment.gridPagerAdapter.setPageCount(HomeFragment.gridPagerAdapter.getCount() - 1);
            HomeFragment.updateIndicators(
                    (int) Math.ceil(HomeFragment.items.size() / HomeFragment.itemsPerPage));
        }
        int leftRemove = HomeFragment.items.size();
        if (leftRemove == 3) {
            HomeFragment.loaded = false;
        }

        // This runs whether or not the page count changed, so the grid always redraws without the
        // removed item.
        HomeFragment.gridPagerAdapter.notifyDataSetChanged();

        //更新AppFragment中的数据
        List<AppEntry> content = AppFragment.apps;
        for (AppEntry entry : content) {
            if (entry.getId() == ((AppEntry) owner.items.get(position)).getId()) {
                // The same app in AppFragment's list is kept but marked with status 0.
                entry.setStatus(0);
                break;
            }
        }
        AppFragment.apps = content;
        AppFragment.adapter.notifyDataSetChanged();

        //更新SharedPreferences缓存中的APP数据
        List<AppEntry> store = AppUtils.loadCachedList(owner.context);
        // With no cached list, SharedPreferences is left untouched.
        if (store != null) {
            for (AppEntry entry : store) {
                if (entry.getId() == ((AppEntry) owner.items.get(position)).getId()) {
                    entry.setStatus(0);
                    break;
                }
            }
            // The updated list is serialized and written back under appKeyPrefsName with a
            // synchronous commit. If serialization fails, the stored value stays as it was.
            SharedPreferences appSettings = owner.context.getSharedPreferences(AppUtils.appInfoPrefsName, 0);
            SharedPreferences.Editor editor = appSettings.edit();
            try {
                String appList = AppUtils.serializeList(store);
                editor.putString(AppUtils.appKeyPrefsName, appList);
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //最后更新Adapter中的数据
        owner.items.remove(position);
    }
}
