/*
 * Shows a two-item action menu as a full-width, 120 dp tall window pinned to the bottom of the
 * screen, with the screen behind it dimmed by half; touching outside the window closes it. The
 * first item opens the favorites screen. The second opens the article-creation page with the
 * session id in its URL, or the login screen when there is no session.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

public class ArticleActionActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			
			if ( deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME) ){
				setContentView(R.layout.dialog_menu_tablet);
			} else {
				setContentView(R.layout.dialog_menu);
			}
			
			setupWindow();
			
			RelativeLayout menu1 = (RelativeLayout) findViewById(R.id.menuItem1);
			RelativeLayout menu2 = (RelativeLayout) findViewById(R.id.menuItem2);
			menu1.setOnClickListener(this);
			menu2.setOnClickListener(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void setupWindow(){
		try {
			
			setFinishOnTouchOutside(true);
			
			Display display = getWindowManager().getDefaultDisplay();
			Point size = getDisplaySize(display);
			// getSize overwrites the point that getDisplaySize returned with the current display
			// size in pixels.
			display.getSize(size);
			
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.height = AppUtils.dpToPx( res, 120f);
			// The factor 1.0 keeps the full screen width, for example 1080 px stays 1080.
			attributes.width = (int) (size.x * 1.0);
			attributes.alpha = 1.0f;
			attributes.dimAmount = 0.5f;
			getWindow().setAttributes(attributes);
			
			getWindow().setGravity(Gravity.BOTTOM);
			
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume( this );
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause( this );
	}


	@Override
	public void onClick(View view) {
		
		Intent intent;
		switch ( view.getId() ) {
		
			case R.id.menuItem1:
				intent = new Intent(LoadApp.getAppContext(), ArticleFavoriteActivity.class);
				enterAnimation( intent, R.anim.push_left_in );
				break;
				
			case R.id.menuItem2:
				try {
					// An empty session id sends the user to log in first, sliding up from the
					// bottom.
					if ( TextUtils.isEmpty(LoadApp.getSessionId()) ) {
						intent = new Intent(LoadApp.getAppContext(), LoginActivity.class);
						enterAnimation( intent, R.anim.push_bottom_in );
						
					} else {
						intent = new Intent(LoadApp.getAppContext(), ArticleCreateActivity.class);
						// The session id is added with "&", so articleCreateUrl must already carry
						// a query string.
						intent.putExtra("loadUrl", ApiUrls.articleCreateUrl + "&sessionid=" + LoadApp.getSessionId() );
						enterAnimation( intent, R.anim.push_left_in );
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
		}
		
	}

}
