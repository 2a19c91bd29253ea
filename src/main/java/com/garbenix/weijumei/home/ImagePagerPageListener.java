/*
 * Sets pageCounter to the one-based selected position over the image count; selecting position 0
 * of 5 images shows "1/5", and a null images list gives a total of 0. Scroll callbacks do nothing.
 */
package com.garbenix.weijumei.home;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.Locale;

class ImagePagerPageListener implements OnPageChangeListener {
    final ImagePagerActivity imagePagerActivity;

    ImagePagerPageListener(ImagePagerActivity imagePagerActivity) {
        this.imagePagerActivity = imagePagerActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        imagePagerActivity.pageCounter.setText(String.format(Locale.CHINESE, "%d/%d", (position + 1), (imagePagerActivity.images == null ? 0 : imagePagerActivity.images.size())));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
