/*
 * Shows the recommended feed in a list with pull-to-refresh at the top and a load-more footer at
 * the bottom. Every request goes through requestArticles. Its type is passed on to
 * RecommendResponseHandler and to onLoadFailed, where 0 ends a first load, 1 a refresh and -1 a
 * load-more. Parsed items go into the static articleList that the static adapter displays: at the
 * end through appendArticles, or at the front through prependArticles, which also records how many
 * it added. Tapping the empty view retries the first load.
 */
package com.garbenix.weijumei.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.RecommendFeedAdapter;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements View.OnClickListener {

    PullToRefreshLayout refreshLayout;

    ListView listView;

    LoadMoreFooter footerView;

    /**
     * Number of items the last prependArticles call put at the top. It is written only when the
     * whole batch parses.
     */
    int newItemCount;

    private View rootView;

    /**
     * startLoadingMore sets isLoading; onLoadFailed clears it and sets reachedEnd.
     */
    boolean reachedEnd, isLoading = false;

    RelativeLayout contentLayout, emptyLayout;

    /**
     * Static and replaced by a new empty list on each onCreateView; the static adapter is rebuilt
     * over that same list right after.
     */
    public static List articleList;

    public static RecommendFeedAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);

        try {

            // On failure, onLoadFailed dismisses this progress dialog.
            showProgress(resources.getString(R.string.tips_connecting));

            contentLayout = (RelativeLayout) rootView.findViewById(R.id.list_layout);
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.no_content_layout);
            emptyLayout.setOnClickListener(this);

            // The list must exist before the adapter is built, since the adapter is handed this
            // instance.
            articleList = new ArrayList();
            listView = (ListView) rootView.findViewById(R.id.list_articles);
            listView.setOnItemClickListener(new RecommendItemClickListener(this));
            adapter = new RecommendFeedAdapter(getActivity(), articleList);
            listView.setAdapter(adapter);
            footerView = new LoadMoreFooter(LoadApp.getAppContext());
            listView.addFooterView(footerView.getView());
            listView.setOnScrollListener(new RecommendScrollListener(this));

            refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pull_refresh_recommend_view);
            refreshLayout.setOnRefreshListener(new RecommendPullListener(this));

            // Type 0 with passaudittime 0 asks for the first page.
            requestArticles(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onVisible() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view acts as a retry button: it hides itself, shows progress and repeats
            // the first-page request.
            case R.id.no_content_layout:
                try {
                    emptyLayout.setVisibility(View.GONE);
                    showProgress(resources.getString(R.string.tips_connecting));
                    requestArticles(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds signed params, adds passaudittime, type and the session ID, and posts them to the
     * recommend list URL with a handler that knows this fragment and the type. Any exception while
     * building or sending goes straight to onLoadFailed with the same type.
     */
    void requestArticles(final int type, int passAuditTime) {
        try {
            RequestParams params = AppUtils.buildSignedParams();
            params.put("passaudittime", passAuditTime);
            params.put("type", type);
            params.put("sessionid", LoadApp.getSessionId());
            HttpClient.post(ApiUrls.recommendListUrl, params, new RecommendResponseHandler(this, type));
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed(type);
        }
    }

    /**
     * Clears loading, marks the end, shows the end tip in the footer and hides progress. It then
     * closes whatever started the request: the refresh header for 1, the load-more state for -1,
     * or, for 0, it swaps the content for the tappable empty view. Any other type gets only the
     * common part.
     */
    void onLoadFailed(int type) {
        isLoading = false;
        reachedEnd = true;

        footerView.setState(LoadState.TheEnd, resources.getString(R.string.tips_reached_end));

        dismissProgress();
        if (type == 1) {
            refreshLayout.finishRefresh(0, resources.getString(R.string.refresh_failed));
        } else if (type == -1) {
            refreshLayout.finishLoadMore(1);
        } else if (type == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses each object into a FeedItem and appends it in server order. Missing fields get
     * defaults: 0, an empty string, or -1 for isarticle and isself. An exception stops the loop,
     * and the items added before it stay in the list.
     */
    void appendArticles(JSONArray objects) {
        try {
            for (int i = 0; i < objects.length(); i++) {
                JSONObject item = (JSONObject) objects.get(i);
                JSONArray image;
                if (item.has("picdata")) {
                    image = item.getJSONArray("picdata");
                } else {
                    image = new JSONArray();
                }
                List<String> imgList = new ArrayList<String>();

                for (int j = 0; j < image.length(); j++) {
                    JSONObject imageObject = (JSONObject) image.get(j);
                        // Adds one entry per picdata element even when url_compress is absent, so
                        // the element still counts toward keeping the item.
                        imgList.add(imageObject.has("url_compress") ? imageObject.getString("url_compress") : "");
                }

                FeedItem finditem = new FeedItem();
                finditem.setUid(item.has("uid") ? item.getInt("uid") : 0);
                finditem.setId(item.has("id") ? item.getInt("id") : 0);
                finditem.setWorksId(item.has("worksid") ? item.getInt("worksid") : 0);
                finditem.setWorksUrl(item.has("worksurl") ? item.getString("worksurl") : "");
                finditem.setWorksType(item.has("workstype") ? item.getString("workstype") : "");
                finditem.setCommentNum(item.has("commentnum") ? item.getInt("commentnum") : 0);
                finditem.setTitle(item.has("title") ? item.getString("title") : "");
                finditem.setHeadImgUrl(item.has("headimgurl") ? item.getString("headimgurl") : "");
                finditem.setNickname(item.has("nickname") ? item.getString("nickname") : "");
                finditem.setCreateTime(item.has("ctime") ? item.getInt("ctime") : 0);
                finditem.setAuditTime(item.has("passaudittime") ? item.getInt("passaudittime") : 0);
                finditem.setImages(imgList);
                finditem.setArticleType(item.has("articletype") ? item.getInt("articletype") : 0);
                finditem.setIsArticle(item.has("isarticle") ? item.getInt("isarticle") : -1);
                finditem.setIsSelf(item.has("isself") ? item.getInt("isself") : -1);
                // An item is kept when isarticle is 1 or it has at least one image entry. For
                // example, isarticle 0 with two picdata entries is kept, and isarticle 0 with no
                // picdata is dropped.
                if (item.optInt("isarticle", -1) == 1) {
                    articleList.add(finditem);
                } else if (imgList.size() > 0) {
                    articleList.add(finditem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the array from last to first and inserts each kept item at index 0, so the batch lands
     * at the top in server order. For [A, B, C], C goes in first, then B before it, then A, giving
     * A, B, C ahead of the old items. It uses the same parsing and keep rule as appendArticles,
     * and a null array does nothing.
     */
    void prependArticles(JSONArray objects) {
        if (objects != null) {
            try {
                int count = 0;
                for(int i=objects.length()-1;i>=0;i--) {
                    JSONObject item = (JSONObject) objects.get(i);
                    JSONArray image;
                    if (item.has("picdata")) {
                        image = item.getJSONArray("picdata");
                    } else {
                        image = new JSONArray();
                    }
                    List<String> imgList = new ArrayList<String>();

                    for (int j = 0; j < image.length(); j++) {
                        JSONObject imageObject = (JSONObject) image.get(j);
                        imgList.add(imageObject.has("url_compress") ? imageObject.getString("url_compress") : "");
                    }

                    FeedItem finditem = new FeedItem();
                    finditem.setUid(item.has("uid") ? item.getInt("uid") : 0);
                    finditem.setId(item.has("id") ? item.getInt("id") : 0);
                    finditem.setWorksId(item.has("worksid") ? item.getInt("worksid") : 0);
                    finditem.setWorksUrl(item.has("worksurl") ? item.getString("worksurl") : "");
                    finditem.setWorksType(item.has("workstype") ? item.getString("workstype") : "");
                    finditem.setCommentNum(item.has("commentnum") ? item.getInt("commentnum") : 0);
                    finditem.setTitle(item.has("title") ? item.getString("title") : "");
                    finditem.setHeadImgUrl(item.has("headimgurl") ? item.getString("headimgurl") : "");
                    finditem.setNickname(item.has("nickname") ? item.getString("nickname") : "");
                    finditem.setCreateTime(item.has("ctime") ? item.getInt("ctime") : 0);
                    finditem.setAuditTime(item.has("passaudittime") ? item.getInt("passaudittime") : 0);
                    finditem.setImages(imgList);
                    finditem.setArticleType(item.has("articletype") ? item.getInt("articletype") : 0);
                    finditem.setIsArticle(item.has("isarticle") ? item.getInt("isarticle") : -1);
                    finditem.setIsSelf(item.has("isself") ? item.getInt("isself") : -1);
                    if (item.optInt("isarticle", -1) == 1) {
                        articleList.add(0, finditem);
                        count++;
                    } else if (imgList.size() > 0) {
                        articleList.add(0, finditem);
                        count++;
                    }
                }
                // If an exception interrupts the batch, this line is skipped: newItemCount keeps
                // the previous value, though some items may already be inserted.
                newItemCount = count;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks a load in progress, shows the loading state in the footer, and runs RecommendAuditTask
     * on the current thread's looper after 200 ms.
     */
    final void startLoadingMore() {
        try {
            isLoading = true;
            footerView.setState(LoadState.Loading, resources.getString(R.string.tips_connecting));
            new Handler().postDelayed(new RecommendAuditTask(this), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
