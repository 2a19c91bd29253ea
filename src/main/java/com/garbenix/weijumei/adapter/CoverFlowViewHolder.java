/*
 * Caches the cover image and title views of one cover flow item, with the owning adapter, so
 * rebinding skips lookups.
 */
package com.garbenix.weijumei.adapter;

import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class CoverFlowViewHolder
{
    public RoundImageView cover;
    public TextView title;

    final CoverFlowAdapter adapter;

    CoverFlowViewHolder(CoverFlowAdapter adapter)
    {
        this.adapter = adapter;
    }
}
