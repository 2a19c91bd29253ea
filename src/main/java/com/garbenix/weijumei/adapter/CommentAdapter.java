/*
 * Lists CommentItem rows, reusing inflated views through a CommentHolder kept in each view's tag.
 * getView fills in the avatar, name, relative time and content. When the comment answers someone
 * it adds a reply prefix, and it shows the delete text only for comments flagged as deletable. One
 * shared ReplyClickListener reads the row position from the tag and calls deleteComment.
 * deleteComment posts the request, and CommentDeleteHandler then removes the row and updates a
 * counter chosen by type.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.model.CommentItem;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseAdapter {
	List comments;
	/**
	 * Passed through to CommentDeleteHandler, which uses values 1, 3 and 4 to pick which screen's
	 * comment count to update.
	 */
	int type;
	Resources resources;
	private Context context;
	/**
	 * Shared by all rows; the row is found through the position tag set in getView.
	 */
	View.OnClickListener replyClickListener = new ReplyClickListener(this);
	private LayoutInflater inflater;

	public CommentAdapter(Context context, List comments, Resources resources, int type) {
		this.comments = comments;
		this.context = context;
		this.resources = resources;
		this.type = type;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.comments != null)
			count = this.comments.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return this.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CommentHolder commentHolder;
		try {
			if (convertView != null) {
				// A recycled view already carries the holder that was stored in its tag when it
				// was first inflated.
				commentHolder = (CommentHolder) convertView.getTag();
			} else {
				commentHolder = new CommentHolder(this);
				view = inflater.inflate(R.layout.list_item_comment, parent, false);
				commentHolder.avatar = (RoundImageView) view.findViewById(R.id.list_item_avatar);
				commentHolder.nameText = (TextView) view.findViewById(R.id.list_item_comment_name);
				commentHolder.contentText = (TextView) view.findViewById(R.id.list_item_comment_content);
				commentHolder.timeText = (TextView) view.findViewById(R.id.list_item_comment_time);
				commentHolder.replyText = (TextView) view.findViewById(R.id.list_item_comment_delete);
				view.setTag(commentHolder);
			}
			CommentItem commentItem = (CommentItem) this.comments.get(position);
			if (!TextUtils.isEmpty(commentItem.getHeadImgUrl())) {
				Glide.with(this.context).load(commentItem.getHeadImgUrl()).into(commentHolder.avatar);
			} else {
				// With no URL, loading null makes Glide clear the recycled avatar, so a reused row
				// does not keep another commenter's picture.
				Glide.with(this.context).load((String) null).into(commentHolder.avatar);
			}
			commentHolder.nameText.setText(commentItem.getNickname());
			commentHolder.timeText.setText(AppUtils.formatTimeAgo(String.valueOf(commentItem.getCommentTime())));

			// A positive originalUid marks a reply. The text becomes a fixed prefix, then the
			// original nickname with a full-width colon, then the content. For example, nickname
			// "Ann" and content "hi" give prefix + "Ann：hi".
			if (commentItem.getOriginalUid() > 0) {
				commentHolder.contentText.setText(String.format(Locale.CHINESE, "%s%s%s", "回复", commentItem.getOriginalNickname() + "：", commentItem.getContent()));
			} else {
				commentHolder.contentText.setText(commentItem.getContent());
			}
			// Only isDel == 1 shows the delete text. Both branches set visibility, so a recycled
			// row never keeps the previous row's state.
			if (commentItem.getIsDel() == 1) {
				commentHolder.replyText.setVisibility(View.VISIBLE);
			} else {
				commentHolder.replyText.setVisibility(View.GONE);
			}

			// Re-tagged on every bind, because a recycled view may now stand for a different
			// position.
			if (commentHolder.replyText.getId() == R.id.list_item_comment_delete) {
				commentHolder.replyText.setTag(position);
				commentHolder.replyText.setOnClickListener(replyClickListener);
			}
		} catch (Exception e) {
			// Errors are printed. The returned view may be partly filled, or null if inflation
			// failed.
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Posts the comment id and session id as signed params. The position is passed to
	 * CommentDeleteHandler, which removes that index when the server reports success.
	 */
	final void deleteComment(int id, int position) {

		try {
			RequestParams params = AppUtils.buildSignedParams();

			params.put("id", id);
			params.put("sessionid", LoadApp.getSessionId());

			HttpClient.post(ApiUrls.DELETE_COMMENT_URL, params, new CommentDeleteHandler(this, position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
