/*
 * Full-screen pager for the pictures in a list of CommentImage items. The list comes from the
 * serializable "data" extra, and the start index from the "position" extra. setupPager builds one
 * centre-cropped image page per picture, loaded with Glide, and a matching row of dot indicators.
 * onPageSelected redraws the dots so only the current page's dot is pressed. Tapping an image
 * triggers CircleBigPicCloseClickListener, and the back key exits with the no-action animation.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.ViewPagerAdapter;
import com.garbenix.weijumei.model.CommentImage;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图
 *
 */
public class CircleBigPicScanActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * One dot per picture, with the same index as the pages; onPageSelected redraws them.
	 */
	private ImageView[] dots = null;
	private int position;
	private List pictures;
	/**
	 * Last scroll state reported by the pager; it starts as idle.
	 */
	int scrollState = ViewPager.SCROLL_STATE_IDLE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)){
				setContentView(R.layout.activity_circle_bigpic_scan_phone);
			}else{
				setContentView(R.layout.activity_circle_bigpic_scan_pad);
			}
			Bundle param = this.getIntent().getExtras();
			// Without extras no pager is built and the screen stays empty.
			if(param!=null){
				pictures = (List)param.getSerializable("data");
				// Defaults to the first page when no position is given.
				position = param.getInt("position",0);
				//加载显示图片
				setupPager();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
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
	
	/**
	 * 设置View Pager控件
	 */
	private void setupPager(){
		try{
			ViewPager pager = (ViewPager)findViewById(R.id.bigpic_scan_page);
			LinearLayout dotLayout = (LinearLayout)findViewById(R.id.bigpic_scan_page_dot);
			
			List views = new ArrayList();
			// Sized to the picture count; an empty list gives a pager with no pages and no dots.
			dots = new ImageView[pictures.size()];
			//添加页数
			for(int i=0;i<pictures.size();i++){
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				CommentImage image = (CommentImage)pictures.get(i);
				//加载图片
				Glide.with(this).load(image.getUrl()).into(imageView);
				imageView.setOnClickListener(new CircleBigPicCloseClickListener(this));
				views.add(imageView);
				//页码指示点
				dots[i] = new ImageView(this);
				// LayoutParams sizes are in pixels, so each dot is 20 by 20 px with a 12 px left
				// margin and a 6 px right margin, whatever the screen density.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20,20);
	  			layoutParams.setMargins(12,0,6,0);  
	  			dots[i].setLayoutParams(layoutParams);
	  			//非当前选中页
	  			Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.dot_normal)).into(dots[i]);
	  			// Every dot first loads the normal image, and the one at position then loads the
	  			// pressed image; with three pictures and position 1 the row reads normal, pressed,
	  			// normal.
	  			if(i==position){
					//选择指定页
	  				Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.dot_pressed)).into(dots[i]);
				}
	  			dotLayout.addView(dots[i]);
			}
			pager.setAdapter(new ViewPagerAdapter(views));
			// The start page is set after the adapter, so it refers to a page that exists.
			pager.setCurrentItem(position);
			pager.setOnPageChangeListener(this);
		}catch(OutOfMemoryError error){
			error.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	 	// Leaves the dot for the selected index pressed and sets every other dot to normal;
	 	// selecting page 2 of 4 gives dots 0, 1 and 3 normal and dot 2 pressed.
	 	for(int i=0;i<dots.length;i++){
			//选中指定点
	 		Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.dot_pressed)).into(dots[arg0]);
			if(arg0!=i){
				//未选中其他点
				Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.dot_normal)).into(dots[i]);
			}
		}
	}
	
	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of the back key is consumed, closing the viewer with the no-action
		// animation; other input goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {      
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK: {	            
	        	//关闭查看大图窗口并动画返回
	        	exitAnimation(R.anim.activity_noaction);
	            return true; 
	        }
	        default:
	            return super.onKeyDown(keyCode, event);
	        }     
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
