/*
 * Binds a list of FeedItem objects to one of four row layouts and wires each row's tappable views
 * to click listeners that all rows share. getItemViewType picks the layout from the works id and
 * the image count. getView inflates or recycles a row and fills its holder. Each listener later
 * reads the row position back from a view tag and looks the item up in items. Like and delete
 * requests go out through sendLikeState and requestLikeStatus; LikeResponseHandler updates items
 * and calls notifyDataSetChanged so getView redraws the rows.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.CommentImage;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.NoScrollGridView;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;
import java.util.Locale;

public class FeedAdapter extends BaseAdapter {

	/**
	 * Obtained once from the context in the constructor and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements are cast to FeedItem everywhere. Listeners and response handlers
	 * index it by row position, so it must keep its order between binding a row and a click or
	 * response arriving.
	 */
	List items;
	/**
	 * Used for inflating, for Glide and for starting activities. The listeners cast it to Activity
	 * to set the transition animation, so it must be an Activity.
	 */
	Context context;
	/**
	 * Not used for binding; it is only forwarded as the appClass extra to the comment screen.
	 */
	int appClass;
	// 回调接口
	View.OnClickListener picTagListener;
	View.OnClickListener likeListener;
	View.OnClickListener commentListener;
	View.OnClickListener worksListener;
	View.OnClickListener gameListener;
	View.OnClickListener likeButtonListener;
	/**
	 * Handed to AppUtils.showCustomToast by the response handlers and used to look up error
	 * strings.
	 */
	Resources resources;
	/**
	 * These four holder fields keep only the holder of the row being bound by the current getView
	 * call. They are overwritten on every call, so they are valid only within that call.
	 */
	SingleImageHolder singleHolder;
	DoubleImageHolder doubleHolder;
	CircleHolder gridHolder;
	RelativeHolder relativeHolder;

	public FeedAdapter(Context context, List items, int appClass,
			Resources resources) {
		// Each listener is created once and shared by every row. They store only the adapter
		// reference and read its fields at click time, so creating them before the fields below
		// are assigned is harmless.
		this.picTagListener = new PicTagClickListener(FeedAdapter.this);
		this.likeListener = new LikeClickListener(FeedAdapter.this);
		this.commentListener = new CommentClickListener(FeedAdapter.this);
		this.worksListener = new WorksClickListener(FeedAdapter.this);
		this.gameListener = new GameClickListener(FeedAdapter.this);
		this.likeButtonListener = new LikeButtonClickListener(FeedAdapter.this);
		this.items = items;
		this.context = context;
		this.resources = resources;
		this.appClass = appClass;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Either inflates a new row for the item's view type and stores its child views in a fresh
	 * holder set as the row tag, or takes the holder back from a recycled row's tag; it then fills
	 * the holder from the item. ListView only hands back a convertView that was built for the same
	 * view type, which keeps the tag cast matching. Any exception is printed and the row is
	 * returned as far as it was built, which is null if inflation itself failed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		try {
			FeedItem item = (FeedItem) items.get(position);
			int viewType = getItemViewType(position);
			// A null convertView means no recyclable row of this type is available, so the layout
			// is inflated and its children are looked up once.
			if (null == rowView) {
				switch (viewType) {

				// 无图
				case 0:
					singleHolder = new SingleImageHolder(this);
					rowView = inflater.inflate(R.layout.circle_single_item,
							parent, false);
					singleHolder.avatar = (RoundImageView) rowView
							.findViewById(R.id.circle_single_item_avatar);
					singleHolder.icon = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like_like);
					singleHolder.image = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like);
					singleHolder.nameText = (TextView) rowView
							.findViewById(R.id.circle_single_item_name);
					singleHolder.timeText = (TextView) rowView
							.findViewById(R.id.circle_single_item_time);
					singleHolder.contentText = (TextView) rowView
							.findViewById(R.id.circle_single_item_content);
					singleHolder.replyText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_comment);
					singleHolder.countText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_num);
					singleHolder.praiseText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_btn);
					// Storing the holder as the row tag lets later getView calls for this recycled
					// row skip every findViewById lookup.
					rowView.setTag(singleHolder);
					break;
				// 1图
				case 1:
					doubleHolder = new DoubleImageHolder(this);
					rowView = inflater.inflate(R.layout.circle_single_pic_item,
							parent, false);
					doubleHolder.avatar = (RoundImageView) rowView
							.findViewById(R.id.circle_single_item_avatar);
					doubleHolder.pic = (ImageView) rowView
							.findViewById(R.id.circle_single_item_image);
					doubleHolder.icon = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like_like);
					doubleHolder.image = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like);
					doubleHolder.nameText = (TextView) rowView
							.findViewById(R.id.circle_single_item_name);
					doubleHolder.timeText = (TextView) rowView
							.findViewById(R.id.circle_single_item_time);
					doubleHolder.contentText = (TextView) rowView
							.findViewById(R.id.circle_single_item_content);
					doubleHolder.replyText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_comment);
					doubleHolder.countText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_num);
					doubleHolder.praiseText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_btn);
					rowView.setTag(doubleHolder);
					break;
				// 多图
				case 2:
					gridHolder = new CircleHolder(this);
					rowView = inflater.inflate(R.layout.circle_grid_item,
							parent, false);
					gridHolder.avatar = (RoundImageView) rowView
							.findViewById(R.id.circle_single_item_avatar);
					gridHolder.icon = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like_like);
					gridHolder.image = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like);
					// The grid gets a new ImageAdapter on every bind, further below.
					gridHolder.gridView = (NoScrollGridView) rowView
							.findViewById(R.id.circle_single_item_grid);
					gridHolder.nameText = (TextView) rowView
							.findViewById(R.id.circle_single_item_name);
					gridHolder.timeText = (TextView) rowView
							.findViewById(R.id.circle_single_item_time);
					gridHolder.contentText = (TextView) rowView
							.findViewById(R.id.circle_single_item_content);
					gridHolder.replyText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_comment);
					gridHolder.countText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_num);
					gridHolder.praiseText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_btn);
					rowView.setTag(gridHolder);
					break;
				// 推荐
				case 3:
					relativeHolder = new RelativeHolder(this);
					rowView = inflater.inflate(R.layout.circle_relative_item,
							parent, false);
					// The whole container is the tappable area that opens the recommended work.
					relativeHolder.container = (RelativeLayout) rowView
							.findViewById(R.id.circle_relative_item_container);
					relativeHolder.avatar = (RoundImageView) rowView
							.findViewById(R.id.circle_single_item_avatar);
					relativeHolder.icon = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like_like);
					relativeHolder.image = (ImageView) rowView
							.findViewById(R.id.circle_single_item_like);
					relativeHolder.picture = (ImageView) rowView
							.findViewById(R.id.circle_relative_item_image);
					relativeHolder.title = (TextView) rowView
							.findViewById(R.id.circle_relative_item_title);
					relativeHolder.nameText = (TextView) rowView
							.findViewById(R.id.circle_single_item_name);
					relativeHolder.timeText = (TextView) rowView
							.findViewById(R.id.circle_single_item_time);
					relativeHolder.contentText = (TextView) rowView
							.findViewById(R.id.circle_single_item_content);
					relativeHolder.replyText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_comment);
					relativeHolder.countText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_num);
					relativeHolder.praiseText = (TextView) rowView
							.findViewById(R.id.circle_single_item_like_btn);
					relativeHolder.gameBadge = (TextView) rowView
							.findViewById(R.id.circle_relative_item_badge);
					rowView.setTag(relativeHolder);
					break;
				}
			} else {
				// Recycled row: the tag holds the holder made when this row was inflated, and it
				// is of the class matching this view type.
				switch (viewType) {
				// 无图
				case 0:
					singleHolder = (SingleImageHolder) rowView.getTag();
					break;
				// 1图
				case 1:
					doubleHolder = (DoubleImageHolder) rowView.getTag();
					break;
				// 多图
				case 2:
					gridHolder = (CircleHolder) rowView.getTag();
					break;
				// 推荐
				case 3:
					relativeHolder = (RelativeHolder) rowView.getTag();
					break;
				}
			}
			// Binding runs for new and recycled rows alike, so every view that can differ between
			// items is set again here, including visibility. Otherwise a previous item's state
			// would show.
			switch (viewType) {

			// 无图
			case 0:
				// Each case has its own try, so a failure leaves the later fields of this row
				// unset but still returns the row.
				try {
					Glide.with(context).load(item.getHeadImgUrl())
							.into(singleHolder.avatar);
					singleHolder.nameText.setText(item.getNickname());
					// timeText receives the post content, and contentText receives the relative
					// time from AppUtils.formatTimeAgo, which is given createTime as a string.
					singleHolder.timeText.setText(item.getContent());

					singleHolder.contentText
							.setText(AppUtils.formatTimeAgo(String.valueOf(item
									.getCreateTime())));
					// countText shows the comment count, formatted with %d under the Chinese
					// locale; replyText further down shows the like count.
					singleHolder.countText.setText(String.format(
							Locale.CHINESE, "%d", item.getCommentNum()));

					if (singleHolder.icon.getId() == R.id.circle_single_item_like_like) {
						// Default (unkeyed) tag, because CommentClickListener reads v.getTag()
						// without a key.
						singleHolder.icon.setTag(position);
						singleHolder.icon.setOnClickListener(commentListener);
					}

					// Loads a drawable by resource id: likeState 0 shows like, and any other value
					// shows favorite.
					Glide.with(context)
							.fromResource()
							.load(Integer.valueOf(item.getLikeState() == 0 ? R.drawable.like
									: R.drawable.favorite))
							.into(singleHolder.image);
					singleHolder.replyText.setText(String.format(
							Locale.CHINESE, "%d", item.getLikeNum()));
					if (singleHolder.image.getId() == R.id.circle_single_item_like) {
						// Keyed tag, because LikeClickListener reads getTag(R.id.tag_key). The
						// keyed slot and the default slot are separate, so both can coexist on one
						// view.
						singleHolder.image.setTag(R.id.tag_key, position);
						singleHolder.image.setOnClickListener(likeListener);
					}
					// praise button
					if (item.getIsSelf() == 1) {
						// Visible only when isSelf is 1; the listener below is attached whether or
						// not the button is shown.
						singleHolder.praiseText.setVisibility(View.VISIBLE);
					} else {
						singleHolder.praiseText.setVisibility(View.GONE);
					}
					if (singleHolder.praiseText.getId() == R.id.circle_single_item_like_btn) {
						// Default tag read by LikeButtonClickListener, which calls
						// requestLikeStatus.
						singleHolder.praiseText.setTag(position);
						singleHolder.praiseText
								.setOnClickListener(likeButtonListener);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 1图
			case 1:
				try {
					Glide.with(context).load(item.getHeadImgUrl())
							.into(doubleHolder.avatar);
					// Only the first image is shown; getItemViewType gives type 1 only to items
					// with exactly one image.
					Glide.with(context)
							.load(((CommentImage) item.getImages().get(0)).getUrl())
							.into(doubleHolder.pic);

					if (doubleHolder.pic.getId() == R.id.circle_single_item_image) {
						// Keyed tag read by PicTagClickListener, which opens the viewer at image
						// 0.
						doubleHolder.pic.setTag(R.id.tag_key, position);
						doubleHolder.pic.setOnClickListener(picTagListener);
					}

					doubleHolder.nameText.setText(item.getNickname());
					doubleHolder.timeText.setText(item.getContent());
					doubleHolder.contentText.setText(AppUtils
							.formatTimeAgo(String.valueOf(item.getCreateTime())));
					doubleHolder.countText.setText(String.format(
							Locale.CHINESE, "%d", item.getCommentNum()));

					if (doubleHolder.icon.getId() == R.id.circle_single_item_like_like) {
						doubleHolder.icon.setTag(position);
						doubleHolder.icon.setOnClickListener(commentListener);
					}
					Glide.with(context)
							.fromResource()
							.load(Integer.valueOf(item.getLikeState() == 0 ? R.drawable.like
									: R.drawable.favorite))
							.into(doubleHolder.image);
					doubleHolder.replyText.setText(String.format(
							Locale.CHINESE, "%d", item.getLikeNum()));

					if (doubleHolder.image.getId() == R.id.circle_single_item_like) {
						doubleHolder.image.setTag(R.id.tag_key, position);
						doubleHolder.image.setOnClickListener(likeListener);
					}
					// praise button
					if (item.getIsSelf() == 1) {
						doubleHolder.praiseText.setVisibility(View.VISIBLE);
					} else {
						doubleHolder.praiseText.setVisibility(View.GONE);
					}
					if (doubleHolder.praiseText.getId() == R.id.circle_single_item_like_btn) {
						doubleHolder.praiseText.setTag(position);
						doubleHolder.praiseText
								.setOnClickListener(likeButtonListener);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 多图
			case 2:
				try {
					Glide.with(context).load(item.getHeadImgUrl())
							.into(gridHolder.avatar);
					// A new ImageAdapter and a new ItemPicClickListener are made on every bind.
					// This way a recycled grid row shows, and opens, the current item's images and
					// not the previous item's.
					ImageAdapter adapter = new ImageAdapter(context,
							item.getImages());
					gridHolder.gridView.setAdapter(adapter);
					gridHolder.gridView
							.setOnItemClickListener(new ItemPicClickListener(
									FeedAdapter.this, item));
					gridHolder.nameText.setText(item.getNickname());
					gridHolder.timeText.setText(item.getContent());
					gridHolder.contentText.setText(AppUtils
							.formatTimeAgo(String.valueOf(item.getCreateTime())));
					gridHolder.countText.setText(String.format(Locale.CHINESE,
							"%d", item.getCommentNum()));
					if (gridHolder.icon.getId() == R.id.circle_single_item_like_like) {
						gridHolder.icon.setTag(position);
						gridHolder.icon.setOnClickListener(commentListener);
					}
					Glide.with(context)
							.fromResource()
							.load(Integer.valueOf(item.getLikeState() == 0 ? R.drawable.like
									: R.drawable.favorite))
							.into(gridHolder.image);
					gridHolder.replyText.setText(String.format(Locale.CHINESE,
							"%d", item.getLikeNum()));

					if (gridHolder.image.getId() == R.id.circle_single_item_like) {
						gridHolder.image.setTag(R.id.tag_key, position);
						gridHolder.image.setOnClickListener(likeListener);
					}
					// praise button
					if (item.getIsSelf() == 1) {
						gridHolder.praiseText.setVisibility(View.VISIBLE);
					} else {
						gridHolder.praiseText.setVisibility(View.GONE);
					}
					if (gridHolder.praiseText.getId() == R.id.circle_single_item_like_btn) {
						gridHolder.praiseText.setTag(position);
						gridHolder.praiseText
								.setOnClickListener(likeButtonListener);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 推荐
			case 3:
				try {
					if (relativeHolder.container.getId() == R.id.circle_relative_item_container) {
						// Default tag read by WorksClickListener, which chooses between the game
						// screen and the recommendation screen.
						relativeHolder.container.setTag(position);
						relativeHolder.container.setOnClickListener(worksListener);
					}
					Glide.with(context).load(item.getHeadImgUrl())
							.into(relativeHolder.avatar);
					// The recommended work's own image goes into picture; the avatar above still
					// uses the poster's head image.
					Glide.with(context).load(item.getWorksImg())
							.into(relativeHolder.picture);

					relativeHolder.title.setText(item.getWorksTitle());
					relativeHolder.nameText.setText(item.getNickname());
					relativeHolder.timeText.setText(item.getContent());
					relativeHolder.contentText.setText(AppUtils
							.formatTimeAgo(String.valueOf(item.getCreateTime())));
					relativeHolder.countText.setText(String.format(
							Locale.CHINESE, "%d", item.getCommentNum()));
					if (relativeHolder.icon.getId() == R.id.circle_single_item_like_like) {
						relativeHolder.icon.setTag(position);
						relativeHolder.icon.setOnClickListener(commentListener);
					}
					Glide.with(context)
							.fromResource()
							.load(Integer.valueOf(item.getLikeState() == 0 ? R.drawable.like
									: R.drawable.favorite))
							.into(relativeHolder.image);
					relativeHolder.replyText.setText(String.format(
							Locale.CHINESE, "%d", item.getLikeNum()));
					if (relativeHolder.image.getId() == R.id.circle_single_item_like) {
						relativeHolder.image.setTag(R.id.tag_key, position);
						relativeHolder.image.setOnClickListener(likeListener);
					}

					// praise button
					if (item.getIsSelf() == 1) {
						relativeHolder.praiseText.setVisibility(View.VISIBLE);
					} else {
						relativeHolder.praiseText.setVisibility(View.GONE);
					}
					if (relativeHolder.praiseText.getId() == R.id.circle_single_item_like_btn) {
						relativeHolder.praiseText.setTag(position);
						relativeHolder.praiseText
								.setOnClickListener(likeButtonListener);
					}

					// game badge
					if (item.getIsGame() == 1) {
						// The badge shows only for game works posted by someone else (isGame 1 and
						// isSelf not 1); every other case hides it.
						if (item.getIsSelf() == 1) {
							relativeHolder.gameBadge.setVisibility(View.GONE);
						} else {
							relativeHolder.gameBadge.setVisibility(View.VISIBLE);
						}
					} else {
						relativeHolder.gameBadge.setVisibility(View.GONE);
					}
					if (relativeHolder.gameBadge.getId() == R.id.circle_relative_item_badge) {
						// Default tag read by GameClickListener.
						relativeHolder.gameBadge.setTag(position);
						relativeHolder.gameBadge.setOnClickListener(gameListener);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check; callers pass positions below getCount.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the range returned by getItemViewType, 0 to 3, because ListView keeps one
		// recycle pool per type.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		FeedItem item = (FeedItem) items.get(position);
		int type = item.getWorksId();
		int count = item.getImages().size();
		// Any nonzero worksId makes the row a recommendation (3), whatever its images. Otherwise
		// the image count picks 0 for none, 1 for one and 2 for two or more. For example, worksId
		// 0 with 3 images gives 2, and worksId 7 with 1 image gives 3.
		return type == 0 ? count == 0 ? 0 : count == 1 ? 1 : 2 : 3;
	}

	/**
	 * Posts the item's current like state with its id and the session id. The request is
	 * asynchronous, so nothing changes here; LikeResponseHandler flips the state at this position
	 * once the server answers with status 1.
	 */
	final void sendLikeState(int id, int likeState, int position) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("id", id);
			params.put("likestate", likeState);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.LIKE_CIRCLE, params,
					new LikeResponseHandler(
							this,position,likeState));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the item id and the session id to ApiUrls.DELETE_CIRCLE, with a DeleteCircleHandler
	 * bound to the row position. It is called from the button shown on the user's own items.
	 */
	final void requestLikeStatus(int id, int position) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("id", id);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.DELETE_CIRCLE, params,
					new DeleteCircleHandler(
							this, position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
