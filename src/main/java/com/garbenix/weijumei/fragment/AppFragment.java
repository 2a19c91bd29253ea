/*
 * Lists apps in a swipe-to-refresh list with a load-more footer. loadPage posts a signed request
 * with the page number to the app-list endpoint and hands the reply to AppDataHandler. The static
 * parseApps and onLoadFinished fill the shared static apps list, which the static adapter
 * displays. When page 0 ends, the list is rebuilt from three built-in entries plus the locally
 * cached apps; when a later page ends, the page counter steps back. The static helpers read
 * preferences and the cache through the static context, so onCreateView must run before them.
 */
package com.garbenix.weijumei.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.AnimatedItemAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Shared through static access and holds AppEntry objects; the built-in entries use ids -1, -2
	 * and -3.
	 */
	public static List apps;
	public static AnimatedItemAdapter adapter;
	/**
	 * Static so the static helpers can reach preferences and the cache; reassigned on every
	 * onCreateView.
	 */
	static Context context;
	ListView listView;
	/**
	 * True while a load-more is pending; startRefresh sets it and onLoadFinished clears it.
	 */
	boolean loading = false;
	LoadMoreFooter footerView;
	RelativeLayout loadingLayout, retryLayout;
	protected String title;
	SwipeRefreshLayout refreshLayout;
	View rootView;
	/**
	 * Index of the last requested page; 0 means the first page, which resets the list.
	 */
	int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_app, container, false);

		context = getActivity();

		try {
			loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
			retryLayout = (RelativeLayout) rootView.findViewById(R.id.retry_layout);
			retryLayout.setOnClickListener(this);

			// Each view creation replaces both the static list and the static adapter; the two
			// must be replaced together, because the adapter is built on this list instance.
			apps = new ArrayList();
			listView = (ListView) rootView.findViewById(R.id.tab_list);

			listView.setOnItemClickListener(new AppItemClickListener(this));

			adapter = new AnimatedItemAdapter(apps, getActivity(), resources);
			listView.setAdapter(adapter);

			// 初始化底部FootView
			footerView = new LoadMoreFooter(LoadApp.getAppContext());
			listView.addFooterView(footerView.getView());
			// 加载更多监听
			listView.setOnScrollListener(new AppScrollListener(this));

			refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
			// 监听下拉刷新
			refreshLayout.setOnRefreshListener(this);
			// 刷新圆圈的颜色
			refreshLayout.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);

			// Starting at page 0 means the first reply, or a failure, rebuilds the list from
			// scratch.
			page = 0;
			loadPage(page);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onVisible() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_layout:
			// 点击重新加载
			try {
				retryLayout.setVisibility(View.GONE);
				// Retry shows the progress dialog and reloads from the first page.
				this.showProgress(resources.getString(R.string.tip_loading));
				page = 0;
				this.loadPage(page);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * buildSignedParams supplies the base parameters, and the page number and session id are added
	 * to them. The parameter shadows the field of the same name.
	 */
	void loadPage(final int page) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("page", page);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.appListUrl, params, new AppDataHandler(this, page));
		}
		catch (Exception e) {
			e.printStackTrace();
			// A request that cannot be built or sent is handled like a finished load, so page 0
			// still falls back to the built-in and cached entries.
			onLoadFinished(page);
		}
	}

	/**
	 * Puts the footer in its end state. For page 0 the list is cleared, then refilled with the
	 * three built-ins followed by every cached entry; for example, two cached apps give five rows.
	 * For a later page the field is decremented, so the next load-more asks for that same page
	 * again.
	 */
	void onLoadFinished(final int page) {
		loading = false;// 加载完成
		footerView.setState(LoadState.TheEnd, resources.getString(R.string.tip_load_end));

		if (page == 0) {
			if (apps != null) {
				apps.clear();
			}

			addDefaultItems();

			List cache = AppUtils.loadCachedList(context);
			if (cache != null) {
				for (Object obj : cache) {
					AppEntry entry = (AppEntry) obj;
					apps.add(entry);
				}
			}

			// Only page 0 changes the list here, so only page 0 notifies the adapter.
			adapter.notifyDataSetChanged();
		}
		else {
			this.page--;
		}
	}

	/**
	 * Appends three built-in entries with ids -1, -2 and -3, types 0, 1 and 2, and status 1. Each
	 * URL is ApiUrls.baseUrl plus a path read from the "default_app_info" preferences; when the
	 * key is absent, the AppConfig default is used. The list is not cleared here, so callers clear
	 * it first to avoid duplicates.
	 */
	public static void addDefaultItems() {
		/*
		 * 添加默认的乐曲App
		 */
		SharedPreferences sharedPreferences = context.getSharedPreferences("default_app_info",
				Context.MODE_PRIVATE);

		AppEntry musicAppEntry = new AppEntry();
		musicAppEntry.setId(-1);
		musicAppEntry.setIconRes(R.drawable.graph_music_icon);
		musicAppEntry.setBuiltIn(true);
		musicAppEntry.setDescription(context.getResources().getString(R.string.music_add_text));
		musicAppEntry.setStatus(1);
		musicAppEntry.setType(0);
		musicAppEntry.setName(context.getResources().getString(R.string.music_info));
		musicAppEntry.setUrl(ApiUrls.baseUrl
				+ sharedPreferences.getString("musicUrl", AppConfig.defaultMusicUrl));
		apps.add(musicAppEntry);

		/*
		 * 添加默认的看图App
		 */
		AppEntry pictureAppEntry = new AppEntry();
		pictureAppEntry.setId(-2);
		pictureAppEntry.setIconRes(R.drawable.slide_animation_icon);
		pictureAppEntry.setBuiltIn(true);
		pictureAppEntry.setDescription(context.getResources().getString(R.string.slide_add_text));
		pictureAppEntry.setStatus(1);
		pictureAppEntry.setType(1);
		pictureAppEntry.setName(context.getResources().getString(R.string.slide_info));
		pictureAppEntry.setUrl(ApiUrls.baseUrl
				+ sharedPreferences.getString("pictureShowUrl", AppConfig.defaultPictureShowUrl));
		apps.add(pictureAppEntry);

		/*
		 * 添加默认的动画App
		 */
		AppEntry animationAppEntry = new AppEntry();
		animationAppEntry.setId(-3);
		animationAppEntry.setIconRes(R.drawable.photo_add_icon);
		animationAppEntry.setBuiltIn(true);
		animationAppEntry.setDescription(context.getResources().getString(R.string.animation_add_text));
		animationAppEntry.setStatus(1);
		animationAppEntry.setType(2);
		animationAppEntry.setName(context.getResources().getString(R.string.animation_info));
		animationAppEntry.setUrl(ApiUrls.baseUrl
				+ sharedPreferences.getString("animationUrl", AppConfig.defaultAnimationUrl));

		apps.add(animationAppEntry);
	}

	/**
	 * Appends one AppEntry per JSON row. A row whose id is in the cache keeps its saved status;
	 * any other row gets status 0. The type is i + 3, so server rows follow the built-in types 0
	 * to 2; the second row, for example, gets type 4. The cache is then pruned to ids present in
	 * apps and written back, the home list is rebuilt when AppConfig.needReloadHome is set, and
	 * the built-ins are added if missing. A missing field stops parsing, but rows already added
	 * stay.
	 */
	public static void parseApps(JSONArray artRows) {
		try {
			for (int i = 0; i < artRows.length(); i++) {
				JSONObject appRow = (JSONObject) artRows.get(i);
				AppEntry appEntry = new AppEntry();
				// containsApp and getSavedType each reload the cache, so every row reads it twice.
				if (!containsApp(appRow.getInt("id"))) {
					appEntry.setStatus(0);
				}
				else {
					appEntry.setStatus(getSavedType(appRow.getInt("id")));
				}
				appEntry.setType(i + 3);
				appEntry.setId(appRow.getInt("id"));
				appEntry.setUrl(appRow.getString("appurl"));
				appEntry.setName(appRow.getString("title"));
				appEntry.setDescription(appRow.getString("desc"));
				appEntry.setImgUrl(appRow.getString("imgurl"));
				appEntry.setCreateTime(appRow.getString("ctime"));
				appEntry.setBuiltIn(false);
				appEntry.setNoteUrl(appRow.getString("noteurl"));
				appEntry.setAppType(appRow.getInt("apptype"));
				apps.add(appEntry);
			}
			// 清除缓存中不在新列表里的App
			List cache = AppUtils.loadCachedList(context);
			if (cache != null) {
				Iterator<AppEntry> it = cache.iterator();
				while (it.hasNext()) {
					AppEntry delApp = (AppEntry) it.next();
					if (isNewApp(delApp) == false) {
						it.remove();
					}
				}
				SharedPreferences appSave = context.getSharedPreferences(AppUtils.appInfoPrefsName,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = appSave.edit();
				try {
					// The whole pruned list is stored as one string under appKeyPrefsName, and
					// commit writes it synchronously.
					String base64 = AppUtils.serializeList(cache);
					editor.putString(AppUtils.appKeyPrefsName, base64);
					editor.commit();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (AppConfig.needReloadHome == true) {
				if (HomeFragment.items != null) {
					HomeFragment.items.clear();
				}
				HomeFragment.addDefaultItems();
			}
			// Presence is judged by the -1 entry alone.
			if (!hasDefaultItems()) {
				addDefaultItems();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean hasDefaultItems() {
		for (Object obj : apps) {
			if (((AppEntry) obj).getId() == -1) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsApp(int id) {
		List cache = AppUtils.loadCachedList(context);
		if (cache != null) {
			Iterator it = cache.iterator();
			while (it.hasNext()) {
				AppEntry savedApp = (AppEntry) it.next();
				if (savedApp.getId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	private static int getSavedType(int id) {
		List cache = AppUtils.loadCachedList(context);
		if (cache != null) {
			Iterator it = cache.iterator();
			while (it.hasNext()) {
				AppEntry savedApp = (AppEntry) it.next();
				if (savedApp.getId() == id) {
					return savedApp.getStatus();
				}
			}
		}
		// 0 is returned for an id not in the cache, the same status that parseApps gives to
		// uncached apps.
		return 0;
	}

	/**
	 * True when apps holds an entry with the same id; cache entries without one are dropped.
	 */
	private static boolean isNewApp(AppEntry delApp) {
		Iterator<AppEntry> it = apps.iterator();
		while (it.hasNext()) {
			AppEntry newApp = (AppEntry) it.next();
			if (delApp.getId() == newApp.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// The spinner is hidden at once instead of when the reply arrives.
		refreshLayout.setRefreshing(false);
		page = 0;
		this.loadPage(page);
	}

	/**
	 * Marks a load-more as pending, shows the loading footer, and runs LoadMoreRunnable with this
	 * fragment 200 ms later. The Handler binds to the calling thread's looper, so this must run on
	 * a thread that has one, such as the UI thread.
	 */
	final void startRefresh() {
		try {
			loading = true;// 设置加载更多
			footerView.setState(LoadState.Loading, resources.getString(R.string.tip_loading));

			new Handler().postDelayed(new LoadMoreRunnable(this), 200L);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
