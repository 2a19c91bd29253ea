/*
 * Supplies ImagePagerActivity's ViewPager with one page per entry in images, each a string loaded
 * by Glide into an inflated item_pager_image layout. The inflated root view is itself the page
 * key, so isViewFromObject compares by equals and destroyItem removes that same view. saveState
 * returns null and restoreState does nothing, so no page state is kept.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;

import java.util.ArrayList;

class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
    final ImagePagerActivity imagePagerActivity;
    /**
     * A raw list whose entries are cast to String in instantiateItem; a non-String entry throws
     * ClassCastException there.
     */
    private ArrayList images;
    private LayoutInflater inflater;
    private Context context;

    ImagePagerAdapter(ImagePagerActivity imagePagerActivity, ArrayList images, Context context) {
        this.imagePagerActivity = imagePagerActivity;
        this.images=images;
        this.context=context;
        // Layouts are inflated with the activity's inflater, while Glide loads through the
        // separately passed context.
        inflater = imagePagerActivity.getLayoutInflater();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        // The size is read from the live list, so the count follows the list whenever the
        // ViewPager asks for it.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        // centerCrop scales the image to fill the ImageView, cropping any overflow.
        Glide.with(context).load((String) images.get(position))
                .centerCrop().into(imageView);

        container.addView(imageLayout, 0);
        // The returned view is the key the ViewPager later passes to isViewFromObject and
        // destroyItem.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }

}
