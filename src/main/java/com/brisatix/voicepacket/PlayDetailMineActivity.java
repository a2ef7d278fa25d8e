/*
 * Shows the tracks of one playlist in a drag-sortable list with a header, in one of two modes
 * picked by the launching intent: a server playlist fetched by id over HTTP, or a local playlist
 * read from the database. Both modes fill the shared datas list that the adapter displays, and
 * network replies reach the UI thread through mHandler's UPDATE message. Tapping a row toggles its
 * play state and posts a PlayerServiceData event. The share button switches into a manage mode
 * where rows can be selected, dragged, added to another list or deleted, and local changes are
 * written back to the stored playlist record. EventBus events from other screens drive the share,
 * remove and add-to-list actions.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.adapter.PlayDetailMineAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.data.eventbus.NotifyPlayDetal;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.GlideCornerTransform;
import com.brisatix.voicepacket.widget.dslv.DragSortListView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayDetailMineActivity extends BaseActivity implements View.OnClickListener {
    private DragSortListView footerListView;
    private PlayDetailMineAdapter adapter = null;

    private TextView tv_desc;
    private ImageView iv_playimg;
    private ImageView iv_cover_mine;
    private View vHead;
    private ImageView iv_back;
    private TextView tv_select_all;
    private TextView tv_header_title;
    private TextView tv_header_titlename;
    private LinearLayout ll_header;
    private LinearLayout ll_share;
    private LinearLayout ll_back;
    private LinearLayout ll_play_all;
    private LinearLayout ll_manager;
    private TextView tv_cancel;
    private PlaydeatalData.DataBean.ShareBean sharedata;
    /**
     * Cached on the first successful reflective lookup in invokeFragmentManagerNoteStateNotSaved,
     * so later saves skip the class walk.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    /**
     * True for a local playlist and false for a server one; onCreate sets it before initView,
     * which picks the title text from it.
     */
    private boolean ISBODAN = true;
    /**
     * True while manage mode is on; it changes what a row tap, the back view and the back key do.
     */
    private boolean isManager;
    private RelativeLayout rl_cover_delete;
    private RelativeLayout rl_cover_add;
    private List<DBFloatPlayListDetail> mAudios;
    /**
     * Set only in local mode, from the "local" extra; the write-back methods read its id.
     */
    private DBFloatPlaylist mPlaylistData;

    PlaydeatalData playdeatalData;
    private List<PlaydeatalData.DataBean.ListBean> listBean;
    /**
     * Rows the adapter shows; list position p maps to index p - 1 because of the header view.
     */
    private List<PlaydeatalData.DataBean.ListBean> datas = new ArrayList<PlaydeatalData.DataBean.ListBean>();
    /**
     * Page number sent with the detail request; the request asks for 20 items per page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playdeatal_mine);
        // A "list_id" extra selects server mode; without it the activity expects a DBFloatPlaylist
        // under "local".
        if (getIntent().getStringExtra("list_id") != null) {
            ISBODAN = false;
            initView();
            initData();
        } else {
            ISBODAN = true;
            initView();
            mPlaylistData = (DBFloatPlaylist) getIntent().getSerializableExtra("local");
            // A playlist with this exact name gets the extra cover badge; every other name hides
            // it.
            if ("我的最爱".equals(mPlaylistData.getList_name())) {
                iv_cover_mine.setVisibility(View.VISIBLE);
            } else {
                iv_cover_mine.setVisibility(View.GONE);
            }
            tv_header_title.setText(mPlaylistData.getList_name());
            // Loads the stored track rows of this playlist by its id as a string.
            mAudios = DBFloatPlayListDetailDaoHelp.queryBuilder(getThis(), mPlaylistData.getId() + "");
            datas = changeData(mAudios);
            // Local mode builds the adapter here with the flag true, while server mode builds it
            // in mHandler once the first reply arrives.
            if (adapter == null) {
                adapter = new PlayDetailMineAdapter(getThis(), datas, getSupportFragmentManager(), true);
                footerListView.setAdapter(adapter);
            }
            // The header image comes from the first track's picture; an empty list or an empty
            // picture falls back to the failure drawable.
            if (datas.size() > 0) {
                if (TextUtils.isEmpty(datas.get(0).getPic())) {
                    Glide.with(this)
                            .load(R.drawable.icon_iv_fail)
                            .transform(new GlideCornerTransform(this, 8))
                            .dontAnimate()
                            .into(iv_playimg);
                } else {
                    Glide.with(this)
                            .load(datas.get(0).getPic())
                            .transform(new GlideCornerTransform(this, 8))
                            .dontAnimate()
                            .into(iv_playimg);
                }
            } else {
                Glide.with(this)
                        .load(R.drawable.icon_iv_fail)
                        .transform(new GlideCornerTransform(this, 8))
                        .dontAnimate()
                        .into(iv_playimg);
            }
            initDataMine();
        }

    }

    /**
     * Converts stored track rows into list beans field by field, keeping their order; fields not
     * copied here are not set, and an empty input gives an empty list.
     */
    private List<PlaydeatalData.DataBean.ListBean> changeData(List<DBFloatPlayListDetail> localData) {
        List<PlaydeatalData.DataBean.ListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < localData.size(); i++) {
            PlaydeatalData.DataBean.ListBean bean = new PlaydeatalData.DataBean.ListBean();
            bean.setId(localData.get(i).getAudio_id());
            bean.setCover_id(localData.get(i).getAudio_cover_id());
            bean.setTitle(localData.get(i).getAudio_title());
            bean.setUrl(localData.get(i).getAudio_url());
            bean.setPic(localData.get(i).getAudio_ps());
            bean.setCover_name(localData.get(i).getAudio_cover_name());
            listBeans.add(bean);
        }
        return listBeans;
    }

    /**
     * Created with no looper argument while the activity is built on the main thread, so UPDATE
     * messages posted from the OkHttp callback thread are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    // A reply that comes after the screen is gone starts no image load.
                    if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
                        break;
                    }
                    // playdeatalData was assigned in onResponse before this message was sent, so
                    // it holds the latest reply.
                    PlaydeatalData.DataBean.CoverInfoBean info = playdeatalData.getData().getCover_info();
                    if ("我的最爱".equals(info.getName())) {
                        iv_cover_mine.setVisibility(View.VISIBLE);
                    } else {
                        iv_cover_mine.setVisibility(View.GONE);
                    }
                    tv_header_title.setText(info.getName());
                    String pic = info.getPic();
                    // An empty cover picture falls back to the icon_all drawable instead of a URL.
                    Glide.with(PlayDetailMineActivity.this)
                            .load(TextUtils.isEmpty(pic) ? R.drawable.icon_all : pic)
                            .transform(new GlideCornerTransform(PlayDetailMineActivity.this, 8))
                            .dontAnimate()
                            .into(iv_playimg);

                    // The first reply creates the adapter in server mode; later replies only ask
                    // it to redraw.
                    if (adapter == null) {
                        adapter = new PlayDetailMineAdapter(PlayDetailMineActivity.this, datas, getSupportFragmentManager(), ISBODAN);
                        footerListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private void initData() {
        // Request parameters sent in key order: the playlist id from the intent, the page and a
        // page size of 20.
        TreeMap<String, String> list = new TreeMap<String, String>();
        list.put("cover_id", getIntent().getStringExtra("list_id"));
        list.put("page", String.valueOf(page));
        list.put("pagesize", "20");
        HttpClient.post(HttpConfig.SERVER+"/cover/detail", list, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs off the UI thread, so the toast is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                playdeatalData = gson.fromJson(response.body().string(), PlaydeatalData.class);
                listBean = playdeatalData.getData().getList();
                // Every track's picture is replaced by the playlist cover picture before the track
                // is appended to datas.
                for (int j = 0; j < listBean.size(); j++) {
                    listBean.get(j).setPic(playdeatalData.getData().getCover_info().getPic());
                    datas.add(listBean.get(j));
                }
                // Share data of the reply is kept in sharedata.
                sharedata = playdeatalData.getData().getShare();
                Message msg = new Message();
                msg.what = UPDATE;
                mHandler.sendMessage(msg);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioCompleted data) {
        if (datas != null && adapter != null) {
            for (int j = 0; j < datas.size(); j++) {
                datas.get(j).setCheak(false);
                datas.get(j).setPause(false);
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void initDataMine() {
        tv_desc.setText("(共" + datas.size() + "首)");
    }

    /**
     * Shows the row count; with 3 rows the label reads "(共3首)".
     */
    private void refreshDataSize() {
        tv_desc.setText("(共" + datas.size() + "首)");
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so both event handlers stay live for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        footerListView = (DragSortListView) findViewById(R.id.flv_play);
        vHead = View.inflate(this, R.layout.header_playdetal_mine, null);
        ll_header = (LinearLayout) vHead.findViewById(R.id.ll_header);
        ll_share = (LinearLayout) vHead.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        tv_desc = (TextView) vHead.findViewById(R.id.tv_desc);
        iv_playimg = (ImageView) vHead.findViewById(R.id.iv_playimg);
        iv_cover_mine = (ImageView) vHead.findViewById(R.id.iv_cover_mine);
        tv_header_title = (TextView) vHead.findViewById(R.id.tv_header_title);
        tv_header_titlename = (TextView) findViewById(R.id.tv_header_titlename);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setVisibility(View.GONE);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_select_all.setOnClickListener(this);
        ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
        ll_manager.setVisibility(View.GONE);
        rl_cover_delete = (RelativeLayout) findViewById(R.id.rl_cover_delete);
        rl_cover_add = (RelativeLayout) findViewById(R.id.rl_cover_add);
        if (ISBODAN) {
            tv_header_titlename.setText("我的播单");
        } else {
            tv_header_titlename.setText("播单");
        }
        // ll_header from the inflated layout becomes list position 0, shifting each data row down
        // by one.
        footerListView.addHeaderView(ll_header);
        footerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header and datas.size() + 1 is one past the last row; with 3
                // tracks, positions 1 to 3 map to indices 0 to 2, and positions 0 and 4 are
                // ignored.
                if (i != 0 && i != datas.size() + 1) {
                    if (isManager) {
                        selectItem(i - 1);
                    } else {
                        // Tapping the checked row unchecks it and marks it paused; tapping any
                        // other row clears all marks and checks that row.
                        if (datas.get(i - 1).isCheak()) {
                            datas.get(i - 1).setCheak(false);
                            datas.get(i - 1).setPause(true);
                        } else {
                            for (int j = 0; j < datas.size(); j++) {
                                datas.get(j).setCheak(false);
                                datas.get(j).setPause(false);
                            }
                            datas.get(i - 1).setCheak(true);
                        }
                        adapter.notifyDataSetChanged();
                        // Posted in both cases with code 1 and the row's URL.
                        EventBus.getDefault().post(new PlayerServiceData(1, datas.get(i - 1).getUrl()));
                        // Analytics event names and properties differ between local and server
                        // playlists.
                        if (ISBODAN) {
                            MobclickAgent.onEvent(getThis().getApplicationContext(), "myclot_feed_play", datas.get(i - 1).getTitle());
                            HashMap<String, Object> temp = new HashMap<String, Object>();
                            temp.put("本地播单feed播放单击", datas.get(i - 1).getTitle().toString());
                            ZhugeSDK.getInstance().track(getThis().getApplicationContext(), "myclot_feed_play", temp);
                        } else {
                            MobclickAgent.onEvent(getThis().getApplicationContext(), "bag_feed_play", datas.get(i - 1).getTitle());
                            HashMap<String, Object> temp = new HashMap<String, Object>();
                            temp.put("网络播单", datas.get(i - 1).getTitle().toString());
                            ZhugeSDK.getInstance().track(getThis().getApplicationContext(), "bag_feed_play", temp);
                        }
                    }
                }
            }
        });
        initListener();
    }

    private void initListener() {
        // Moves the dragged item from index from to index to through the adapter; a drop on its
        // own place changes nothing.
        footerListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    PlaydeatalData.DataBean.ListBean item = (PlaydeatalData.DataBean.ListBean) adapter.getItem(from);
                    adapter.remove(from);
                    adapter.insert(item, to);
                }
            }
        });

        footerListView.setDragListener(new DragSortListView.DragListener() {
            @Override
            public void drag(int from, int to) {

            }
        });

        // Dragging starts off and is switched on only when the share button enters manage mode.
        footerListView.setDragEnabled(false);
        rl_cover_delete.setOnClickListener(this);
        rl_cover_add.setOnClickListener(this);
    }

    /**
     * Removes one track id from a stored playlist: splits list_audio on commas, drops empty
     * pieces, removes the first equal id, then rejoins. Example: "4,7,,9" without "7" becomes
     * "4,9".
     */
    private void delAudio(String coverId, String audio) {
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), coverId);
        if (data != null) {
            ArrayList<String> listAudioIds = new ArrayList<>();
            String[] audios = data.getList_audio().split(",");
            for (String audioId : audios) {
                if (!TextUtils.isEmpty(audioId)) {
                    listAudioIds.add(audioId);
                }
            }
            listAudioIds.remove(audio);
            StringBuffer result = new StringBuffer();
            for (String resultId : listAudioIds) {
                result.append(resultId);
                result.append(",");
            }
            String newAudios = "";
            if (result != null && result.length() > 0) {
                newAudios = result.substring(0, result.length() - 1);
            }
            data.setList_audio(newAudios);
            // The stored count is parsed from a string and lowered by one; a count that is not a
            // number makes parseInt throw.
            data.setList_count(String.valueOf(Integer.parseInt(data.getList_count()) - 1));
            DBFloatPlayListDaoHelp.update(getThis(), data);
            // Tells other screens showing playlists to reload, then updates this screen's count
            // label.
            EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
            refreshDataSize();
        }
    }


    /**
     * Like delAudio but for many ids: each id in audioDelList removes one occurrence. Example:
     * "1,2,3" with [2, 3] becomes "1", and a count of 3 becomes 1.
     */
    private void delAudio4List(String playlistID, List<String> audioDelList) {
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), playlistID);
        if (data != null) {
            ArrayList<String> listAudioIds = new ArrayList<>();
            String[] audios = data.getList_audio().split(",");
            for (String audioId : audios) {
                if (!TextUtils.isEmpty(audioId)) {
                    listAudioIds.add(audioId);
                }
            }
            for (String delId : audioDelList) {
                listAudioIds.remove(delId);
            }
            StringBuffer result = new StringBuffer();
            for (String resultId : listAudioIds) {
                result.append(resultId);
                result.append(",");
            }
            String newAudios = "";
            if (result != null && result.length() > 0) {
                newAudios = result.substring(0, result.length() - 1);
            }
            data.setList_audio(newAudios);
            // The count drops by the size of the list passed in; the caller refreshes the label.
            data.setList_count(String.valueOf(Integer.parseInt(data.getList_count()) - audioDelList.size()));
            DBFloatPlayListDaoHelp.update(getThis(), data);
            EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
        }
    }

    private ArrayList<String> removeId(ArrayList<String> list, String id) {
        ArrayList<String> result = new ArrayList<>();
        for (String temp : list) {
            if (!temp.equals(id)) {
                result.add(temp);
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyPlayDetal messageEvent) {
        if (messageEvent.getMessage() == "share") {
            messageEvent.getListBean();
            try {
                CopyShareFragment frag = new CopyShareFragment();
                frag.show(getSupportFragmentManager(), "Dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (messageEvent.getMessage() == "remove") {
            // Stops at the first match, because removing inside the loop shifts the later indices.
            // Only a local playlist (mPlaylistData, set by onCreate) is written back.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId().equals(messageEvent.getListBean().getId())) {
                    datas.remove(i);
                    adapter.notifyDataSetChanged();
                    if (ISBODAN) {
                        delAudio(mPlaylistData.getId() + "", messageEvent.getListBean().getId());
                    }
                    Toast.makeText(getThis(), "删除成功", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            // The row's fields are copied into a RecommendFeed bean, with cover_id becoming
            // category_id and pic becoming cover_pic, and passed under "audio_id".
            RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
            for (int i = 0; i < datas.size(); i++) {
                if (messageEvent.getListBean().getId().equals(datas.get(i).getId())) {
                    PlaydeatalData.DataBean.ListBean mbean = datas.get(i);
                    bean.setDuration(mbean.getDuration());
                    bean.setCategory_id(mbean.getCover_id());
                    bean.setId(mbean.getId());
                    bean.setCollect(mbean.getCollect());
                    bean.setShare(mbean.getShare());
                    bean.setStar(mbean.getStar());
                    bean.setTitle(mbean.getTitle());
                    bean.setUrl(mbean.getUrl());
                    bean.setCover_pic(mbean.getPic());
                    Intent addIntent = new Intent(getThis(), Add2ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_id", bean);
                    addIntent.putExtras(bundle);
                    getThis().startActivity(addIntent);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Leaving manage mode restores the normal header, clears the adapter's manage
                // state and then saves the row order; outside manage mode the back view closes the
                // screen.
                if (isManager) {
                    isManager = false;
                    footerListView.setDragEnabled(false);
                    ll_share.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.GONE);
                    tv_select_all.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.GONE);
                    cancelManager();
                    refreshSort();
                } else {
                    finish();
                }
                break;
            case R.id.ll_share:
                // Manage mode is entered only when the list has rows.
                if (datas.size() != 0) {
                    isManager = true;
                    footerListView.setDragEnabled(true);
                    ll_share.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_select_all.setVisibility(View.VISIBLE);
                    ll_manager.setVisibility(View.VISIBLE);
                    startManager();
                }
                break;
            case R.id.rl_cover_add:
                addCover();
                break;
            case R.id.rl_cover_delete:
                deleteCover();
                break;
            case R.id.tv_select_all:
                // The label text itself holds the toggle state: "全选" selects all and swaps the
                // label, any other text clears the selection and restores it.
                if ("全选".equals(tv_select_all.getText())) {
                    selectAll();
                    tv_select_all.setText("取消\n全选");
                } else {
                    cancelSelectAll();
                    tv_select_all.setText("全选");
                }
                break;
        }
    }

    /**
     * Sends the adapter's selected ids under "my_cover" to Add2ListActivity; an empty selection
     * only shows a toast.
     */
    private void addCover() {
        if (adapter != null) {
            ArrayList<String> selectIds = adapter.getSelectIds();
            if (selectIds.size() > 0) {
                Intent addIntent = new Intent(getThis(), Add2ListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("my_cover", selectIds);
                addIntent.putExtras(bundle);
                getThis().startActivity(addIntent);
            } else {
                showToast("请选择要收藏的音频");
            }
        }
    }

    /**
     * Rewrites list_audio in the current order of datas, which saves any drag reordering. Example:
     * ids 7, 3, 9 are stored as "7,3,9" with a count of 3. A server playlist has nothing stored.
     */
    private void refreshSort() {
        if (!ISBODAN) {
            return;
        }
        // The record is read fresh from the database; if it no longer exists, nothing is written.
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), mPlaylistData.getId() + "");
        if (data != null) {
            StringBuffer result = new StringBuffer();
            for (PlaydeatalData.DataBean.ListBean resultId : datas) {
                result.append(resultId.getId());
                result.append(",");
            }
            String newAudios = "";
            if (result != null && result.length() > 0) {
                newAudios = result.substring(0, result.length() - 1);
            }
            data.setList_audio(newAudios);
            // The count is set from the number of rows rather than adjusted step by step.
            data.setList_count(String.valueOf(datas.size()));
            DBFloatPlayListDaoHelp.update(getThis(), data);
            EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
        }
    }

    private void deleteCover() {
        if (adapter != null) {
            ArrayList<String> selectIds = adapter.getSelectIds();
            if (selectIds.size() > 0) {
                // The stored playlist (a local one only) is updated from selectIds before the adapter
                // removes the rows.
                if (ISBODAN) {
                    delAudio4List(mPlaylistData.getId() + "", selectIds);
                }
                // The adapter removes the selected rows from its own data.
                adapter.deleteList(selectIds);
                if (ISBODAN) {
                    refreshDataSize();
                }
            } else {
                showToast("请选择要删除的音频");
            }
        }
    }

    /**
     * The position passed in already has the header offset removed.
     */
    private void selectItem(int position) {
        if (adapter != null) {
            adapter.selectItem(position);
        }
    }

    private void cancelSelectAll() {
        if (adapter != null) {
            adapter.cancelSelectAll();
        }
    }

    private void cancelManager() {
        if (adapter != null) {
            adapter.cancelManager();
        }
    }

    private void startManager() {
        if (adapter != null) {
            adapter.startManager();
        }
    }

    private void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }


    private void showBottomSheet(BottomSheetBehavior behavior) {
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        if (isManager) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Simple class names that stop the superclass walk when looking for the mFragments field.
     */
    private String[] activityClassName = new String[]{"Activity", "FragmentActivity"};

    /**
     * On the first call it walks up from the direct superclass to the class named Activity or
     * FragmentActivity, reads its mFragments field and finds noteStateNotSaved on that object,
     * caching both. If no such class is found, cls turns null, getSimpleName throws, and the catch
     * swallows it like any other failure.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            Class cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!(activityClassName[0].equals(cls.getSimpleName()) || activityClassName[1].equals(cls.getSimpleName())));

            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved", new Class[0]);
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a declared field only on class c itself and makes it accessible; a null class or a
     * missing field throws NoSuchFieldException to the caller.
     */
    private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
        if (c == null) {
            throw new NoSuchFieldException();
        }

        Field f = null;
        try {
            f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
        } finally {
            c = c.getSuperclass();
        }

        return f;
    }

    /**
     * Searches from the object's runtime class up to, but not including, Object, and returns the
     * first declared method with this name and parameter types, or null when none has it.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;

        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                //这里什么都不做，目的是向上转型查找
            }
        }
        return null;
    }

    /**
     * Message code shared by onResponse, which sends it, and mHandler, which handles it.
     */
    public static final int UPDATE = 0x01;

}
