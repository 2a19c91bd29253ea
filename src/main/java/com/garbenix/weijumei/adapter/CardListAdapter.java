/*
 * Binds a list of CardItem objects to swipeable card rows and wires each row's controls to helper
 * listeners that open a card, delete it or change its visibility. generateView inflates a row and
 * attaches click listeners that close that row's swipe layout. fillValues runs on every bind: it
 * fills the text, images and visibility badge, and it stores the row's position as a tag on the
 * trash, item and badge views so the shared listeners can find the item. The listType field
 * chooses which delete endpoint and which type string the helpers send, and the delete handler
 * uses the empty view and list view when the list runs out.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.CardItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.swipe.SwipeAdapterBase;
import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;
import java.util.Locale;

public class CardListAdapter extends SwipeAdapterBase{
  /**
   * Backing list that the helper listeners and the delete response handler read and change
   * directly; getCount, getItem and each bind read it too.
   */
  List items;
  Context context;
  Resources resources;
  /**
   * emptyView and listView are kept so the delete handler can show the empty view and hide the
   * list once the last card is removed.
   */
  RelativeLayout emptyView;
  PullToRefreshListView listView;
  private LayoutInflater inflater;
  
  /**
   * One instance of each of these listeners serves every row; each finds its card through the
   * position tag that fillValues sets, not through per-row state.
   */
  View.OnTouchListener openCardListener = new CardOpenTouchListener(this);
  View.OnTouchListener removeTouchListener = new CardRemoveTouchListener(this);
  View.OnClickListener publicClickListener = new CardPublicClickListener(this);
  /**
   * Selects the endpoint in getListUrl and the key in getListCacheKey: 0, 1 and 2 each map to one
   * delete URL and one key, and any other value makes both return null.
   */
  private int listType;

  public CardListAdapter(List items, Context context, Resources resources,int listType,
		  RelativeLayout emptyView, PullToRefreshListView listView) {
    this.items = items;
    this.context = context;
    this.resources = resources;
    this.listType = listType;
    this.emptyView = emptyView;
    this.listView = listView;
    inflater = LayoutInflater.from(context);
  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int position) {
    return items.get(position);
  }

  public long getItemId(int position) {
    // The position doubles as the id, so an item's id changes when earlier items are removed.
    return position;
  }
  
  @Override
  public int getSwipeLayoutResourceId(int position) {
    return R.id.swipe;
  }

  @Override
  public View generateView(int position, ViewGroup parent) {
    View v = inflater.inflate(R.layout.item_card_swipe, parent, false);
    // Lookups and listener setup are wrapped so that a failure prints the exception and the
    // inflated row is still returned.
    try {
    	final SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
	    swipeLayout.addSwipeListener(new CardSwipeListener(this));
	    swipeLayout.setOnDoubleClickListener(new CardDoubleClickListener(this));
		// The trash and the item area get click listeners that close the swipe layout; these are
		// created per inflated row because each one needs that row's own SwipeLayout.
		v.findViewById(R.id.trash).setOnClickListener(new CardListSwipeCloseClickListener(this, swipeLayout));
		v.findViewById(R.id.work_item).setOnClickListener(new SwipeCloseButtonClickListener(this, swipeLayout));
    } catch (Exception e) {
		e.printStackTrace();
	}
    return v;
  }

 
  @Override
  public void fillValues(int position, View convertView) {
	ImageView coverImg = (ImageView)convertView.findViewById(R.id.cover_img);
	TextView lblTitle = (TextView)convertView.findViewById(R.id.lbl_work_title);
	TextView lblDate = (TextView)convertView.findViewById(R.id.lbl_work_date);
	TextView lblDrawLike = (TextView)convertView.findViewById(R.id.lbl_draw_like);
	TextView lblDrawComment = (TextView)convertView.findViewById(R.id.lbl_draw_comment);
	TextView lblDrawViews = (TextView)convertView.findViewById(R.id.lbl_draw_views);
	RelativeLayout actionBox = (RelativeLayout)convertView.findViewById(R.id.action_box);
	TextView lblAction = (TextView)convertView.findViewById(R.id.lbl_action);
	ImageView actionIcon = (ImageView)convertView.findViewById(R.id.action_icon);
	CardItem cardItem = (CardItem) items.get(position);
	lblTitle.setText(cardItem.getTitle());
	lblDate.setText(AppUtils.formatChineseDate(cardItem.getCreateDate()));	
	Glide.with(context).load(cardItem.getCoverUrl())
	.centerCrop().into(coverImg);
   	// Each counter is the label string followed directly by the number, e.g. the like label plus
   	// 12 becomes the label text immediately followed by "12", with no separator.
   	lblDrawLike.setText(String.format(Locale.CHINESE, "%s%d",
   				resources.getString(R.string.count_like), cardItem.getLikeCount()));
   	lblDrawComment.setText(String.format(Locale.CHINESE, "%s%d",
   				resources.getString(R.string.count_comment), cardItem.getCommentNum()));
   	lblDrawViews.setText(String.format(Locale.CHINESE, "%s%d",
   				resources.getString(R.string.count_view), cardItem.getBrowseNum()));
   	// isPublic drives the badge: 0 shows the private text with the hide icon, 2 shows the
   	// reviewing text with no icon, 1 shows the public text with the public icon, and any other
   	// value hides the badge. Visibility is set in every branch because a recycled row keeps
   	// whatever state its previous item left.
   	if(cardItem.getIsPublic() == 0){
   		lblAction.setText(resources.getString(R.string.work_private));
   		actionBox.setVisibility(View.VISIBLE);
   		actionIcon.setVisibility(View.VISIBLE);
   		Glide.with(context).fromResource().load(Integer.valueOf(R.drawable.product_hide)).into(actionIcon);
   	} else if(cardItem.getIsPublic() == 2){
   		lblAction.setText(resources.getString(R.string.work_reviewing));
   		actionBox.setVisibility(View.VISIBLE);
   		actionIcon.setVisibility(View.GONE);
   	} else if(cardItem.getIsPublic() == 1){		   		
   		actionBox.setVisibility(View.VISIBLE);
   		actionIcon.setVisibility(View.VISIBLE);
   		lblAction.setText(resources.getString(R.string.work_public));
   		Glide.with(context).fromResource().load(Integer.valueOf(R.drawable.product_public)).into(actionIcon);
   	} else {
   		actionBox.setVisibility(View.GONE);
   	}
   	// Tags are rewritten on every bind because a recycled row may now show another position; the
   	// touch listeners return false, so the click listeners from generateView still run after a
   	// delete request or card launch.
   	LinearLayout trash = (LinearLayout) convertView.findViewById(R.id.trash);
    if(trash.getId() == R.id.trash) {
    	trash.setTag(position);
    	trash.setOnTouchListener(removeTouchListener);
    }		
    LinearLayout container = (LinearLayout) convertView.findViewById(R.id.work_item);
    if(container.getId() == R.id.work_item) {
    	container.setTag(position);
    	container.setOnTouchListener(openCardListener);
    }
    if(actionBox.getId() == R.id.action_box){
    	actionBox.setTag(position);
    	actionBox.setOnClickListener(publicClickListener);
    }
      
  }

  /**
   * Posts the visibility change with the session id; CardPublicHandler receives the requested
   * value and the row position. Any exception while building or sending is printed and swallowed,
   * so the caller gets no failure signal.
   */
  final void requestSetPublic(String type, int id, int ispublic,int position) {
	  try {
			RequestParams params = new RequestParams();
			params.put("sessionid", LoadApp.getSessionId());
			params.put("type", type);
			params.put("id", id);
			params.put("ispublic", ispublic);
			HttpClient.post(ApiUrls.SET_PUBLIC, params, new CardPublicHandler(this, ispublic, position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
  	/**
  	 * Returns the delete endpoint for this adapter's listType, which CardRemoveTouchListener posts
  	 * to.
  	 */
  	final String getListUrl() {
  		String url = null;
    	switch (listType) {			
    		case 0:
    			url = ApiUrls.DELETE_MUSIC_CARD;
    			break;
    		case 1:
    			url = ApiUrls.DELETE_MICRO_CARD;
    			break;
    		case 2:
    			url = ApiUrls.DELETE_WORK_CARD;
    			break;
			default:
				break;
    	}
    	return url;
  	}

  	/**
  	 * Returns the type string for this listType; CardPublicClickListener passes it as the type
  	 * parameter of requestSetPublic.
  	 */
  	final String getListCacheKey() {
  		String cacheKey = null;
  		switch (listType) {			
			case 0:
				cacheKey = "app_musiccard";
				break;
			case 1:
				cacheKey = "app_microcard";
				break;
			case 2:
				cacheKey = "app_work_list";
				break;
			default:
				break;			
  		}
  		return cacheKey;
  	}  
}
