/*
 * Lets the user add audio to one of the locally stored playlists, or pass that audio on to
 * playlist creation. onCreate checks the intent for one of three extras ("audio_id", "my_cover",
 * "net_cover") and sets addType and the matching field. Tapping a playlist row then routes by
 * addType to addAudio2List, addType1ToList or addType2List. Each of these rewrites the playlist's
 * comma-separated id string and count, saves it, posts a NotifyMyPlaylist event and closes the
 * screen. The new-playlist button instead forwards the same data to CreatePlaylistActivity.
 * Starting other screens and closing this one use a bottom slide animation.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.voicepacket.adapter.Add2ListAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.dao.DBFloatPlayListDetailDao;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;
import com.brisatix.voicepacket.utils.ShareCollectCallBackUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Add2ListActivity extends BaseActivity {
	private Add2ListAdapter mAdapter;
	/**
	 * Row positions from the list view are looked up in this list. It is loaded separately from
	 * the adapter's list, so it relies on loadAll returning rows in the same order both times.
	 */
	private List<DBFloatPlaylist> mPlayListData;
	private ListView lv_local_list;

	private RecommendFeed.DataBean.ListBean mData;
	private ArrayList<PlaydeatalData.DataBean.ListBean> mType2List;
	private ArrayList<String> mList;
	private TextView tv_add_list;

	/**
	 * Set from whichever extra key onCreate finds first; stays 0 when the intent has none of them.
	 */
	private int addType = 0;// 类型0是单个音频，1是本地音频id列表，2 是网络音频列表

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add2list);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Keys are checked in this order, so an intent carrying several of them is handled as
			// the first match.
			if (bundle.containsKey("audio_id")) {
				addType = 0;
				RecommendFeed.DataBean.ListBean audioData = (RecommendFeed.DataBean.ListBean) getIntent().getSerializableExtra("audio_id");
				if (audioData != null) {
					this.mData = audioData;
				}
			} else if (bundle.containsKey("my_cover")) {
				addType = 1;
				mList = (ArrayList<String>) bundle.getSerializable("my_cover");
				// finish only schedules the close, so the rest of onCreate still runs after a
				// missing list.
				if (mList == null) {
					finish();
				}
			} else if (bundle.containsKey("net_cover")) {
				addType = 2;
				mType2List = (ArrayList<PlaydeatalData.DataBean.ListBean>) bundle.getSerializable("net_cover");
				if (mType2List == null) {
					finish();
				}
			}
		}

		mPlayListData = DBFloatPlayListDaoHelp.loadAll(getThis());
		List<DBFloatPlaylist> datalist = DBFloatPlayListDaoHelp.loadAll(getThis());
		lv_local_list = (ListView) findViewById(R.id.lv_local_list);
		mAdapter = new Add2ListAdapter(getThis(), datalist);
		lv_local_list.setAdapter(mAdapter);
		lv_local_list.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (addType == 0) {
					// The audio id is merged into the chosen playlist first, then its details are
					// recorded in the detail table unless that audio id is already stored there.
					addAudio2List("" + mPlayListData.get(position).getId(), mData);
					addAudio2table(mData);
				} else if (addType == 1) {
					addType1ToList("" + mPlayListData.get(position).getId(), mList);
				} else if (addType == 2) {
					// Network items are converted field by field into RecommendFeed beans so they
					// can share the detail insert and id merge used for single audio; the item's
					// pic becomes cover_pic.
					ArrayList<RecommendFeed.DataBean.ListBean> list = new ArrayList<>();
					StringBuffer stringBuffer = new StringBuffer();
					for (int i = 0; i < mType2List.size(); i++) {
						PlaydeatalData.DataBean.ListBean mbean = mType2List.get(i);
						stringBuffer.append(mbean.getId());
						stringBuffer.append(",");
						RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
						bean.setDuration(mbean.getDuration());
						bean.setCategory_id(mbean.getCategory_id());
						bean.setId(mbean.getId());
						bean.setCollect(mbean.getCollect());
						bean.setShare(mbean.getShare());
						bean.setStar(mbean.getStar());
						bean.setTitle(mbean.getTitle());
						bean.setUrl(mbean.getUrl());
						bean.setCover_pic(mbean.getPic());
						bean.setCover_id(mbean.getCover_id());
						bean.setCover_name(mbean.getCover_name());
						list.add(bean);
					}
					// Detail rows are written before the playlist's id string is updated.
					DBFloatPlayListDetailDaoHelp.insert(getThis(), list);
					addType2List("" + mPlayListData.get(position).getId(), list);
				}
			}
		});
		findViewById(R.id.iv_grey).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tv_add_list = (TextView) findViewById(R.id.tv_add_list);
		tv_add_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The new-playlist screen gets the data under one key per type (AudioData,
				// audio_list or net_list), and this screen closes in every case.
				if (addType == 0) {
					Intent intent = new Intent(getThis(), CreatePlaylistActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("AudioData", mData);
					intent.putExtras(bundle);
					getThis().startActivity(intent);
				} else if (addType == 1) {
					Intent intent = new Intent(getThis(), CreatePlaylistActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("audio_list", mList);
					intent.putExtras(bundle);
					getThis().startActivity(intent);
				} else if (addType == 2) {
					Intent intent = new Intent(getThis(), CreatePlaylistActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("net_list", mType2List);
					intent.putExtras(bundle);
					getThis().startActivity(intent);
				}
				finish();
			}
		});
	}

	/**
	 * Writes one detail row for the audio, copying cover_pic into audio_ps. If a row with the same
	 * audio id exists, nothing is written and only a log line is emitted; a null audio is ignored.
	 */
	private void addAudio2table(RecommendFeed.DataBean.ListBean data) {
		if (data != null) {
			List<DBFloatPlayListDetail> dbFloatPlayListDetails = DBFloatPlayListDetailDaoHelp.queryBuilder(getThis(),
					DBFloatPlayListDetailDao.Properties.Audio_id.eq(data.getId()));
			if (dbFloatPlayListDetails != null && dbFloatPlayListDetails.size() > 0) {
				Log.i("WLVP","audio already existed");
			} else {
				List<RecommendFeed.DataBean.ListBean> list = new ArrayList<>();
				list.add(data);
				for (RecommendFeed.DataBean.ListBean data2 : list) {
					DBFloatPlayListDetail detail = new DBFloatPlayListDetail();
					detail.setAudio_id(data2.getId());
					detail.setAudio_title(data2.getTitle());
					detail.setAudio_url(data2.getUrl());
					detail.setAudio_cover_id(data2.getCover_id());
					detail.setAudio_ps(data2.getCover_pic());
					detail.setAudio_cover_name(data2.getCover_name());
					detail.setAudio_category_id(data2.getCategory_id());
					detail.setAudio_category_name(data2.getCategory_name());
					DBFloatPlayListDetailDaoHelp.insert(getThis(), detail);
				}
			}
		}
	}

	/**
	 * Merges network audio ids into the playlist's stored id string. Stored ids are split on
	 * commas with empty pieces dropped, and each new id not already present is put at the front.
	 * The list is then joined with commas and its size saved as the count. Example: stored "5,7"
	 * and new ids 7, 9, 11 give "11,9,5,7" with count 4, because 7 is skipped and each later id
	 * goes ahead of the earlier ones.
	 */
	private void addType2List(String playlistID, ArrayList<RecommendFeed.DataBean.ListBean> audioData) {
		DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), playlistID);
		if (data != null) {
			String audios[] = data.getList_audio().split(",");
			ArrayList<String> ids = new ArrayList<>();
			for (String id : audios) {
				if (!TextUtils.isEmpty(id)) {
					ids.add(id);
				}
			}
			for (RecommendFeed.DataBean.ListBean bean : audioData) {
				if (!ids.contains(bean.getId())) {
					ids.add(0, bean.getId());
				}
			}
			StringBuffer result = new StringBuffer();
			for (String resultId : ids) {
				result.append(resultId);
				result.append(",");
			}
			String newAudios = "";
			// The trailing comma is cut; with no ids at all the saved string stays empty.
			if (result != null && result.length() > 0) {
				newAudios = result.substring(0, result.length() - 1);
			}
			data.setList_audio(newAudios);
			data.setList_count("" + ids.size());
		}
		// Saving, the toast, the event and finish run after every merge, so subscribers to
		// NotifyMyPlaylist can reload the changed playlist.
		DBFloatPlayListDaoHelp.update(getThis(), data);
		Toast.makeText(getThis(), "插入成功", Toast.LENGTH_SHORT).show();
		EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
		this.finish();
	}

	/**
	 * Puts one audio id at the front of the playlist's id string. If the id is already there, a
	 * toast is shown and the screen closes without saving. A count of "0" replaces the string with
	 * the single id, so no stray comma is left. Otherwise the id goes in front and the count is
	 * parsed and incremented: "3,8" with count "2" and new id 6 becomes "6,3,8" with count "3".
	 */
	private void addAudio2List(String playlistID, RecommendFeed.DataBean.ListBean audioData) {
		DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), playlistID);
		if (data != null) {
			String audios[] = data.getList_audio().split(",");
			for (String id : audios) {
				if (id.equals(audioData.getId())) {
					Toast.makeText(getThis(), "该音频存在于此播单中", Toast.LENGTH_SHORT).show();
					finish();
					// Returning here keeps the duplicate from being saved; finish has already been
					// requested.
					return;
				}
			}
			String audioIds = data.getList_audio();
			if ("0".equals(data.getList_count())) {
				data.setList_audio(audioData.getId());
				data.setList_count("1");
			} else {
				data.setList_audio(audioData.getId() + "," + audioIds);
				data.setList_count(String.valueOf(Integer.parseInt(data.getList_count()) + 1));
			}
		}
		DBFloatPlayListDaoHelp.update(getThis(), data);
		Toast.makeText(getThis(), "插入成功", Toast.LENGTH_SHORT).show();
		EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
		// After saving, the collect callback is reported for the added audio with the value "1".
		ShareCollectCallBackUtils.collectCallBack(mData.getId(), "1");
		this.finish();
	}

	/**
	 * Runs the same merge as addType2List but on plain local id strings. New ids not yet present
	 * go to the front in reverse of their order in list, and the count becomes the merged size.
	 * The toast names the target playlist.
	 */
	private void addType1ToList(String listId, ArrayList<String> list) {
		DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), listId);
		if (data != null) {
			String audios[] = data.getList_audio().split(",");
			ArrayList<String> audiolist = new ArrayList<>();
			for (String id : audios) {
				if (!TextUtils.isEmpty(id)) {
					audiolist.add(id);
				}
			}
			for (int i = 0; i < list.size(); i++) {
				if (!audiolist.contains(list.get(i))) {
					audiolist.add(0, list.get(i));
				}
			}
			StringBuffer result = new StringBuffer();
			for (String resultId : audiolist) {
				result.append(resultId);
				result.append(",");
			}
			String s = "";
			if (result.length() > 0) {
				s = result.substring(0, result.length() - 1);
			}
			data.setList_audio(s);
			data.setList_count(String.valueOf(audiolist.size()));
		}
		DBFloatPlayListDaoHelp.update(getThis(), data);
		Toast.makeText(getThis(), "已添加到" + data.getList_name(), Toast.LENGTH_SHORT).show();
		EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
		this.finish();
	}

	/**
	 * 重写startActivity()--- 加入切换动画效果
	 *
	 * @param intent
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition has to follow the start or finish call for it to apply to that
		// transition.
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
	}

}
