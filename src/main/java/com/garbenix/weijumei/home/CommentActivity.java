/*
 * Shows the comment thread for either a circle post or a works item, and lets a signed-in user
 * post a new comment. onCreate reads the target from the intent extras, wires the list, footer and
 * pull-to-refresh listeners, then requests page 0. The type extra picks which list endpoint is
 * called, but every request carries both the circle and the works identifiers. The listeners and
 * response handlers are each given this activity and call back into loadComments, parseComments,
 * showLoadFailure and startLoadMore. Those methods share the comments list, the page counter and
 * the loading flag.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CommentAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.model.CommentItem;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener
{
	TextView title;
	ListView listView;
	PullToRefreshLayout refreshLayout;
	CommentAdapter commentAdapter;
	RelativeLayout emptyView;
	RelativeLayout contentLayout;
	EditText contentInput;
	Button sendButton;
	private int worksId;
	private String worksType;
	/**
	 * The adapter is built over this same list, so whatever parseComments adds is what the list
	 * view shows.
	 */
	List comments;
	LoadMoreFooter footerView;

	int page = 0;
	boolean loading = false;
	int circleId;
	int type;
	/**
	 * Static, so the count read from the extras is one value shared by every instance of this
	 * activity and reachable from other classes.
	 */
	public static int commentNum;

	/**
	 * commentId and originalUid start at 0 and nothing here changes them, so sendComment posts
	 * them as 0 unless other code assigns them.
	 */
	int commentId = 0;
	int replyToId = -1;

	int originalUid = 0; // 被回复的人的id
	
	private int appClass;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try{
			if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
			{
				setContentView(R.layout.layout_fragment_comment_gn);
			}else
			{
				setContentView(R.layout.layout_fragment_comment);
			}
			showLoadingDialog(res.getString(R.string.load_loading));

			Intent intent = getIntent();
			if (intent != null)
			{
				Bundle bundle = intent.getExtras();
				// Type 2 means a circle thread, whose extras carry id and appClass. Any other type
				// carries worksType instead, and worksId is read in both cases.
				type = bundle.getInt("type");
				commentNum = bundle.getInt("commentNum");
				if (type == 2)
				{
					circleId = bundle.getInt("id");
					appClass = bundle.getInt("appClass");
				} else
				{
					worksType = bundle.getString("worksType");
				}
				worksId = bundle.getInt("worksId");
			}
			
			((RelativeLayout) findViewById(R.id.action_back)).setOnClickListener(this);
			title = (TextView) findViewById(R.id.tv_title);
			title.setVisibility(View.VISIBLE);
			title.setText(String.format(Locale.CHINESE, "%s", "评论"));
			contentInput = (EditText) findViewById(R.id.intCommentInfo);
			sendButton = (Button) findViewById(R.id.send_button);
			sendButton.setOnClickListener(this);
			contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
			emptyView = (RelativeLayout) findViewById(R.id.layout_empty);
			emptyView.setOnClickListener(this);

			comments = new ArrayList();
			listView = (ListView) findViewById(R.id.listView);
			// The adapter also receives type, so it can tell circle comments from works comments.
			commentAdapter = new CommentAdapter(LoadApp.getAppContext(), comments, res, type);
			listView.setAdapter(commentAdapter);
			footerView = new LoadMoreFooter(LoadApp.getAppContext());
			listView.addFooterView(footerView.getView());
			listView.setOnScrollListener(new CommentScrollListener(this));
			listView.setOnItemClickListener(new CommentItemClickListener(this));

			refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
			refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));

			page = 0;

			loadComments(page);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.action_back:
			exitAnimation(R.anim.slide_out_right);
			break;

		case R.id.layout_empty: // 加载失败
			try
			{
				showLoadingDialog(res.getString(R.string.load_loading));
				// Tapping the failure view hides it and starts over from page 0, with the loading
				// dialog shown again.
				emptyView.setVisibility(View.GONE);
				page = 0;
				loadComments(page);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.send_button:
			// An empty session id is treated as not signed in. The login screen is opened instead
			// of sending, and the typed text stays in the field.
			if(TextUtils.isEmpty(LoadApp.getSessionId()))
			{
				Intent intent = new Intent(LoadApp.getAppContext(),LoginActivity.class);
				enterAnimation(intent, R.anim.slide_in_left);
				
				return;
			}
			if (TextUtils.isEmpty(contentInput.getText().toString().trim()))
			{
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.comment_empty_val),
						res);
				return;
			}
			// Disabled before the request so repeated taps cannot post twice. sendComment itself
			// never enables it again.
			sendButton.setEnabled(false);
			sendComment();
			break;
		default:
			break;
		}
	}

	private void sendComment()
	{
		try
		{
			// All identifiers are sent whatever the type. Those that do not apply keep their
			// defaults: 0 for the ints, and worksType unset for circle threads.
			RequestParams params = AppUtils.buildSignedParams();
			params.put("circleid", circleId);
			params.put("commentid", commentId);
			params.put("originaluid", originalUid); // 如果是回复的话 被回复的人的id
			params.put("appclass",appClass);
			params.put("worksid", worksId);
			params.put("workstype", worksType);
			params.put("content", contentInput.getText().toString().trim());
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.sendCommentUrl, params, new CommentPublishResponseHandler(this));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The parameter shadows the page field. The given number is sent, and the same number goes to
	 * showLoadFailure if building or posting the request throws.
	 */
	final void loadComments(int page)
	{
		try
		{
			RequestParams params = AppUtils.buildSignedParams();
			params.put("id", circleId);
			params.put("worksid", worksId);
			params.put("workstype", worksType);
			params.put("page", page);
			params.put("sessionid", LoadApp.getSessionId());
			// Type 2 selects the circle endpoint, any other type the works endpoint. The handler
			// is given the page so it can tell a refresh from a later page.
			HttpClient.post(type==2?ApiUrls.circleCommentsUrl:ApiUrls.worksCommentsUrl, params, new CommentListResponseHandler(this, page));
		} catch (Exception e)
		{
			e.printStackTrace();
			showLoadFailure(page);
		}
	}

	/**
	 * Winds down a failed request. It ends the pull gesture that started it (refresh for page 0,
	 * load-more otherwise), clears the loading flag, puts the footer in its end state with
	 * loadMsg, and closes the dialog.
	 */
	final void showLoadFailure(int loadPage)
	{
		if (loadPage == 0)
		{
			refreshLayout.finishRefresh(1);
		} else
		{
			refreshLayout.finishLoadMore(1);
		}

		loading = false;
		footerView.setState(LoadState.TheEnd, loadMsg);
		dismissLoadingDialog();
		showFailure();

		// A failed first page replaces the whole list with the tap-to-retry empty view. A failed
		// later page only steps the page field back by one, e.g. from 3 to 2, so the next request
		// asks for that number again.
		if (loadPage == 0)
		{
			refreshLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else
		{
			this.page--;
		}
	}

	/**
	 * The id, originaluid, onickname and commentuid keys are read without defaults. If one is
	 * missing, the JSONException ends the loop, and the entries added before it stay in the list.
	 * The other keys fall back to defaults.
	 */
	final void parseComments(JSONArray jsonArray, int freshPage)
	{
		try
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject commentObj = (JSONObject) jsonArray.get(i);
				CommentItem commentItem = new CommentItem();

				commentItem.setId(commentObj.getInt("id")); // 评论id
				commentItem.setOriginalUid(commentObj.getInt("originaluid")); // 被回复人的uid
				commentItem.setOriginalNickname(commentObj.getString("onickname"));
				commentItem.setCommentUid(commentObj.getInt("commentuid")); // 评论者uid
				commentItem.setContent(commentObj.has("content") ? commentObj.getString("content") : "");
				commentItem.setCommentTime(commentObj.has("ctime") ? commentObj.getInt("ctime")
						: (int) System.currentTimeMillis());
				commentItem.setIsDel(commentObj.has("isdel") ? commentObj.getInt("isdel") : 0);

				commentItem.setHeadImgUrl(commentObj.has("cheadimgurl") ? commentObj.getString("cheadimgurl") : "");
				commentItem.setNickname(commentObj.has("cnickname") ? commentObj.getString("cnickname").trim().replaceAll("&amp;", "") : "");

				// On page 0 each entry is inserted at the front, so response [a,b,c] added to list
				// [x] gives [c,b,a,x]. Later pages are appended in response order.
				if (freshPage == 0)
				{
					comments.add(0, commentItem);
				} else
				{
					comments.add(commentItem);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets the loading flag and the footer's loading text first. CommentLoadMoreTask then runs 200
	 * ms later on a Handler bound to the calling thread's looper.
	 */
	final void startLoadMore()
	{
		try
		{
			loading = true;
			footerView.setState(LoadState.Loading, res.getString(R.string.load_loading));

			new Handler().postDelayed(new CommentLoadMoreTask(this), 200);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Only a back-key press is consumed, leaving through the exit animation. Every other key goes
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK){
			exitAnimation(R.anim.slide_out_right);
			
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	//触摸其他区域，收缩键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked. The event is always passed on to the superclass, so the
		// tapped view still receives it.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			View view = getCurrentFocus();
			if(isTouchOutside(view, event)){
				hideKeyboard(view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns false when nothing has focus or the focused view is not an EditText. The bounds are
	 * strict: a field at left 0, top 1000, width 1080, height 120 counts a touch at y=1050 as
	 * inside, but y=1120 or y=1130 as outside.
	 */
	private boolean isTouchOutside(View view, MotionEvent event){
		boolean touchOutSideEditText = false;
		if(view!=null &&  view instanceof EditText){
			int[] location = {0,0};
			view.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = view.getHeight() + top,
					right = view.getWidth() + left;
			if(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom){
			}else{
				touchOutSideEditText = true;
			}
		}

		return touchOutSideEditText;

	}

	/**
	 * A null token, such as a view no longer attached to a window, is skipped. HIDE_NOT_ALWAYS
	 * leaves a keyboard that was forced open by the user visible.
	 */
	private void hideKeyboard(IBinder token){
		if(token!= null){
			InputMethodManager manager = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
