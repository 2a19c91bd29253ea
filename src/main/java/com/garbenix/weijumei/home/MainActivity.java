/*
 * Builds the home screen: a header with avatar and nickname, a left drawer with a fixed menu, and
 * a two-page pager whose tab highlight is kept in step by both swipes and tab taps. onResume
 * refreshes the header from the "account_info" preferences, but only when a session exists and
 * AppConfig.refreshAccountInfo is set; after AppConfig.loggedOut it resets the header to a login
 * prompt instead. Each flag is cleared as soon as it is acted on, so each refresh runs once per
 * setting. Tapping the nickname swaps it for an edit box and confirm button, and a changed name is
 * posted to the server. Tapping the avatar opens SelectPicActivity with request code 3, and
 * onActivityResult uploads the chosen file.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.MenuAdapter;
import com.garbenix.weijumei.model.MenuItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.HackyDrawerLayout;
import com.garbenix.weijumei.customize.MyViewPager;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.fragment.MainPagerAdapter;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private HackyDrawerLayout drawerLayout;
	/**
	 * Filled by loadMenuItems, which must run before the drawer adapter is built from this list.
	 */
	private List menuItems;
	/**
	 * Public static, like the two badges below, so code outside this activity can reach them.
	 */
	public static MenuAdapter drawerAdapter;
	/**
	 * Shown in onCreate when AppConfig.hasNewMessage is set, and hidden again when the news button
	 * is tapped.
	 */
	public static ImageView newsBadge;
	public static ImageView menuBadge;
	private TextView homeTabText;
	private TextView secondTabText;
	private View homeTabIndicator;
	private View secondTabIndicator;
	RoundImageView avatarImage;
	TextView nicknameText;
	EditText nicknameEdit;
	private ImageView confirmButton;
	private MainPagerAdapter pagerAdapter;
	private MyViewPager viewPager;
	/**
	 * Captured when nickname editing starts and compared with the edited text in confirmNickname.
	 */
	String originalNickname;
	SharedPreferences accountPrefs;
	/**
	 * Read from the "type" preference during a header refresh. Only value 1 lets the user change
	 * the avatar or nickname; any other value shows a toast.
	 */
	private int loginType;
	/**
	 * Set to 2 in onStart, which runs before each onResume. onResume then passes it to
	 * pagerAdapter.setCount whenever the adapter's count differs.
	 */
	private int currentTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  // 使用系统的方法onCreate
		
		// Every setup step shares one try block, so an exception stops all later steps and is only
		// printed.
		try {
			// The lowercased device name is compared with a configured constant to choose between
			// the two main layouts.
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_main);   // 显示activity_main.xml的内容
			} else {
				setContentView(R.layout.activity_main2);
			}

			nicknameText = (TextView) findViewById(R.id.home_username);
			avatarImage = (RoundImageView) findViewById(R.id.home_avatar);
			nicknameEdit = (EditText) findViewById(R.id.home_username_edit);
			confirmButton = (ImageView) findViewById(R.id.home_username_confirm);
			confirmButton.setOnClickListener(this);
			nicknameText.setOnClickListener(this);
			avatarImage.setOnClickListener(this);
			drawerLayout = (HackyDrawerLayout) findViewById(R.id.left_drawer_layout);
			
			RelativeLayout drawerContent = (RelativeLayout) 
					findViewById(R.id.left_drawer_content);
			ListView drawerList = (ListView) drawerContent.findViewById(R.id.left_drawer);
			initViews();
			loadMenuItems();
			// Built only after loadMenuItems, so the adapter receives the filled list.
			drawerAdapter = new MenuAdapter(this, menuItems);
			drawerList.setAdapter(drawerAdapter);
			drawerList.setOnItemClickListener(new MenuItemClickListener(this));
			
			viewPager = (MyViewPager) findViewById(R.id.content_pager);
			pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
			viewPager.setCurrentItem(0);
			// A limit of 2 keeps both pages alive while the user switches between them.
			viewPager.setOffscreenPageLimit(2);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);  // 表示本类可以监听ViewPager里的内容的改变
			viewPager.setCanScroll(true);
			
			// If a session already exists when the activity is created, this makes the first
			// onResume load the header.
			if (!TextUtils.isEmpty(LoadApp.getSessionId())) {
				AppConfig.refreshAccountInfo = true;
			}
			//检查服务器上最新的app版本
			getLatestVersion(null, true);
			if (AppConfig.hasNewMessage) {
				newsBadge.setVisibility(View.VISIBLE);
			}
			
			fetchHomeData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			// currentTab is 2 here, because onStart always sets it first.
			if (pagerAdapter.getCount() != currentTab) {
				pagerAdapter.setCount(currentTab);
			}
			
			pagerAdapter.notifyDataSetChanged();
			if (!TextUtils.isEmpty(LoadApp.getSessionId())) {
				// The flag is cleared before reading, so a later resume skips the reload until the
				// flag is set again.
				if (AppConfig.refreshAccountInfo) {
					AppConfig.refreshAccountInfo = false;
					
					accountPrefs = this.getSharedPreferences("account_info", MODE_PRIVATE);
					loginType = accountPrefs.getInt("type", 0);
					String image = accountPrefs.getString("image", "");
					String nickname = accountPrefs.getString("nickname", "");
					System.out.println("login type........." + loginType);
					System.out.println("image~~~~~~~~~~~~~~" + image);
					System.out.println("nickname~~~~~~~~~~~~~~" + nickname);
					// Type 1: the image is a URL, or empty for the default head, and an empty
					// nickname falls back to the device model. Type 2: the image is a Base64
					// string decoded into bytes for Glide. Type 3: a plain URL. Any other type
					// leaves the header unchanged.
					switch (loginType) {
					case 1:
						if (TextUtils.isEmpty(image)) {
							Glide.with(LoadApp.getAppContext())
							.load(R.drawable.defaulthead_55).asBitmap().into(avatarImage);
						} else {
	                        Glide.with(LoadApp.getAppContext()).load(image).into(avatarImage);
						}
						if (TextUtils.isEmpty(nickname)) {
							nicknameText.setText(Build.MODEL);  // 获取手机的内部型号
						} else {
							nicknameText.setText(nickname);
						}
						break;
					case 2:  // 头像以Base64编码保存
						byte[] imageBytes1 = Base64.decode(image.getBytes(), Base64.DEFAULT);
                        Glide.with(LoadApp.getAppContext()).load(imageBytes1).into(avatarImage);
						nicknameText.setText(nickname);
						break;
					case 3:
	                    Glide.with(LoadApp.getAppContext()).load(image).into(avatarImage);
						nicknameText.setText(nickname);
						break;

					default:
						break;
					}
				}
			} else {
				// On logout the flag is cleared, the session id is emptied, the default avatar is
				// restored, any open nickname editor is closed, and the label shows the login
				// prompt.
				if (AppConfig.loggedOut) {
					AppConfig.loggedOut = false;
					LoadApp.setSessionId("");
					Glide.with(LoadApp.getAppContext())
					.load(R.drawable.default_avatar).asBitmap().into(avatarImage);
					confirmButton.setVisibility(View.GONE);
					nicknameEdit.setVisibility(View.GONE);
					nicknameText.setVisibility(View.VISIBLE);
					nicknameText.setText(res.getString(R.string.action_login));
				}
			}
			
			// Copies the four share values into the caZan fields on every resume; each becomes an
			// empty string when its key is absent.
			SharedPreferences sp = this.getSharedPreferences("share_info", MODE_PRIVATE);
			caZanTitle = sp.getString("title", "");
			caZanDesc = sp.getString("content", "");
			caZanCoverUrl = sp.getString("logoUrl", "");
			caZanUrl = sp.getString("shareUrl", "");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		currentTab = 2;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);  // 统计分析
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int selectedPage) {
		try {
			// Page 0 highlights the home tab; every other index highlights the second tab.
			if (selectedPage == 0) {
				showHomeTab();
			} else {
				showSecondTab();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.left_menu_layout:
			drawerLayout.openDrawer(Gravity.START);
			break;
			
		case R.id.main_news_btn:
			// The flag and the badge are both cleared before the news screen opens, so the badge
			// stays hidden when the user returns.
			AppConfig.hasNewMessage = false;
			newsBadge.setVisibility(View.GONE);
			enterAnimation(new Intent(LoadApp.getAppContext(), MyNewsActivity.class),
					R.anim.exit_anim_out);
			break;
			
		case R.id.home_avatar:  // 点击头像
			// Without a session, the tap goes to login. Request code 3 matches the check in
			// onActivityResult.
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class),
						R.anim.enter_anim_in);
			} else {
				if (loginType == 1) {
					startActivityForResult(new Intent(
							LoadApp.getAppContext(),  
							SelectPicActivity.class), 3);  // 启动选择图片的activity
				} else {
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							res.getString(R.string.username_invalide_prompt), res);
				}
			}
			break;
			
		// Enters edit mode: the label is hidden and the edit box is filled with the current text,
		// with the cursor placed at its end by selecting from length to length.
		case R.id.home_username:
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class),
						R.anim.enter_anim_in);
			} else {
				if (loginType == 1) {
					nicknameEdit.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.VISIBLE);
					nicknameText.setVisibility(View.GONE);
					originalNickname = nicknameText.getText().toString();
					nicknameEdit.setText(originalNickname);   // 先将原昵称放到编辑框里
					CharSequence text = nicknameEdit.getText();
					if (text != null) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				} else {
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							res.getString(R.string.nickname_can_not_modify), res);
				}
			}
			break;
			
		case R.id.home_txt_layout:
			// Tab taps set the highlight and then move the pager; the move also triggers
			// onPageSelected, which applies the same highlight again.
			showHomeTab();
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_tab_second:
			showSecondTab();
			viewPager.setCurrentItem(1);
			break;
		case R.id.home_username_confirm:    // 点击昵称编辑对勾按钮
			confirmNickname();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Empty or whitespace-only input shows a toast and leaves edit mode open. Otherwise edit mode
	 * closes, and the server is called only when the trimmed texts differ.
	 */
	private void confirmNickname() {
		if (nicknameEdit.getText().toString().
				trim().length() == 0) {  // 未输入
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					res.getString(R.string.input_nonempty), res);
		} else {
			nicknameText.setVisibility(View.VISIBLE);
			nicknameEdit.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			if (originalNickname.equals(nicknameEdit.getText().toString())) {  // 昵称没有变更
				originalNickname = nicknameEdit.getText().toString();
				nicknameText.setText(originalNickname);
			} else {
				// Example: an original of "Tom" and an input of "Tom " match once trimmed. The
				// label then shows "Tom " and no request is sent.
				if (originalNickname.trim().equals(nicknameEdit.getText().toString().trim())) {
					originalNickname = nicknameEdit.getText().toString();
					nicknameText.setText(originalNickname);
				} else {
					// The untrimmed text is sent; the label is not updated on this path.
					uploadNickname(nicknameEdit.getText().toString());
				}
			}
		}
	}
	
	private void uploadNickname(String nickname) {
		try {
			// Starts from the shared signed parameters and adds the new nickname and the session
			// id.
			RequestParams signedParams = AppUtils.buildSignedParams();
			signedParams.put("nickname", nickname);
			signedParams.put("sessionid", LoadApp.getSessionId());  // 表示用户登录
			HttpClient.post(ApiUrls.MODIFY_NICKNAME_URL, signedParams, new NicknameCallback(this, nickname));
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}
	
	private void loadMenuItems() {
		// The order of adds is the drawer's display order: seven entries, at positions 0 to 6.
		menuItems = new ArrayList();
		
		MenuItem item0 = new MenuItem();
		item0.setIcon(R.drawable.ic_setting);
		item0.setTitle(res.getString(R.string.setting_title));
		menuItems.add(item0);
		
		MenuItem item1 = new MenuItem();
		item1.setIcon(R.drawable.ic_mark);
		item1.setTitle(res.getString(R.string.noted_list_title));
		menuItems.add(item1);
		
		MenuItem item2 = new MenuItem();
		item2.setIcon(R.drawable.ic_favor);
		item2.setTitle(res.getString(R.string.favor_item));
		menuItems.add(item2);
		
		MenuItem item3 = new MenuItem();
		item3.setIcon(R.drawable.ic_rate);
		item3.setTitle(res.getString(R.string.score_app));
		menuItems.add(item3);
		
		MenuItem item4 = new MenuItem();
		item4.setIcon(R.drawable.ic_about);
		item4.setTitle(res.getString(R.string.about_item));
		menuItems.add(item4);
		
		MenuItem item5 = new MenuItem();
		item5.setIcon(R.drawable.ic_exit);
		item5.setTitle(res.getString(R.string.exit));
		menuItems.add(item5);

		MenuItem upgrade = new MenuItem();
		upgrade.setIcon(R.drawable.ic_app_update);
		upgrade.setTitle(res.getString(R.string.app_upgrade));
		menuItems.add(upgrade);
	}
	
	/**
	 * Routes clicks from five layouts to onClick. The tab bar layout has no case there, so its
	 * clicks fall to the default branch.
	 */
	private void initViews() {
		RelativeLayout menuLayout = (RelativeLayout) findViewById(R.id.left_menu_layout);
		RelativeLayout newsBtn = (RelativeLayout) findViewById(R.id.main_news_btn);
		RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.home_tabs_layout);
		RelativeLayout txtLayout = (RelativeLayout) findViewById(R.id.home_txt_layout);
		RelativeLayout otherLayout = (RelativeLayout) findViewById(R.id.home_tab_second);
		
		newsBtn.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		barLayout.setOnClickListener(this);
		txtLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
		
		newsBadge = (ImageView) findViewById(R.id.main_news_badge);
		menuBadge = (ImageView) findViewById(R.id.main_menu_badge);
		homeTabText = (TextView) findViewById(R.id.home_txt_text);
		secondTabText = (TextView) findViewById(R.id.home_tab_text);
		homeTabIndicator = findViewById(R.id.home_txt_indicator);
		secondTabIndicator = findViewById(R.id.home_tab_indicator);
		
		showHomeTab();
	}
	
	/**
	 * showHomeTab and showSecondTab are mirror images: one tab gets the main text color and a
	 * visible indicator, and the other is dimmed with its indicator gone.
	 */
	private void showHomeTab() {
		homeTabText.setTextColor(res.getColor(R.color.mainTextColor));
		homeTabIndicator.setVisibility(View.VISIBLE);
		secondTabText.setTextColor(res.getColor(R.color.itemTitleColor));
		secondTabIndicator.setVisibility(View.GONE);
	}
	
	private void showSecondTab() {
		homeTabText.setTextColor(res.getColor(R.color.itemTitleColor));
		homeTabIndicator.setVisibility(View.GONE);
		secondTabText.setTextColor(res.getColor(R.color.mainTextColor));
		secondTabIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			System.out.println("requestCode~~~~~~~~~~~" + requestCode);
			System.out.println("resultCode~~~~~~~~~~~" + resultCode);
			
			// Only a successful result for request 3 is handled. The file path comes from the
			// static SelectPicActivity.imagePath, not from the returned Intent.
			if (resultCode == RESULT_OK && requestCode == 3) {
				Log.i("upload img", "最终选择的图片=" + SelectPicActivity.imagePath);
				uploadAvatar(new File(SelectPicActivity.imagePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void uploadAvatar(File avatarFile) {
		try {
			// The loading dialog is shown before posting. Unlike the nickname call, this request
			// is built from plain parameters: the file part plus the session id.
			showLoadingDialog(res.getString(R.string.uploading));
			RequestParams params = new RequestParams();
			params.put("file", avatarFile);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.avatarUploadUrl, params, 
					new AvatarUploadCallback(MainActivity.this, avatarFile));
		} catch (Exception e) {
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					res.getString(R.string.upload_failed), res);
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}
	
	private void fetchHomeData() {
		try {
			// Posts with no parameters; HomeDataCallback receives the reply.
			HttpClient.post(ApiUrls.CONFIG_URL, null, new HomeDataCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handle back key pressing event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back closes an open drawer first; otherwise the task moves to the
					// background, so the activity is not finished.
					if (drawerLayout.isDrawerOpen(Gravity.START)) {
						drawerLayout.closeDrawer(Gravity.START);
					} else {
						this.moveTaskToBack(true); // 返回到主屏幕
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false for every key and never calls the superclass.
		return false;
	}

}
