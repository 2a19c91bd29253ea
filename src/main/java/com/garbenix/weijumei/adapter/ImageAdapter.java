/*
 * Shows a list of CommentImage pictures, one ImageView per row, loading each URL with Glide.
 * Inflated rows are reused through an ImageHolder stored in the view tag.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.CommentImage;

import java.util.List;

public class ImageAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		int count = 0;
		if(items != null){
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, unlike the other adapters, which use the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageHolder itemHolder;
		try{
			// The holder was stored in the tag when this view was first inflated below.
			if (convertView!=null){
				itemHolder = (ImageHolder)convertView.getTag();
			}else{
				view = inflater.inflate(R.layout.list_item_image,parent, false);
				itemHolder = new ImageHolder(this);
				itemHolder.image =(ImageView)view.findViewById(R.id.list_item_imageview);
				view.setTag(itemHolder);
			}
			CommentImage info = (CommentImage) items.get(position);
			Glide.with(this.context).load(info.getUrl()).into(itemHolder.image);
		}catch(Exception e){
			// Errors are printed. If inflation failed, the returned view is null.
			e.printStackTrace();
		}
		return view;
	}
	
	private Context context;
	private List items;
	private LayoutInflater inflater;
	
	public ImageAdapter(Context context,List items){
    	this.context = context;
    	this.items = items;
    	this.inflater = LayoutInflater.from(context);
    }
}
