/*
 * Discovery tab showing a one-row list whose row holds six entry points: good courses, public
 * courses, live courses, service, posters and news. The only server value it uses is the news URL.
 * cacheMemory loads it from the "discovery_cache" entry so it works offline, and DiscoveryTask
 * fetches getDiscoverAction, re-caches the "data" object and updates newsUrl. The root view is
 * inflated once and reused, and every onCreateView and every pull-down starts a new request.
 * lazyLoad replaces the title with the name from the stored module config.
 */
package com.coder.kzxt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.entity.ConfigResult;
import com.coder.kzxt.pullrefresh.PullToRefreshBase;
import com.coder.kzxt.pullrefresh.PullToRefreshListView;
import com.coder.kzxt.utils.CCM_File_down_up;
import com.coder.kzxt.utils.Cache;
import com.coder.kzxt.utils.Constants;
import com.coder.kzxt.utils.Decrypt_Utils;
import com.coder.kzxt.utils.LogWriter;
import com.coder.kzxt.utils.PublicUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends BaseFragment {
	private TextView title;
	/** ListView的数据（单个占位项） */
	private ArrayList<String> dataList = new ArrayList<String>();
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * 是否显示等待的进程条,当存在缓存时，要隐藏内部的进程条，而使用PullToRefresh的进程条
	 */
	private Boolean isShowLoading;
	private ListView mlistView;
	/** 校园新闻 */
	private String newsUrl;
	private PullToRefreshListView pullRefresh;
	private PublicUtils pu;
	private Handler handler;
	private DiscoveryList_Adapter discoveryList_Adapter;
	/** 轮播图片的网址集合 */
	private ArrayList<HashMap<String, String>> arraylist_carousel;
	private View v;
	private Cache mCache;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pu = new PublicUtils(getActivity());
		// Read in cacheMemory and written by DiscoveryTask under the same key.
		mCache = Cache.get(getActivity());
		arraylist_carousel = new ArrayList<HashMap<String, String>>();
		// onCreate runs once per fragment instance, so the list stays at one item even when
		// onCreateView repeats.
		dataList.add("list");

	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The root view is kept in v; layout setup and the cache read happen only on the first
		// call, and later calls reuse the view.
		if (v==null) {
			v = inflater.inflate(R.layout.activity_mypercenterlistview, container, false);
			title=(TextView) v.findViewById(R.id.title);
			title.setText(R.string.main_find);
			ImageView leftImage = (ImageView)v.findViewById(R.id.leftImage);
			leftImage.setVisibility(View.GONE);
			//加载界面
			LinearLayout jiazai_layout =(LinearLayout) v.findViewById(R.id.jiazai_layout);
			//加载界面加载失败时的界面
			LinearLayout load_fail_layout=(LinearLayout) v.findViewById(R.id.load_fail_layout);
			//无内容时的界面
			LinearLayout no_info_layout=(LinearLayout) v.findViewById(R.id.no_info_layout);
			//网络设置的界面
			RelativeLayout network_set_layout =(RelativeLayout) v.findViewById(R.id.network_set_layout);
			// The shared layout's loading, failure, empty and network panels stay hidden; only the
			// pull-to-refresh list is shown.
			jiazai_layout.setVisibility(View.GONE);
			load_fail_layout.setVisibility(View.GONE);
			no_info_layout.setVisibility(View.GONE);
			network_set_layout.setVisibility(View.GONE);
			pullRefresh=(PullToRefreshListView) v.findViewById(R.id.pullRefresh);
			pullRefresh.setVisibility(View.VISIBLE);
			mlistView = pullRefresh.getRefreshableView();
			//设置是否可以下拉刷新
			pullRefresh.setPullRefreshEnabled(true);
			//设置是否可以上拉加载
			pullRefresh.setScrollLoadEnabled(false);
			pullRefresh.setPullLoadEnabled(false);
			mlistView.setVerticalScrollBarEnabled(false);
			mlistView.setDivider(null);
			mlistView.setSelector(R.color.bg_gray);
			
			// This must run before the task starts, because doInBackground unboxes isShowLoading,
			// which cacheMemory sets.
			cacheMemory();

		}
		/**
		 * 初始化事件监听器
		 */
		initListener();
		/**
		 * 开启AsyncTask请求
		 */
		if (Constants.API_LEVEL_11) {
			// API 11+ uses the shared executor, older devices the default execute. Each
			// onCreateView call, including one that reuses the view, sends a fresh request.
			new DiscoveryTask().executeOnExecutor(Constants.exec);
		} else {
			new DiscoveryTask().execute();
		}

		// The adapter reads newsUrl only on click, so a later update from the task takes effect
		// without notifyDataSetChanged.
		discoveryList_Adapter = new DiscoveryList_Adapter();
		mlistView.setAdapter(discoveryList_Adapter);
		// A reused view may still be attached to the previous container; detaching it avoids an
		// IllegalStateException when it is returned again.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	
	/**
	 * 读取缓存的数据，供无网络时使用
	 */
	private void cacheMemory() {
		// The cached object is the "data" part of an earlier reply with code "1000".
		JSONObject jsonObject = mCache.getAsJSONObject("discovery_cache");
		if (jsonObject != null) {
			try {
				initData(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With cached data shown, the task skips publishProgress and the pull-to-refresh
			// indicator is used instead.
			isShowLoading = false;
		} else {
			isShowLoading = true;
		}
		isPrepared = true;

	}

	private void initListener() {

		// Pull-down starts a new task, and onPostExecute ends the indicator; pull-up is disabled
		// above, so its callback is empty.
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (Constants.API_LEVEL_11) {
					new DiscoveryTask().executeOnExecutor(Constants.exec);
				} else {
					new DiscoveryTask().execute();

				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

		});
	}

	@Override
	protected void lazyLoad() {
		// title is null until onCreateView has run, so this applies only after the view exists.
		if (!TextUtils.isEmpty(pu.getModuleConfig())) {
			if (title != null) {
				LogWriter.d("cache main "+pu.getModuleConfig());
				ConfigResult dataBean = (ConfigResult) PublicUtils.JsonToBean(pu.getModuleConfig(), ConfigResult.class);
				title.setText(dataBean.getData().getDiscoveryPageConfig().getTabbar().getNameCn());
			}
		}
		if (!isPrepared && isVisible && mHasLoadedOnce) {

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainBottomTabPagerActivity, or this cast throws ClassCastException.
		MainBottomTabPagerActivity mActivity = (MainBottomTabPagerActivity) activity;
		handler = mActivity.getHandler();

	}
	
	private class DiscoveryTask extends
	AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			if(isShowLoading){
				// Only when no cache was found; onProgressUpdate here only calls super.
				publishProgress(1);
			}
			try {
				// Query parameters: device IMEI, banner width 800, user uid and both oauth tokens.
				String jsonStrDes = new CCM_File_down_up()
				.read_Json_NoThread(Constants.BASE_URL
						+ "getDiscoverAction?deviceId="+pu.getImeiNum()+"&bannerImgWidth=800&mid="+pu.getUid()+"&oauth_token="+pu.getOauth_token()+"&oauth_token_secret="+pu.getOauth_token_secret());
				if (!TextUtils.isEmpty(jsonStrDes)) {
					String jsonStr = Decrypt_Utils.decode("DES_KEY_PLACEHOLDER", jsonStrDes);
					JSONObject jsonO = new JSONObject(jsonStr);
					String code = jsonO.getString("code");
					if (code.equals("1000") && jsonO.has("data")) {
						// Caching before initData means the next cold start sees this data;
						// newsUrl is assigned here on the background thread.
						mCache.put("discovery_cache", jsonO.getJSONObject("data"));
						initData(jsonO.getJSONObject("data"));
						flag = true;
					} else
						flag = false;
				}
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}

			return flag;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Skips view work once the fragment has no activity.
			if (getActivity() != null) {
				pullRefresh.onPullDownRefreshComplete();
				if (result) {

				}
			}
		}
	}

	private void initData(JSONObject jsondata) throws JSONException {
		// A reply without "newsUrl" keeps the previous value.
		if (jsondata.has("newsUrl")) {
			newsUrl = jsondata.getString("newsUrl");
		}
	}
	
	private class DiscoveryList_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {

			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their views, but the listeners are attached again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_fragment_discovery, null);
			}
			TextView goodCourse = (TextView) convertView
					.findViewById(R.id.goodCourse);
			TextView pulicCourse = (TextView) convertView
					.findViewById(R.id.pulicCourse);
			TextView liveCourse = (TextView) convertView
					.findViewById(R.id.liveCourse);
			TextView service = (TextView) convertView
					.findViewById(R.id.service);
			TextView poster = (TextView) convertView.findViewById(R.id.poster);
			TextView news = (TextView) convertView.findViewById(R.id.news);

			goodCourse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GoodCourseAct.class);
					startActivity(intent);
				}
			});

			pulicCourse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							CommonLesson_Activity.class);
					startActivity(intent);
				}
			});

			liveCourse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity()
							.getApplicationContext(),
							LiveLesson_SeeMore_Activity.class);
					startActivity(intent);
				}
			});

			service.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ServiceListActivity.class);
					startActivity(intent);
				}
			});

			poster.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							PostersMainAct.class);
					startActivity(intent);
				}
			});

			news.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null or empty newsUrl shows a toast; otherwise the link screen opens with
					// "web_url" and a school-news title.
					if (TextUtils.isEmpty(newsUrl)) {
						PublicUtils.makeToast(getActivity(), getResources()
								.getString(R.string.no_news_now));
					} else {

						Intent intent = new Intent(getActivity(),
								TextView_Link_Activity.class);
						intent.putExtra("web_url", newsUrl);
						intent.putExtra("title", getResources().getString(
								R.string.shool_news));
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}
}
