/*
 * Inflates the fragment_hot layout, keeps the hosting activity as a Context, and does nothing
 * extra when shown.
 */
package com.garbenix.weijumei.fragment;

import com.garbenix.weijumei.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HotFragment extends BaseFragment {

    Context context;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment framework.
        View rootView = layoutInflater.inflate(R.layout.fragment_hot, viewGroup, false);

        // The context field stays null until this method runs.
        context = this.getActivity();
        return rootView;
    }

    @Override
    protected void onVisible() {

    }
}
