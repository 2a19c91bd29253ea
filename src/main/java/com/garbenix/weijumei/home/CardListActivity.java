/*
 * Shows a paged list of cards of one kind and lets the user reload the list or create a new card.
 * The kind is set by cardType, taken from the "type" extra, with values 0, 1 or 2. loadPage posts
 * the session id and a page number to that kind's API address with a CardListResponseHandler, and
 * onLoadFailed rolls back the UI and the page counter when a request fails. addCards turns a JSON
 * array into CardItem entries in the items list that the adapter shows. The scroll, refresh,
 * item-click and load-more helpers are each given this activity. The static flags in AppConfig
 * make onResume reload from page 0.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CardListAdapter;
import com.garbenix.weijumei.model.CardItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the CardItem entries; this same instance is handed to the adapter in onCreate, and
	 * addCards appends to it.
	 */
	List items;
	CardListAdapter adapter;
	PullToRefreshListView listView;
	LoadMoreFooter footerView;
	RelativeLayout headerLayout;
	RelativeLayout bottomLayout;
	RelativeLayout emptyLayout;
	/**
	 * Set to true by startLoading and cleared by onLoadFailed.
	 */
	boolean isLoading = false;
	/**
	 * Number of the last requested page, starting at 0; when a later page fails onLoadFailed steps
	 * it back by one, so a failed page 3 leaves it at 2.
	 */
	int page = 0;
	/**
	 * Chooses the API address, cache key, header label and create action: 0, 1 or 2. Any other
	 * value gives a null address and key, no label, and no create action.
	 */
	int cardType;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The phone layout is used only when the lowercased device name equals the configured
		// special name; every other device gets the pad layout.
		if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)){
			setContentView(R.layout.activity_card_list_phone);
		}else{
			setContentView(R.layout.activity_card_list_pad);
		}
		// Any exception during setup, such as a missing extras bundle, is printed and leaves the
		// screen partly built.
		try{
			showLoadingDialog(res.getString(R.string.text_loading));
			// Clears workListChanged before the first load so that the onResume which follows
			// onCreate does not request page 0 a second time for that flag.
			AppConfig.workListChanged = false;
			intent = this.getIntent();
			cardType = intent.getExtras().getInt("type");
			//返回键
			RelativeLayout btnBack = (RelativeLayout)this.findViewById(R.id.header_btn_left);
			btnBack.setOnClickListener(this);
			//分享圈
			RelativeLayout btnAppsCircle = (RelativeLayout)findViewById(R.id.header_btn_more);
			// The share button is hidden but still wired to onClick, so showing it later only
			// needs a visibility change.
			btnAppsCircle.setVisibility(View.GONE);
			btnAppsCircle.setOnClickListener(this);
			ImageView share = (ImageView)findViewById(R.id.header_image_more);
			share.setImageResource(R.drawable.img_share);
			TextView titleView = (TextView)findViewById(R.id.header_title);
			titleView.setText(intent.getExtras().getString("name"));
			//卡片类别
			TextView textView = (TextView)findViewById(R.id.header_label_right);
			setTitle2(textView);
			//列表头部与空数据界面
			headerLayout = (RelativeLayout)this.findViewById(R.id.card_list_header);
			emptyLayout = (RelativeLayout)findViewById(R.id.card_list_empty);
			//空数据界面点击重新加载
			emptyLayout.setOnClickListener(this);
			//创建按钮
			bottomLayout = (RelativeLayout)findViewById(R.id.menu_create);
			bottomLayout.setOnClickListener(this);
			//列表
			items = new ArrayList();
			listView = (PullToRefreshListView)findViewById(R.id.card_list_listview);
			adapter = new CardListAdapter(items,this,res,cardType,headerLayout,listView);
			listView.setAdapter(adapter);
			//列表点击
			listView.setOnItemClickListener(new CardListItemClickListener(this));
			//列表滑动
			footerView = new LoadMoreFooter(LoadApp.getAppContext());
			((ListView)listView.getRefreshableView()).addFooterView(footerView.getView());
			listView.setOnScrollListener(new CardListScrollListener(this));
			//下拉刷新
			listView.setOnRefreshListener(new CardListRefreshListener(this));
			//加载数据
			page = 0;
			// The loading dialog shown above stays up until the request ends; onLoadFailed
			// dismisses it on failure.
			loadPage(page);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each flag is cleared before its reload. If both flags are set, loadPage(0) is called
		// twice in a row.
		if(AppConfig.cardListChanged){
			AppConfig.cardListChanged = false;
			page = 0;
			loadPage(page);
		}
		if(AppConfig.workListChanged){
			AppConfig.workListChanged = false;
			page = 0;
			loadPage(page);
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//离开
		case R.id.header_btn_left:{
			closeWithAnimation();
		}break;
		//分享圈
		case R.id.header_btn_more:{
			Intent intent = new Intent(LoadApp.getAppContext(),AppsCircleActivity.class);
			// The local intent shadows the field, so this.intent reads the "appClass" extra from
			// the intent that launched this screen.
			intent.putExtra("appClass", this.intent.getExtras().getInt("appClass"));
			enterAnimation(intent, R.anim.activity_enter_next);
		}break;
		//空数据界面重新加载
		case R.id.card_list_empty:{
			try{
				showLoadingDialog(res.getString(R.string.text_loading));
				// Hides the empty view before the retry; onLoadFailed shows it again if page 0
				// fails once more.
				emptyLayout.setVisibility(View.GONE);
				page = 0;
				loadPage(page);
			}catch(Exception e){
				e.printStackTrace();
			}
		}break;
		//创建
		case R.id.menu_create:{
			onCreateClick();
		}break;
		}
	}
	
	/**
	 * 加载指定页的数据
	 */
	final void loadPage(final int page){
		//请求参数
		RequestParams params = new RequestParams();
		// The page number is also given to the response handler, so success and failure can be
		// handled for that page.
		params.put("sessionid", LoadApp.getSessionId());
		params.put("page", page);
		//请求远程数据
		HttpClient.post(getApiUrl(), params, new CardListResponseHandler(this,page));
	}
	
	/**
	 * 加载失败
	 */
	final void onLoadFailed(final int page){
		// Every failure clears isLoading, ends the pull-to-refresh, dismisses the dialog and marks
		// the footer as ended. For page 0 the list and create button are hidden and the clickable
		// empty view is shown. For a later page only the counter is stepped back.
		showFailure();
		isLoading = false;
		listView.onRefreshComplete();
		dismissLoadingDialog();
		footerView.setState(LoadState.TheEnd, res.getString(R.string.text_loaded_all));
		if(page == 0){
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}else{
			this.page--;
		}
	}
	
    /**
     * 解析数据
     */
    final void addCards(final JSONArray response) throws JSONException {
    	// Each element must be a JSONObject or the cast throws. A key that is absent gets a
    	// default: 0 for numbers, "" for text and -1 for ispublic. A key that is present with the
    	// wrong type makes JSONException reach the caller. For example, {"id":5,"name":"A"} gives
    	// id 5, title "A", empty strings, zero counts and isPublic -1.
    	for(int i=0;i<response.length();i++){
    		JSONObject card = (JSONObject)response.get(i);
    		CardItem item = new CardItem();
    		item.setId(card.has("id") ? card.getInt("id") : 0);
    		item.setCoverUrl(card.has("cover") ? card.getString("cover") : "");
    		item.setTitle(card.has("name") ? card.getString("name") : "");
    		item.setDescription(card.has("description") ? card.getString("description") : "");
    		item.setCreateDate(card.has("createdate") ? card.getString("createdate") : "");
    		item.setUrl(card.has("url") ? card.getString("url") : "");
    		item.setShareUrl(card.has("shareurl") ? card.getString("shareurl") : "");
    		item.setIsPublic(card.has("ispublic") ? card.getInt("ispublic") : -1);
    		item.setCommentNum(card.has("commentnum") ? card.getInt("commentnum") : 0);
    		item.setLikeCount(card.has("like") ? card.getInt("like") : 0);
    		item.setBrowseNum(card.has("browsenum") ? card.getInt("browsenum") : 0);
    		item.setPreUrl(card.has("preurl") ? card.getString("preurl") : "");
    		item.setLikeState(card.has("likestate") ? card.getInt("likestate"): 0);
    		// Appends without clearing items, so entries from earlier calls remain.
    		items.add(item);
    	}
    }
	
    /**
     * 加载之前的准备工作
     */
	final void startLoading(){
		try{
			// The flag is set before the task is scheduled, so it is already true while the task
			// waits.
			isLoading = true;
			footerView.setState(LoadState.Loading, res.getString(R.string.text_loading));
			// The load-more task runs 200 ms later on a Handler bound to the calling thread's
			// looper, so this must be called from a thread that has one, such as the main thread.
			new Handler().postDelayed(new CardListLoadMoreTask(this),200);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据类型获取API地址
	 */
	private String getApiUrl(){
		String url = null;
		// Maps the card type to its list API address; other values leave it null, and loadPage
		// passes that null to HttpClient.post.
		switch(cardType){
		//音乐卡
		case 0:{
			url = ApiUrls.musicCardList;
		}break;
		//微图片秀
		case 1:{
			url = ApiUrls.microCardList;
		}break;
		//拍照说
		case 2:{
			url = ApiUrls.workList;
		}break;
		}
		return url;
	}
	
	/**
	 * 根据类别获取缓存键
	 */
	final String getCacheKey(){
		// One cache key per card type, for example type 2 gives "app_work_list"; other values
		// return null.
		String key = null;
		switch(cardType){
		//音乐卡
		case 0:{
			key = "app_musiccard";
		}break;
		//微图片秀
		case 1:{
			key = "app_microcard";
		}break;
		//拍照说
		case 2:{
			key = "app_work_list";
		}break;
		}
		return key;
	}
	
	/**
	 * 设置作品类别名称
	 */
	private void setTitle2(TextView textView){
		// Sets the "create" label for the current type; other values leave the text unchanged.
		switch(cardType){
		//音乐卡
		case 0:{
			textView.setText("制作音乐卡");
		}break;
		//微图片秀
		case 1:{
			textView.setText("制作图片秀");
		}break;
		//拍照说
		case 2:{
			textView.setText("制作拍秀");
		}break;
		}
	}
	
	/**
	 * 创建卡片
	 */
	private void onCreateClick(){
		// Type 0 asks the server to create a music card, while types 1 and 2 open the photo
		// picker; any other type does nothing.
		switch(cardType){
		//创建音乐卡片
		case 0:{
			createMusicCard();
		}break;
		//创建微图片秀
		case 1:{
			pickPhotos();
		}break;
		//创建拍照说
		case 2:{
			pickPhotos();
		}break;
		}
	}
	
	/**
	 * 创建音乐卡片
	 */
	private void createMusicCard(){
		//请求参数
		RequestParams params = new RequestParams();
		// Only the session id is sent; CardCreateResponseHandler is given this activity.
		params.put("sessionid", LoadApp.getSessionId());
		//请求远程数据
		HttpClient.post(ApiUrls.createMusicCard, params, new CardCreateResponseHandler(this));
	}
	
	/**
	 * 选择照片
	 */
	private void pickPhotos(){
		// Sets the global picture manager mode to 2 before the picker starts, and passes the card
		// type to the picker.
		AppConfig.pictureManagerMode = 2;
		Intent intent = new Intent(this,PhotoPickActivity.class);
		intent.putExtra("type", cardType);
		enterAnimation(intent, R.anim.activity_enter_next);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of the back key is consumed, closing with the exit animation; every
		// other key or action goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {      
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK: {	            
	        	closeWithAnimation();
	            return true;
	        }
	        default:
	            return super.onKeyDown(keyCode, event);
	        }     
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 关闭当前界面
	 */
	private void closeWithAnimation(){
		exitAnimation(R.anim.activity_back);
	}
}
