/*
 * Shows app categories as a cover-flow carousel paired with a ViewPager holding one CommonFragment
 * per category. The category list is fetched once in onCreate, and parseCategories fills
 * categories before it builds both views. The two views share the index space of categories, and
 * both start at initialPosition, which comes from the "appClass" intent extra. Swiping the pager
 * moves the carousel to match unless suppressSelection is set. The right-hand button opens the
 * publish screen for the category the pager is showing.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CoverFlowAdapter;
import com.garbenix.weijumei.adapter.FragmentListPagerAdapter;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.coverflow.FancyCoverFlow;
import com.garbenix.weijumei.fragment.CommonFragment;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsCircleActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	ViewPager viewPager;
	/**
	 * Null until parseCategories runs, so a tap on the right button before the reply lands throws
	 * and is caught in onClick.
	 */
	private List categories;
	private FancyCoverFlow coverFlow;
	/**
	 * Zero-based index into categories; stays 0 when the intent has no extras.
	 */
	private int initialPosition;
	
	private LinearLayout indicatorLayout;
	private LayoutInflater inflater;
	
	/**
	 * One-shot flag: onPageSelected clears it after every page change, so setting it true skips
	 * the carousel update for exactly the next selection.
	 */
	boolean suppressSelection = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			
			if ( deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME) ){
				setContentView(R.layout.activity_safe_apps_circle_tablet);
			} else {
				setContentView(R.layout.activity_safe_apps_circle);
			}
			
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back);
			RelativeLayout rightButton = (RelativeLayout) findViewById(R.id.right);
			rightButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			
			TextView titleText = (TextView) findViewById(R.id.titleLabel);
			titleText.setText( res.getString(R.string.app_apps) );
			
			ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
			rightImage.setImageResource( R.drawable.icon_new );
			
			
			inflater = LayoutInflater.from( this );
			indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
			
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			coverFlow = (FancyCoverFlow) findViewById(R.id.coverFlow);
			
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// A missing extra yields -1. Values above 0 are treated as one-based and
					// shifted down, so appClass 3 gives position 2, while 0 and -1 both give
					// position 0.
					int selectedCategory = bundle.getInt("appClass", -1);
					if ( selectedCategory > 0 ){
						--selectedCategory;
					} else {
						selectedCategory = 0;
					}
					initialPosition = selectedCategory;
				}
			}
			
			loadCategories();
			
		} catch (Exception e) {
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
	
	
	private void loadCategories(){
		try {
			// No request parameters are sent; the reply goes to CategoriesCallback.
			HttpClient.post(ApiUrls.appCategoriesUrl, null, new CategoriesCallback(this));
			
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}
	
	
	final void parseCategories( final JSONArray jsonArray ){
        
        try {
				// A new list on each call, so a repeated reply replaces the categories rather than
				// appending to them.
				categories = new ArrayList();
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.get(i);
					
					FeedItem obj = new FeedItem();
					obj.setTitle( object.getString("title") );
					obj.setImageUrl( object.getString("imgurl") );
					obj.setWorksType( object.getString("workstype") );
					obj.setAppClass( object.getInt("appclass") );
					
					categories.add( obj );
				}
				
				// The carousel and pager are built only after the whole array parses; any bad
				// entry throws first, and then neither view gets an adapter.
				setupCoverFlow();
				setupViewPager();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void setupCoverFlow() {
        CoverFlowAdapter adapter = new CoverFlowAdapter( this, categories );
        coverFlow.setAdapter(adapter);
        // Unselected items are shown at 30% alpha, 80% saturation and half scale, with no spacing
        // and no rotation.
        coverFlow.setUnselectedAlpha(0.3f);
        coverFlow.setUnselectedSaturation(0.8f);
        coverFlow.setUnselectedScale(0.5f);
        coverFlow.setSpacing(0);
        coverFlow.setMaxRotation(0);
        coverFlow.setScaleDownGravity(0.5f);
        // Integer.MAX_VALUE makes the action distance effectively unlimited.
        coverFlow.setActionDistance(Integer.MAX_VALUE);
        // The same initialPosition is applied to the pager in setupViewPager, so both views open
        // on the same category.
        coverFlow.setSelection(initialPosition);
        coverFlow.setCallbackDuringFling(false);
        coverFlow.setOnItemClickListener(new CoverFlowItemClickListener(this));
    }
	
	
	private void setupViewPager(){
		ArrayList fragments = new ArrayList();
		
		for(int i = 0; i < categories.size(); i++) {
			// Fragments are added in the order of categories, so pager page i and carousel item i
			// always show the same category; onPageSelected and onClick rely on this.
			fragments.add( CommonFragment.newInstance( ((FeedItem) categories.get(i)).getAppClass() ) );
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentListPagerAdapter listPagerAdapter = new FragmentListPagerAdapter(fm);
		listPagerAdapter.setFragments(fragments);
		viewPager.setAdapter(listPagerAdapter);
		// The current item is set before the listener is attached, so this first positioning never
		// reaches onPageSelected.
		viewPager.setCurrentItem(initialPosition);
		viewPager.setOnPageChangeListener(this);
	}
	

	@Override
	public void onClick(View view) {
		
		switch ( view.getId() ) {
		
		case R.id.back:
			exitAnimation( R.anim.push_right_out );
			break;
			
		case R.id.right:
			try {
				Intent intent = new Intent();
				// The pager's current index picks the category whose workstype is passed on to the
				// publish screen.
				intent.putExtra("workstype", ((FeedItem) categories.get(viewPager.getCurrentItem())).getWorksType() );
				intent.setClass(LoadApp.getAppContext(), AppsPublishActivity.class);
				enterAnimation( intent, R.anim.push_left_in );
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitAnimation( R.anim.push_right_out );
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int selectedIndex) {
		if (suppressSelection == false) {
			// Passing true animates the carousel to the index the pager has just selected.
			coverFlow.setSelection(selectedIndex, true);
		}
		suppressSelection = false;
	}
}
