/*
 * Lists all games in a ListView backed by gameList. onCreate binds the adapter and posts one
 * signed request whose reply goes to GameListResponseHandler. loadGames appends parsed entries to
 * the same list the adapter reads, and showRequestError swaps the list for the error layout.
 * Tapping the error layout hides it and sends the request again.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.GameListAdapter;
import com.garbenix.weijumei.bean.GameInfo;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部游戏
 */
public class GameListActivity extends BaseActivity implements View.OnClickListener {

	View gameContainer;
	View emptyLayout;
	View errorLayout;
	/**
	 * Shared with the adapter; loadGames adds to it without notifying the adapter, so the view
	 * changes only when the adapter is told.
	 */
	List gameList = new ArrayList();
	GameListAdapter gameAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_list);
		findViewById(R.id.back).setOnClickListener(this);
		emptyLayout = findViewById(R.id.empty_layout);
		errorLayout = findViewById(R.id.error_layout);
		errorLayout.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.game_list);
		// The list is kept as a plain View because only its visibility is changed later.
		gameContainer = listView;
		gameAdapter = new GameListAdapter(gameList, this, res);
		listView.setAdapter(gameAdapter);
		loadGameList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void loadGameList() {
		try {
			// The dialog is shown before the request is built, so a failure in the try block goes
			// straight to the error layout.
			showLoadingDialog(res.getString(R.string.loading));
			RequestParams params = AppUtils.buildSignedParams();
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.GAME_LIST_URL, params, new GameListResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
			showRequestError();
		}
	}

	/**
	 * Never clears the list, so a second call appends to what is already there. A missing field
	 * throws and ends the loop, while entries already added stay in the list.
	 */
	final void loadGames(JSONArray array) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			GameInfo game = new GameInfo();
			game.setGameId(object.getString("game_id"));
			game.setTitle(object.getString("title"));
			game.setSubtitle(object.getString("subtitle"));
			game.setLogo(object.getString("logo"));
			gameList.add(game);
		}
	}

	final void showRequestError() {
		showFailure();
		// Hides the list so only the error layout is visible; tapping that layout starts a retry.
		gameContainer.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			exitAnimation(R.anim.push_right_out);
			break;
		case R.id.error_layout:
			errorLayout.setVisibility(View.GONE);
			loadGameList();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
