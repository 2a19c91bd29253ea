/*
 * Holds the views of one user row so UserListAdapter.getView can rebind a recycled row without
 * calling findViewById again. The fields are filled once, right after inflation.
 */
package com.garbenix.weijumei.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class UserViewHolder {
    final UserListAdapter owner;

    UserViewHolder(UserListAdapter owner) {
        this.owner = owner;
    }

    public TextView badgeView;
    public RoundImageView avatar;
    public TextView titleView;
    public TextView subtitleView;
    public Button actionButton;
}
