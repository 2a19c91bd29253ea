/*
 * Backs a swipeable feed list in which each FeedItem row uses one of four layouts, chosen from its
 * article flags and its image count. getItemViewType picks the type. generateView inflates the
 * matching layout and attaches the swipe, double-click and delete-button listeners. fillValues
 * binds the item's data each time a row is shown. Touches on the delete area and clicks on the
 * special view go to listeners shared by all rows, which read the row position from the view tag.
 * deleteItem posts a signed delete request and hands this adapter and the row position to the
 * response handler.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.swipe.SwipeAdapterBase;
import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;
import java.util.Locale;

public class CircleAdapter extends SwipeAdapterBase {

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of throwing.
		int count = 0;
		if (items != null) {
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row type uses the same swipe container id, so generateView can find it without
		// knowing which layout was inflated.
		return R.id.list_item_favorite_swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = null;
		try {
			// The type comes from the same method fillValues uses, so the inflated layout always
			// matches the ids that fillValues looks up for this position.
			int type = getItemViewType(position);

			switch (type) {
			case 0:
				v = inflater.inflate(R.layout.list_item_circle_type_one_image, parent, false);
				break;
			case 1:
				v = inflater.inflate(R.layout.list_item_circle_type_more_image, parent, false);
				break;
			case 3:
				v = inflater.inflate(R.layout.list_item_circle_type_special_image, parent, false);
				break;
			case 2:
				v = inflater.inflate(R.layout.list_item_article, parent, false);
				break;
			}
			// v is null if inflation threw before assignment or the type fell outside 0–3. In that
			// case no listeners are attached and null is returned.
			if (v != null) {
				// Each of the four layouts must contain this container. If one doesn't, layout is
				// null, the call below throws, and the catch returns the view without listeners.
				final SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
				layout.addSwipeListener(new SwipeCallback(this));
				layout.setOnDoubleClickListener(new FavoriteSwipeStateListener(this));

				v.findViewById(R.id.list_item_favorite_delete).setOnClickListener(new FavoriteSwipeCloseListener(this, layout));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	@Override
	public void fillValues(int position, View v) {
		// v was built by generateView for this same type, so each case finds the ids it expects.
		FeedItem item = (FeedItem) this.items.get(position);
		RoundImageView avatar;
		ImageView image;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView nameText;
		TextView titleText;
		TextView statsText;
		TextView extraText;
		TextView viewSpecial = null;
		LinearLayout layout = null;
		int type = getItemViewType(position);

		switch (type) {
		case 0:
			avatar = (RoundImageView) v.findViewById(R.id.list_item_avatar);
			image = (ImageView) v.findViewById(R.id.list_item_circle_one_image);
			nameText = (TextView) v.findViewById(R.id.list_item_favorite_name);
			titleText = (TextView) v.findViewById(R.id.list_item_favorite_title);
			statsText = (TextView) v.findViewById(R.id.list_item_favorite_stats);
			extraText = (TextView) v.findViewById(R.id.list_item_favorite_extra);
			layout = (LinearLayout) v.findViewById(R.id.list_item_favorite_delete);

			// Type 0 is reached only with at least one image (an article with images, or a
			// non-article with one or two), so index 0 exists. Only the first image is shown.
			Glide.with(context).load((String) item.getImages().get(0)).into(image);
			Glide.with(context).load(item.getHeadImgUrl()).into(avatar);

			nameText.setText(item.getNickname());
			titleText.setText(item.getTitle());
			// Joins the relative time of createTime, a dot separator, the comment count and a
			// fixed suffix. For example, 5 comments gives "<time> · 5<suffix>".
			statsText.setText(String.format(Locale.CHINESE, "%s%s%d%s", AppUtils.formatTimeAgo(String.valueOf(item.getCreateTime())), " · ", item.getCommentNum(), "评论"));

			extraText.setVisibility(View.GONE);
			break;
		case 1:
			avatar = (RoundImageView) v.findViewById(R.id.list_item_avatar);
			image1 = (ImageView) v.findViewById(R.id.list_item_circle_more_image_1);
			image2 = (ImageView) v.findViewById(R.id.list_item_circle_more_image_2);
			image3 = (ImageView) v.findViewById(R.id.list_item_circle_more_image_3);
			nameText = (TextView) v.findViewById(R.id.list_item_favorite_name);
			titleText = (TextView) v.findViewById(R.id.list_item_favorite_title);
			statsText = (TextView) v.findViewById(R.id.list_item_favorite_stats);
			extraText = (TextView) v.findViewById(R.id.list_item_favorite_extra);
			layout = (LinearLayout) v.findViewById(R.id.list_item_favorite_delete);

			// Type 1 is chosen only for a non-article with three or more images, so indexes 0–2
			// exist. Any images past the third are not shown.
			Glide.with(context).load((String) item.getImages().get(0)).into(image1);
			Glide.with(context).load((String) item.getImages().get(1)).into(image2);
			Glide.with(context).load((String) item.getImages().get(2)).into(image3);

			Glide.with(context).load(item.getHeadImgUrl()).into(avatar);

			nameText.setText(item.getNickname());
			titleText.setText(item.getTitle());
			statsText.setText(String.format(Locale.CHINESE, "%s%s%d%s", AppUtils.formatTimeAgo(String.valueOf(item.getCreateTime())), " · ", item.getCommentNum(), "评论"));

			extraText.setVisibility(View.GONE);
			break;
		// Type 3 is an article with no images, so only the avatar is loaded.
		case 3:
			avatar = (RoundImageView) v.findViewById(R.id.list_item_avatar);
			nameText = (TextView) v.findViewById(R.id.list_item_favorite_name);
			titleText = (TextView) v.findViewById(R.id.list_item_favorite_title);
			statsText = (TextView) v.findViewById(R.id.list_item_favorite_stats);
			extraText = (TextView) v.findViewById(R.id.list_item_favorite_extra);
			layout = (LinearLayout) v.findViewById(R.id.list_item_favorite_delete);

			Glide.with(context).load(item.getHeadImgUrl()).into(avatar);

			nameText.setText(item.getNickname());
			titleText.setText(item.getTitle());
			statsText.setText(String.format(Locale.CHINESE, "%s%s%d%s", AppUtils.formatTimeAgo(String.valueOf(item.getCreateTime())), " · ", item.getCommentNum(), "评论"));

			extraText.setVisibility(View.GONE);
			break;
		// Type 2 binds no text or images here; it only wires the special view below.
		case 2:
			viewSpecial = (TextView) v.findViewById(R.id.list_item_favorite_special_view);
			break;
		}

		// layout is set only for types 0, 1 and 3. The position is re-tagged on every bind because
		// a recycled view may now show a different row, and the shared touchListener reads the row
		// from this tag.
		if (layout != null && layout.getId() == R.id.list_item_favorite_delete) {
			layout.setTag(position);
			layout.setOnTouchListener(touchListener);
		}

		// Same re-tagging for type 2's special view, which routes clicks to the shared
		// clickListener.
		if (viewSpecial != null && viewSpecial.getId() == R.id.list_item_favorite_special_view) {
			viewSpecial.setTag(position);
			viewSpecial.setOnClickListener(clickListener);
		}
	}

	// 0: one image, 1: three images, 2: special view only, 3: no image
	@Override
	public int getItemViewType(int position) {
		// Examples: an article with articleType 1 gives 2 whatever its images. Another article
		// gives 3 with no images and 0 otherwise. A non-article gives 2 with 0 images, 0 with 1–2
		// images, and 1 with 3 or more.
		FeedItem item = (FeedItem) this.items.get(position);
		int count = item.getImages().size();
		int type = 0;

		if (item.getIsArticle() == 1) {
			if (item.getArticleType() == 1) {
				type = 2;
			} else {
				if (count == 0) {
					type = 3;
				} else {
					type = 0;
				}
			}
		} else {
			if (count == 0) {
				type = 2;
			} else if (count < 3) {
				type = 0;
			} else {
				type = 1;
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the four values getItemViewType can return (0–3), so the list keeps a
		// separate recycle pool for each layout.
		return 4;
	}

	/**
	 * deleteItem uses this to pick the endpoint: 1 selects the article delete URL, and any other
	 * value selects the circle delete URL.
	 */
	int mode;
	/**
	 * One instance of each listener serves every row; the row is identified by the position tag
	 * set in fillValues.
	 */
	View.OnTouchListener touchListener = new FavoriteTouchListener(this);
	View.OnClickListener clickListener = new FavoriteItemClickListener(this);
	Resources resources;
	TextView countView;
	int selectedPosition;
	List items;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * The inflater comes from the context's system service. items may be null, since getCount
	 * treats null as empty.
	 */
	public CircleAdapter(Context context, List items, Resources resources, int mode, TextView countView) {
		this.items = items;
		this.context = context;
		this.resources = resources;
		this.mode = mode;
		this.countView = countView;
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	/**
	 * Adds the item id and current session id to signed params and posts them asynchronously. The
	 * position travels with the handler so the response can be tied to the row. If building the
	 * params throws, the error is printed and no request is sent.
	 */
	void deleteItem(int id, int position) {
		try {
			RequestParams params = AppUtils.buildSignedParams();

			params.put("id", id);
			params.put("sessionid", LoadApp.getSessionId());

			HttpClient.post(mode == 1 ? ApiUrls.DELETE_ARTICLE_URL : ApiUrls.DELETE_CIRCLE_URL, params, new FavoriteDeleteResponseHandler(this, position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
