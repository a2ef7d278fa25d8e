/*
 * Shows a paged list of audio for one cover. initData posts cover_id from the "list_id" extra to
 * the server's /cover endpoint, 20 items per page. The OkHttp callback parses the JSON with Gson
 * off the main thread and hands each non-empty page to mHandler, which appends it to datas and
 * creates or refreshes the adapter. Reaching the last row increments page and fetches again, and a
 * page shorter than 20 hides the footer. The header share button builds a share dialog from the
 * share data of the most recent loaded page.
 */
package com.brisatix.voicepacket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisatix.voicepacket.adapter.AllPlayerAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.AllplayerData;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.widget.FooterListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AllPlayerAcitivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_header_titlename;
	private LinearLayout ll_back;
	private LinearLayout ll_header;
	private View vHead;
	private AllPlayerAdapter adapter = null;
	private FooterListView footerListView;
	private boolean ISBODAN = true;
	private ImageView iv_playimg;
	private List<AllplayerData.DataBean.ListBean> listBean;
	private AllplayerData.DataBean.ShareBean sharedata;
	AllplayerData playdeatalData;
	/**
	 * Holds every loaded page. The adapter keeps this same list, so appending to it and calling
	 * notifyDataSetChanged is enough to show a new page.
	 */
	private List<AllplayerData.DataBean.ListBean> datas = new ArrayList<>();
	public static final int UPDATE = 1;
	/**
	 * 1-based page number sent with each request; it is incremented before each load-more and
	 * decremented when that request fails.
	 */
	private int page = 1;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE:
					// The page is appended here, on the thread that draws the list.
					datas.addAll((List<AllplayerData.DataBean.ListBean>) msg.obj);
					// listBean is the page just received; fewer than 20 rows is taken to mean
					// there is no further page, so the load-more footer is hidden.
					if (listBean.size() < 20) {
						footerListView.getFooterView().setVisibility(View.GONE);
					}
					// The adapter is created on the first page and only notified after that.
					if (adapter == null) {
						adapter = new AllPlayerAdapter(AllPlayerAcitivity.this, datas, getSupportFragmentManager(), ISBODAN);
						footerListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playdeatal);
		initView();
		initData();
	}

	private void initData() {
		// TreeMap keeps the request parameters sorted by key.
		TreeMap<String, String> list = new TreeMap<>();
		list.put("cover_id", getIntent().getStringExtra("list_id"));
		list.put("page", String.valueOf(page));
		list.put("pagesize", "20");

		HttpClient.post(HttpConfig.SERVER + "/cover", list, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The failed page is asked for again on the next load-more.
						page--;
						showToast("加载失败");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Gson gson = new Gson();
				String objst = response.body().string();
				playdeatalData = gson.fromJson(objst, AllplayerData.class);
				listBean = playdeatalData.getData().getList();
				// An empty page posts nothing, so the list and footer stay as they were and page
				// keeps its incremented value.
				if (listBean.size() > 0) {
					sharedata = playdeatalData.getData().getShare();
					Message msg = new Message();
					msg.what = UPDATE;
					msg.obj = listBean;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	private void initView() {
		footerListView = (FooterListView) findViewById(R.id.flv_play);
		tv_header_titlename = (TextView) findViewById(R.id.tv_header_titlename);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);//返回
		ImageView iv_header_right = (ImageView) findViewById(R.id.iv_header_right);//分享
		iv_header_right.setOnClickListener(this);
		iv_header_right.setVisibility(View.VISIBLE);
		iv_header_right.setImageDrawable(getResources().
				getDrawable(R.drawable.icon_sharedark));
		ll_back.setOnClickListener(this);
		tv_header_titlename.setText("播单");
		// Each time the last row becomes visible, the next page is requested.
		footerListView.setOnLastItemVisiableListener(new FooterListView.LastItemVisiableListener() {
			@Override
			public void onLastItemVisiable() {
				page++;
				initData();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ll_back:
				finish();
				break;
			case R.id.iv_header_right:
				// 分享数据尚未加载
				if (sharedata == null) {
					break;
				}
				// The share fields are copied into the PlaydeatalData share type that
				// CustomBottomSheetDialogFragment takes.
				PlaydeatalData.DataBean.ShareBean shareBean2 = new PlaydeatalData.DataBean.ShareBean();
				shareBean2.setDesc(sharedata.getDesc());
				shareBean2.setH5_url(sharedata.getH5_url());
				shareBean2.setPic_url(sharedata.getPic_url());
				shareBean2.setTitle(sharedata.getTitle());
				CustomBottomSheetDialogFragment customDilog = new CustomBottomSheetDialogFragment(shareBean2);
				customDilog.show(getSupportFragmentManager(), "Dialog");
				break;
			default:
				break;
		}
	}
}
