package com.garbenix.weijumei.home;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.f_2;
import com.garbenix.weijumei.R;

import java.util.ArrayList;

class ImagePagerAdapter extends android.support.v4.view.bt {
    final ImagePagerActivity imagePagerActivity;
    private ArrayList images;
    private LayoutInflater inflater;
    private Context context;

    ImagePagerAdapter(ImagePagerActivity imagePagerActivity, ArrayList images, Context context) {
        this.imagePagerActivity = imagePagerActivity;
        this.images=images;
        this.context=context;
        inflater = imagePagerActivity.getLayoutInflater();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void b(View view) {
    }

    @Override
    public int b() {
        return images.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        f_2.b(context).a((String) images.get(position))
                .b().a(imageView);

        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean a(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable a() {
        return null;
    }

    @Override
    public void a(View view) {
    }

}
