/*
 * Base class for the fragments. It caches the activity's Resources in onCreate, shows and
 * dismisses a custom progress dialog, and turns changes in the user-visible hint into onVisible
 * and onInvisible calls for subclasses.
 */
package com.garbenix.weijumei.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.customize.CustomProgressDialog;
import com.garbenix.weijumei.util.AppUtils;

public abstract class BaseFragment extends Fragment {

	protected boolean visibleToUser;
	protected CustomProgressDialog progressDialog;
	protected Resources resources;
	protected String fragmentTitle;

	/**
	 * Called each time the hint becomes true; subclasses load or restore data here.
	 */
	abstract protected void onVisible();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resources is set only here, so subclasses can use it from onCreateView onward.
		resources = getActivity().getResources();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void showProgress(String labelName) {
		// Every call builds a new dialog and replaces the reference, so dismissProgress reaches
		// only the latest one.
		progressDialog = new CustomProgressDialog(getActivity(), 260, 100, R.layout.loading_process_dialog, R.style.Theme_dialog);
		TextView label = (TextView) progressDialog.findViewById(R.id.dialog_text);
		label.setText(String.format("%s%s", labelName, "..."));
		// The dialog cannot be cancelled by touch; key presses go to DialogKeyListener.
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.setOnKeyListener(new DialogKeyListener(this));
	}

	protected void dismissProgress() {
		try {
			// Skipped when there is no dialog or when the activity is gone or finishing.
			if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showNetworkError(Context context) {
		AppUtils.showCustomToast(context, resources.getString(R.string.label_lost_server), resources);
		this.dismissProgress();
	}

	protected void startActivityAnim(Intent intent, int id) {
		startActivity(intent);
		getActivity().overridePendingTransition(id, id);// 切换动画
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can arrive before the view exists; CommonFragment checks its own viewCreated flag
		// for that case.
		if (getUserVisibleHint()) {
			this.visibleToUser = true;
			dispatchVisible();
		}
		else {
			this.visibleToUser = false;
			onInvisible();
		}
	}

	protected void dispatchVisible() {
		onVisible();
	}

	protected void onInvisible() {
	}
}
