/*
 * Handles the server's reply to a request that changes one card's public state. A reply with
 * status 1 shows a toast, stores publicStatus on the CardItem at position and refreshes the list;
 * publicStatus 2 picks the public-applied message and any other value picks the made-private one.
 * Any other status shows the server's msg, after logging out first when it is -16. Parsing errors
 * and both HTTP failure callbacks show the same retry toast.
 */
package com.garbenix.weijumei.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.CardItem;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class CardPublicHandler extends JsonHttpResponseHandler {

	final int publicStatus;
	/**
	 * position must still index the same card when the reply arrives; it is read only on success.
	 */
	final int position;
	final CardListAdapter adapter;

	CardPublicHandler(CardListAdapter adapter, int publicStatus, int position) {
		this.adapter = adapter;
		this.publicStatus = publicStatus;
		this.position = position;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Public JSONObject~~~~~~~~~~~" + response.toString());
		try {
			int status = response.getInt("status");
			if (status == 1) {
				AppUtils.showCustomToast(adapter.context,
						publicStatus == 2 ? adapter.resources.getString(R.string.work_public_applied) : adapter.resources.getString(R.string.work_made_private),
						adapter.resources);
				((CardItem) adapter.items.get(position)).setIsPublic(publicStatus);
				adapter.notifyDataSetChanged();
			} else {
				// -16 logs out and then still shows the server's msg, so the user sees why.
				if (status == -16) {
					AppUtils.logout(LoadApp.getAppContext());
				}
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), adapter.resources);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), adapter.resources.getString(R.string.network_error_retry), adapter.resources);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		AppUtils.showCustomToast(LoadApp.getAppContext(), adapter.resources.getString(R.string.network_error_retry), adapter.resources);
	}

	/**
	 * This overload runs when the error body is not JSON; both overloads must stay, or one kind of
	 * failure would go silent.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		AppUtils.showCustomToast(LoadApp.getAppContext(), adapter.resources.getString(R.string.network_error_retry), adapter.resources);
	}
}
