/*
 * Base adapter that leaves row binding to subclasses. getView gets a holder from
 * ImageViewHolder.create for the fixed layout and the recycled view, passes it to bindView with
 * the item and position, and returns the holder's root view. A null item list counts as empty.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garbenix.weijumei.model.ImageViewHolder;

import java.util.List;

public abstract class ItemAdapter extends BaseAdapter {
    protected Context context;
    protected List items;
    protected LayoutInflater inflater;
    /**
     * Fixed at construction and used for every row, so all rows share one layout.
     */
    protected final int layoutId;

    public ItemAdapter(Context context, List items, int layoutId){
    	this.context = context;
    	this.inflater = LayoutInflater.from(this.context);
    	this.items = items;
    	this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        List items = this.items;
        int size;
        
        if(items == null){
            size = 0;
        }else{
            size = items.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder must exist before bindView runs, because bindView writes into it.
        ImageViewHolder holder = this.createHolder(position, convertView, parent);
        this.bindView(holder, this.getItem(position), position);
        return holder.getRootView();
    }
    
    /**
     * Subclasses fill the holder's views. obj is the value getItem returns for the same position.
     */
    public abstract void bindView(ImageViewHolder holder,Object obj,int position);
    
    private ImageViewHolder createHolder(int position,View convertView,ViewGroup parent){
        return ImageViewHolder.create(context, convertView, parent, this.layoutId, position);
    }
}
