/*
 * Handles the JSON reply for one page of comments or likes and updates the owning news fragment's
 * list, empty-state and footer views from it. The page number captured at construction decides
 * whether the reply replaces the list (page zero) or adds to it. On some error statuses the
 * fragment's page counter is stepped back, so the next load-more asks for the same page again.
 * Every successful HTTP reply, whatever its status field, ends by clearing the loading flag,
 * finishing the pull-to-refresh and putting the footer in its end state. Network failures hand off
 * to the fragment's showEnd.
 */
package com.garbenix.weijumei.fragment;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.DynamicListAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsCommonResponseHandler extends JsonHttpResponseHandler {

    final NewsCommonFragment fragment;
    /**
     * Page this request was made for, fixed at construction; the branches below compare it with
     * zero instead of reading fragment.page.
     */
    final int page;

    NewsCommonResponseHandler(NewsCommonFragment newsCommonFragment, int page) {
        this.fragment = newsCommonFragment;
        this.page = page;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // appClass 1 is logged as the comment list, and any other value as the like list.
        System.out.println((fragment.appClass == 1 ? "Comment" : "Like") + " JSONObject~~~~~~~~~~~" + response.toString());
        try {
            // getInt throws if status is missing, which lands in the catch below and shows the
            // parse-error toast.
            int status = response.getInt("status");
            if(status == 1) {
                JSONArray result = response.getJSONArray("data");
                // A first-page reply shows the list, hides the reload view and footer hint, and
                // discards the old items before parsing the new ones.
                if (page == 0) {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.reloadView.setVisibility(View.GONE);
                    fragment.footerHint.setVisibility(View.GONE);
                    fragment.items.clear();
                    fragment.parseItems(result);
                } else {
                    fragment.parseItems(result);
                    // The adapter is created lazily only on the later-page path; on page zero it
                    // must already be non-null, or the notifyDataSetChanged call below throws into
                    // the catch.
                    if (fragment.adapter == null) {
                        fragment.adapter = new DynamicListAdapter(fragment.getActivity(), fragment.items, fragment.appClass, fragment.resources);
                    }
                }
                fragment.adapter.notifyDataSetChanged();

            }else if (status == -12) {
                if (page == 0) {
                    fragment.footerHint.setVisibility(View.VISIBLE);
                    fragment.emptyText.setText(fragment.resources.getString(R.string.no_comment));
                    fragment.reloadView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
                }
            }else if (status == -16) {
                // Status -16 logs the user out and toasts the server's msg. On a later page it
                // also steps fragment.page back by one, so the next load-more asks for the same
                // page again.
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), fragment.resources);

                if (page == 0) {
                    fragment.footerHint.setVisibility(View.VISIBLE);
                    fragment.emptyText.setText(fragment.resources.getString(R.string.no_comment));
                    fragment.reloadView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
                } else {
                    fragment.page--;
                }
            }else if (status == -24){//close comment
                // Status -24 on page zero shows the closed-comment text for the comment list or
                // the no-like text otherwise. A later page steps the counter back and sets
                // fragmentTitle to the no-more-data tip, which the footer shows at the end of this
                // method.
                if (page == 0) {
                    fragment.footerHint.setVisibility(View.VISIBLE);
                    fragment.emptyText.setText(fragment.appClass == 1 ? fragment.resources.getString(R.string.close_comment) : fragment.resources.getString(R.string.no_like));
                    fragment.reloadView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
                } else {
                    fragment.page--;
                    fragment.fragmentTitle = fragment.resources.getString(R.string.tips_no_more_data);
                }
            }else {
                // Any other status shows the empty view whatever the page, then toasts msg; if msg
                // is absent, getString throws into the catch.
                fragment.footerHint.setVisibility(View.VISIBLE);
                fragment.emptyText.setText(fragment.appClass == 1 ? fragment.resources.getString(R.string.close_comment) : fragment.resources.getString(R.string.no_like));
                fragment.reloadView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.GONE);
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), fragment.resources);
            }
        } catch (Exception e) {
            // A parse error leaves the views as they were and only toasts the parse-error tip; the
            // tail below still runs.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), fragment.resources.getString(R.string.tips_data_parse_error), fragment.resources);
        }
        // Runs after every branch, including a successful page of items. Clearing loading lets the
        // scroll listener start another load, and the footer shows whatever fragmentTitle
        // currently holds.
        fragment.noMoreData = true;
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        fragment.footer.setState(LoadState.TheEnd, fragment.fragmentTitle);
        fragment.dismissProgress();
    }

    /**
     * JSON failure path: logs the error body if there is one, then calls showEnd with the
     * fragment's current page rather than this handler's page.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        try {
            if (errorResponse != null) {
                Log.d("ERROR", errorResponse.toString());
            }
            fragment.showEnd(fragment.page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            // The text failure path logs the throwable and status code, then ends the same way as
            // the JSON failure path.
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
            fragment.showEnd(fragment.page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
