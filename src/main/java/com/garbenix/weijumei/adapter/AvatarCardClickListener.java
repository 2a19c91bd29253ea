/*
 * Adds nothing to ArticleScanClickListener; clicks run the parent's handling for the given
 * ArticleListAdapter.
 */
package com.garbenix.weijumei.adapter;

/**
 * 消息列表里带头像的评论卡片：与文章消息一样，打开对应的作品
 */
class AvatarCardClickListener extends ArticleScanClickListener {

    AvatarCardClickListener(ArticleListAdapter adapter) {
        super(adapter);
    }
}
