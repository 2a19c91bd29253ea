/*
 * Publish tab fragment that only inflates its layout and stores the hosting activity; onVisible
 * does nothing.
 */
package com.garbenix.weijumei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbenix.weijumei.R;

public class PublishFragment extends BaseFragment {

    /**
     * Set in onCreateView and never read in this class.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_publish, container, false);
        context = getActivity();
        return rootView;
    }

    @Override
    protected void onVisible() {
    }

}
