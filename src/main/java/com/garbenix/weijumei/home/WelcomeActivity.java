/*
 * First-run guide: three full-screen guide images in a ViewPager, a row of indicator dots, and a
 * start button that appears on the last page. Pressing start stores false under the key First in
 * the app preferences and replaces this screen with FrameMainActivity. Page changes update the dot
 * images and the button's visibility through onPageSelected. All images load through Glide from
 * drawable resources.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.ViewPagerAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.ConfigPreferences;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements OnPageChangeListener,
        View.OnClickListener {

    /**
     * Guide drawables in page order; the array length sets both the page count and the dot count.
     */
    private int[] guideImageIds;
    /**
     * One dot per page, at the same index as its page.
     */
    private ImageView[] dotViews = null;
    int scrollState = 0;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
            setContentView(R.layout.welcome_large_activity);
        else
            setContentView(R.layout.welcome_activity);
        guideImageIds = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
        setupPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Builds one centre-cropped ImageView and one dot per guide image, in the same order, then
     * attaches the adapter and this page listener. Each dot is 20 by 20 pixels with a 12-pixel
     * left margin and a 6-pixel right margin. Dot 0 gets the focused image after the normal one,
     * so the first page starts marked.
     */
    private void setupPager() {

        // 初始化有数据的视图
        try {
            ViewPager viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
            startButton = (Button) findViewById(R.id.welcome_start_button);
            startButton.setOnClickListener(this);

            LinearLayout dotLayout = (LinearLayout) findViewById(R.id.welcome_dot_layout);
            ArrayList views = new ArrayList();
            dotViews = new ImageView[guideImageIds.length];
            for (int i = 0; i < guideImageIds.length; i++) {

                // 添加图片
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).fromResource().load(Integer.valueOf(guideImageIds[i])).into(imageView);
                views.add(imageView);

                // 添加点
                dotViews[i] = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        20, 20);
                layoutParams.setMargins(12, 0, 6, 0);
                dotViews[i].setLayoutParams(layoutParams);
                Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.guide_dot_normal)).into(dotViews[i]);
                if (i == 0) {
                    Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.guide_dot_focus)).into(dotViews[i]);
                }
                dotLayout.addView(dotViews[i]);
            }

            viewPager.setAdapter(new ViewPagerAdapter(views));
            viewPager.setOnPageChangeListener(this);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcome_start_button) {
            // 加载SharedPreferences
            ConfigPreferences configPref = new ConfigPreferences(
                    WelcomeActivity.this);

            // commit writes synchronously before the next screen starts, so the flag is saved by
            // the time this activity finishes.
            SharedPreferences.Editor editor = configPref.getPreferences()
                    .edit();
            editor.putBoolean("First", false);
            editor.commit();

            Intent intentHome = new Intent(WelcomeActivity.this,
                    FrameMainActivity.class);
            startActivity(intentHome);
            // finish removes the guide from the back stack, so back from the home screen does not
            // return here.
            finish();
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The start button shows only on the last page, which is pos 2 of 3 here, and is invisible
     * elsewhere while keeping its space. After the loop, the selected dot holds the focused image
     * and every other dot holds the normal one.
     */
    public void onPageSelected(int pos) {
        if (pos == dotViews.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < dotViews.length; i++) {
            Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.guide_dot_focus)).into(dotViews[pos]);
            if (pos != i) {
                Glide.with(this).fromResource().load(Integer.valueOf(R.drawable.guide_dot_normal)).into(dotViews[i]);
            }
        }
    }

}
