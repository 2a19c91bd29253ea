/*
 * Runs the app's main screen: five bottom tab areas swap fragments inside one container, while a
 * top bar, a two-button switch and a two-tab header drive pagers in other fragments. onCreate
 * picks a layout, binds every view through initViews, opens tab 0, starts a version check, wipes
 * the app-info preferences on the first launch only, and posts a config request. showFragment
 * resets every tab's icon and label, hides each fragment created so far, then adds or shows the
 * chosen one in a single transaction. Many views sit in public static fields, and the back key
 * sends the task to the background instead of closing the screen.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.fragment.FindFragment;
import com.garbenix.weijumei.fragment.GameFragment;
import com.garbenix.weijumei.fragment.MainFragment;
import com.garbenix.weijumei.fragment.MessageFragment;
import com.garbenix.weijumei.fragment.PersonalFragment;
import com.garbenix.weijumei.fragment.RecommendFragment;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

/**
 * One listener serves every clickable view that initViews registers; onClick tells them apart by
 * view id.
 */
public class FrameMainActivity extends BaseActivity implements OnClickListener {

	/**
	 * Each tab fragment is created lazily on its first visit, and null means it has not been added
	 * yet, which hideFragments and showFragment both check.
	 */
	private RecommendFragment recommendFragment;
	private GameFragment gameFragment;
	private MessageFragment messageFragment;
	private PersonalFragment personalFragment;
	private ApplicationFragment applicationFragment;

	/**
	 * These static fields are overwritten by each call to initViews, so they always point at the
	 * views of the most recently created instance.
	 */
	public static ImageView frontIcon, messageBadge, iconView;
	private ImageView recommendIcon, gameIcon, messageIcon,applicationIcon, personalIcon;
	private TextView recommendLabel, gameLabel, messageLabel, applicationLabel, personalLabel, titleText;
	public static TextView firstTabText, secondTabText;
	public static RelativeLayout fragmentBanner, favoriteLayout, firstTab, secondTab;
	public static Button leftTabButton, rightTabButton;
	public static View firstIndicator, secondIndicator;

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// The flag is added before super.onCreate and setContentView so the window is never
			// laid out full screen.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			super.onCreate(savedInstanceState);
			// deviceName and res are inherited from BaseActivity; a lowercase match with the
			// configured name selects the pad layout. Both layouts must contain every id that
			// initViews looks up.
			if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
				setContentView(R.layout.frame_main_pad);
			else
				setContentView(R.layout.frame_main);

			// initViews must run first, because the badge check and showFragment use the fields it
			// assigns.
			initViews();
			fragmentManager = getSupportFragmentManager();
			// A pending new-message flag is used only once: it is cleared here and turned into a
			// visible badge.
			if(AppConfig.hasNewMessage) {
				AppConfig.hasNewMessage = false;
				messageBadge.setVisibility(View.VISIBLE);
			}
			
			showFragment(0);

			// The update flag is reset before getLatestVersion runs, so each start of this screen
			// checks again.
			AppConfig.updateChecked = false;
			System.out.println("device info~~~~~~~~~~~~" + AppUtils.getDeviceInfo(LoadApp.getAppContext()));
			// A non-empty session id marks the account info for refresh.
			if(!TextUtils.isEmpty(LoadApp.getSessionId()))
				AppConfig.refreshAccountInfo = true;
			getLatestVersion(null, true);
			
			// "First" defaults to true, so on the first run, or after app data is cleared, every
			// entry in the app-info preferences is removed. Then false is stored so later launches
			// skip this, and commit writes both changes at once.
			SharedPreferences defaultUrlPrefs = getSharedPreferences("updateDefaultUrl", Context.MODE_PRIVATE);
			
			if (defaultUrlPrefs.getBoolean("First", true)){
			  
				SharedPreferences appInfoPrefs = getSharedPreferences(AppUtils.appInfoPrefsName, Context.MODE_PRIVATE); 
				Editor appInfoEditor = appInfoPrefs.edit();
				appInfoEditor.clear();
				appInfoEditor.commit();
				
				Editor defaultUrlEditor = defaultUrlPrefs.edit();
				defaultUrlEditor.putBoolean("First", false);
				defaultUrlEditor.commit();
				
			}
				
			loadConfig();
			
		}catch(Exception e){
			// Any failure above is printed and swallowed, which can leave the screen only partly
			// set up, for example without a config request.
			e.printStackTrace();
		}
	}
	
	/**
	 * Because super is not called, the FragmentManager state is not written to the bundle. After
	 * recreation no old tab fragments come back, which matches the fragment fields starting out
	 * null.
	 */
	@Override 
    protected void onSaveInstanceState(Bundle outState) { 
        // Instance state is intentionally not saved.
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng session is paired here with onPause so time on this screen is tracked.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	private void initViews(){
		favoriteLayout = (RelativeLayout)findViewById(R.id.rlVgGoodArticle);
		// The favorites entry starts visible because tab 0, the recommend tab, is shown first.
		favoriteLayout.setVisibility(View.VISIBLE);
		favoriteLayout.setOnClickListener(this);
		
		FrameLayout recommendLayout = (FrameLayout)findViewById(R.id.recommend_linear);
		FrameLayout gameLayout = (FrameLayout)findViewById(R.id.game_linear);
		FrameLayout personalLayout = (FrameLayout)findViewById(R.id.personal_linear);
		FrameLayout messageLayout = (FrameLayout)findViewById(R.id.message_linear);
		FrameLayout applicationLayout = (FrameLayout)findViewById(R.id.find_linear);

		// The chained assignment makes recommendIcon and the static iconView refer to the same
		// view.
		recommendIcon = iconView = (ImageView)findViewById(R.id.recommend_icon);
		gameIcon = (ImageView)findViewById(R.id.game_icon);
		frontIcon = (ImageView)findViewById(R.id.front_icon);
		messageBadge = (ImageView)findViewById(R.id.message_badge);
		applicationIcon = (ImageView)findViewById(R.id.application_icon);
		messageIcon = (ImageView)findViewById(R.id.message_icon);
		personalIcon = (ImageView)findViewById(R.id.personal_icon);

		RelativeLayout topBarLeft = (RelativeLayout)findViewById(R.id.main_top_left);
		RelativeLayout topBarRight = (RelativeLayout)findViewById(R.id.main_top_right);
		fragmentBanner = (RelativeLayout)findViewById(R.id.fragment_banner);

		firstTab = (RelativeLayout)findViewById(R.id.first_tab);
		secondTab = (RelativeLayout)findViewById(R.id.second_tab);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		
		recommendLabel = (TextView)findViewById(R.id.recommend_text_view);
		gameLabel = (TextView)findViewById(R.id.game_text_view);
		applicationLabel = (TextView)findViewById(R.id.find_text_view);
		messageLabel = (TextView)findViewById(R.id.message_text_view);
		personalLabel = (TextView)findViewById(R.id.personal_text_view);

		titleText = (TextView)findViewById(R.id.top_bar_title);
		
		recommendLayout.setOnClickListener(this);
		gameLayout.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		applicationLayout.setOnClickListener(this);
		topBarLeft.setOnClickListener(this);
		topBarRight.setOnClickListener(this);
		
		leftTabButton = (Button)findViewById(R.id.left_tab_button);
		rightTabButton = (Button)findViewById(R.id.right_tab_button);
		leftTabButton.setOnClickListener(this);
		rightTabButton.setOnClickListener(this);
		
		firstTabText = (TextView)findViewById(R.id.first_tab_text);
		secondTabText = (TextView)findViewById(R.id.second_tab_text);
		
		firstIndicator = findViewById(R.id.first_indicator);
		secondIndicator = findViewById(R.id.second_indicator);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Tab indices passed to showFragment are: recommend 0, game 1, find 2, message 3, personal
		// 4. The favorites entry is visible only on the recommend tab and on the right-hand switch
		// page.
		switch(v.getId()){
		case R.id.main_top_right:
			intent = new Intent(LoadApp.getAppContext(), ArticleActionActivity.class);
			startActivity(intent);
			break;
		case R.id.recommend_linear:
			favoriteLayout.setVisibility(View.VISIBLE);
			showFragment(0);
			break;
		case R.id.game_linear:
			favoriteLayout.setVisibility(View.GONE);
			showFragment(1);
			break;
		case R.id.personal_linear:
			favoriteLayout.setVisibility(View.GONE);
			showFragment(4);
			break;
		case R.id.find_linear:
			favoriteLayout.setVisibility(View.GONE);
			showFragment(2);
			break;
		case R.id.message_linear:
			// Opening messages clears both the pending flag and the badge, so the badge does not
			// reappear when onCreate runs again.
			AppConfig.hasNewMessage = false;
			messageBadge.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			showFragment(3);
			break;
		case R.id.rlVgGoodArticle:
			try{
				// enterAnimation is inherited and opens the favorites screen with a slide-in from
				// the right.
				enterAnimation(new Intent(LoadApp.getAppContext(), ArticleFavoriteActivity.class), R.anim.in_from_right);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.left_tab_button:
			favoriteLayout.setVisibility(View.GONE);
			switchFindPage(0);
			break;
		case R.id.right_tab_button:
			favoriteLayout.setVisibility(View.VISIBLE);
			switchFindPage(1);
			break;
		case R.id.first_tab:
			// The header colors are updated first, then MainFragment's static pager is moved to
			// the matching page.
			showFirstTab();
			MainFragment.viewPager.setCurrentItem(0);
			break;
		case R.id.second_tab:
			showSecondTab();
			MainFragment.viewPager.setCurrentItem(1);
			break;
		}
	}
	
	/**
	 * Position 0 selects the left button, and any other value selects the right one. The pager
	 * moves only if FindFragment has created it, but the button styles are always updated.
	 */
	private void switchFindPage(int position){
		try{
			if(position == 0){
				if(FindFragment.viewPager != null)
					FindFragment.viewPager.setCurrentItem(0);
				leftTabButton.setBackgroundResource(R.drawable.btn_left_selected);
				leftTabButton.setTextColor(getResources().getColor(R.color.white));
				rightTabButton.setBackgroundResource(R.drawable.btn_right_normal);
				rightTabButton.setTextColor(res.getColor(R.color.pop_article));
			}else{
				if(FindFragment.viewPager != null)
					FindFragment.viewPager.setCurrentItem(1);
				rightTabButton.setBackgroundResource(R.drawable.btn_right_selected);
				rightTabButton.setTextColor(res.getColor(R.color.white));
				leftTabButton.setBackgroundResource(R.drawable.btn_left_normal);
				leftTabButton.setTextColor(res.getColor(R.color.pop_article));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * showFirstTab and showSecondTab mirror each other: the active tab gets the highlight color
	 * and its indicator, and the other gets the title color with its indicator gone.
	 */
	private void showFirstTab(){
		firstTabText.setTextColor(res.getColor(R.color.pop_article));
		firstIndicator.setVisibility(View.VISIBLE);
		secondTabText.setTextColor(res.getColor(R.color.hot_title));
		secondIndicator.setVisibility(View.GONE);
	}
	
	private void showSecondTab(){
		firstTabText.setTextColor(res.getColor(R.color.hot_title));
		firstIndicator.setVisibility(View.GONE);
		secondTabText.setTextColor(res.getColor(R.color.pop_article));
		secondIndicator.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The order is: reset all tabs, begin the transaction, hide the fragments that exist, then
	 * highlight and add or show the chosen one. For example, the first tap on game creates
	 * GameFragment and adds it with the tag "game", while later taps only show it. Index 4, or any
	 * other value above 3, falls through to personal.
	 */
	private void showFragment(int index){
		resetNavColors();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (index){
		case 0:
			try{
				titleText.setVisibility(View.VISIBLE);
				fragmentBanner.setVisibility(View.GONE);
				titleText.setText(res.getString(R.string.first_tab));
				recommendIcon.setImageResource(R.drawable.ic_vg_tab_home_selected);
				recommendLabel.setTextColor(res.getColor(R.color.pop_article));
				// A new fragment is added to the shared container under a fixed tag. An existing
				// one was hidden above, so showing it makes it the only visible fragment.
				if(recommendFragment == null){
					recommendFragment = new RecommendFragment();
					fragmentTransaction.add(R.id.fragment_layout, recommendFragment, "recommend");
				}else{
					fragmentTransaction.show(recommendFragment);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 1:
			try{
				titleText.setVisibility(View.VISIBLE);
				fragmentBanner.setVisibility(View.GONE);
				titleText.setText(res.getString(R.string.second_tab));
				gameIcon.setImageResource(R.drawable.ic_vg_tab_project_selected);
				gameLabel.setTextColor(res.getColor(R.color.pop_article));
				if(gameFragment == null){
					gameFragment = new GameFragment();
					fragmentTransaction.add(R.id.fragment_layout, gameFragment, "game");

				}else{
					fragmentTransaction.show(gameFragment);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 2:
			try{
				titleText.setVisibility(View.VISIBLE);
				fragmentBanner.setVisibility(View.GONE);
				titleText.setText(res.getString(R.string.find));
				applicationIcon.setImageResource(R.drawable.ic_vg_tab_find_selected);
				applicationLabel.setTextColor(res.getColor(R.color.pop_article));
				if(applicationFragment == null){
					applicationFragment = new ApplicationFragment();
					fragmentTransaction.add(R.id.fragment_layout, applicationFragment, "application");
				}else{
					fragmentTransaction.show(applicationFragment);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 3:
			try{
				messageIcon.setImageResource(R.drawable.ic_vg_tab_message_selected);
				messageLabel.setTextColor(res.getColor(R.color.pop_article));
				titleText.setVisibility(View.VISIBLE);
				fragmentBanner.setVisibility(View.GONE);
				titleText.setText(res.getString(R.string.dictionary));
				if(messageFragment == null){
					messageFragment = new MessageFragment();
					fragmentTransaction.add(R.id.fragment_layout, messageFragment, "message");
				}else{
					fragmentTransaction.show(messageFragment);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		default:
			try{
				personalIcon.setImageResource(R.drawable.ic_vg_tab_person_selected);
				personalLabel.setTextColor(res.getColor(R.color.pop_article));
				titleText.setVisibility(View.VISIBLE);
				fragmentBanner.setVisibility(View.GONE);
				titleText.setText(res.getString(R.string.personal));
				if(personalFragment == null){
					personalFragment = new PersonalFragment();
					fragmentTransaction.add(R.id.fragment_layout, personalFragment, "personal");
				}else{
					fragmentTransaction.show(personalFragment);
				}

			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
		// Every tab switch is committed as its own back stack entry.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * Every icon goes back to its normal drawable and every label turns pink. showFragment then
	 * recolors only the selected tab.
	 */
	private void resetNavColors(){
		recommendIcon.setImageResource(R.drawable.ic_vg_tab_home);
		gameIcon.setImageResource(R.drawable.ic_vg_tab_project_normal);
		applicationIcon.setImageResource(R.drawable.ic_vg_tab_find_normal);
		messageIcon.setImageResource(R.drawable.ic_vg_tab_message_normal);
		personalIcon.setImageResource(R.drawable.ic_vg_tab_person_normal);
		
		recommendLabel.setTextColor(res.getColor(R.color.pink));
		gameLabel.setTextColor(res.getColor(R.color.pink));
		applicationLabel.setTextColor(res.getColor(R.color.pink));
		messageLabel.setTextColor(res.getColor(R.color.pink));
		personalLabel.setTextColor(res.getColor(R.color.pink));
	}
	
	/**
	 * Only fragments already created are hidden, because hiding a null fragment in a transaction
	 * is not allowed.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction){
		if(recommendFragment != null)
			fragmentTransaction.hide(recommendFragment);
		if(gameFragment != null)
			fragmentTransaction.hide(gameFragment);
		if(applicationFragment != null)
			fragmentTransaction.hide(applicationFragment);
		if(messageFragment != null)
			fragmentTransaction.hide(messageFragment);
		if(personalFragment != null)
			fragmentTransaction.hide(personalFragment);
	}
	
	private void loadConfig(){
		try{
			// The config request is posted with no parameters, and its response goes to
			// HomeResponseHandler, which holds this activity.
			HttpClient.post(ApiUrls.CONFIG_URL, null, new HomeResponseHandler(FrameMainActivity.this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mSsoHandler is inherited; a result is forwarded to it only when the handler exists and
		// the result carries data.
		if(mSsoHandler != null && data != null){
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			System.out.println("~~~~~~~~~~~~~~~~wei bo callback success~~~~~~~~~~~~~~~");
		}
	}

 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 try {
			 // On a back key press the task moves to the background with the activity kept alive,
			 // and the event is consumed. If this throws, the task is still moved back before the
			 // event falls through to super.
			 if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
				 FrameMainActivity.this.moveTaskToBack(true);
				 return true;
			 }	
		 } catch(Exception e) {
			 e.printStackTrace();
			 FrameMainActivity.this.moveTaskToBack(true);
		 }

		 return super.onKeyDown(keyCode, event);
	}
}
