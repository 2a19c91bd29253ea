/*
 * Tapping a comment toggles reply mode in CommentActivity. A first tap on a comment with isDel 0
 * stores its row, comment id and author uid, and sets the input hint to reply to that nickname.
 * Tapping the same row again, or tapping a comment whose isDel is not 0, clears the input,
 * restores the default hint and zeroes the reply state.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.CommentItem;

import java.util.Locale;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CommentActivity activity;

    CommentItemClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Positions at or beyond the comment count, such as a footer row, are ignored.
        if (position >= activity.comments.size()) {
            return;
        }
        final CommentItem comment = (CommentItem) activity.comments.get(position);
        if (comment.getIsDel() == 0) {
            // replyToId holds the selected row position, not a comment id, and -1 means no reply
            // target. Tapping row 3 twice first sets it to 3, then resets it to -1.
            if (activity.replyToId != position) {
                activity.replyToId = position;
                activity.commentId = comment.getId();
                activity.originalUid = comment.getCommentUid();
                activity.contentInput.setHint(String.format(Locale.CHINESE, "%s%s", "回复", comment.getNickname() + "："));
            } else {
                activity.replyToId = -1;
                activity.contentInput.setText("");
                activity.contentInput.setHint(activity.res.getString(R.string.COMMENT_HINT));
                activity.commentId = 0;
                activity.originalUid = 0;
            }
        } else {
            activity.replyToId = -1;
            activity.contentInput.setText("");
            activity.contentInput.setHint(activity.res.getString(R.string.COMMENT_HINT));
            activity.commentId = 0;
            activity.originalUid = 0;
        }
    }
}
