/*
 * Shows one playlist of audio rows in one of two modes, chosen by whether the intent carries a
 * "list_id" extra. In network mode, initData posts a page request of 20 items and parses the JSON
 * with Gson on the OkHttp thread. The parsed page is then passed through mHandler to the main
 * thread, which appends it to datas and refreshes the header and adapter. In local mode, the
 * playlist passed as "local" is read from the database once and converted into the same row bean.
 * Row taps and the adapter's share, remove and add events go through EventBus, so initView must
 * register before any events arrive and onDestroy unregisters. In local mode, removed ids are
 * collected and written back to the database when the screen is left.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.brisatix.voicepacket.adapter.PlayDetalAdapter;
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
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.GlideCornerTransform;
import com.brisatix.voicepacket.widget.FooterListView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放页详情
 */

public class PlayDeatalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The last parsed network response; it is written on the OkHttp thread and read by the handler
     * for the album name and picture.
     */
    PlaydeatalData playdeatalData;
    private FooterListView footerListView;
    private View vHead;
    private LinearLayout ll_header;
    private LinearLayout ll_share;
    private ImageView iv_playimg;
    private TextView tv_header_title;
    private TextView tv_header_titlename;
    private LinearLayout ll_back;
    private TextView tv_desc;
    /**
     * Stays null until the first rows exist: the first network page in network mode, or right
     * after the database read in local mode.
     */
    private PlayDetalAdapter adapter = null;
    private LinearLayout ll_start_manager;
    private TextView tv_select_all;
    private LinearLayout ll_manager;
    private RelativeLayout rl_cover_delete;
    private RelativeLayout rl_cover_add;
    /**
     * While true, row taps select rows instead of playing them, the back key is swallowed, and
     * newly fetched pages get a selection flag.
     */
    private boolean isManager;
    /**
     * Also read by onResponse, so that rows fetched while select-all is on arrive marked as
     * selected.
     */
    private boolean isSelectAll;
    private TextView tv_cancel;
    private LinearLayout ll_play_all;
    private PlaydeatalData.DataBean.ShareBean sharedata;
    /**
     * Must be set before initView runs, because initView hides the share button and footer and
     * picks the title from it.
     */
    private boolean ISBODAN = true;// 是否是我的播单页面
    private ImageView iv_back;
    /**
     * This list object is handed to the adapter, so rows must be added or removed in place on the
     * main thread and then followed by a notify.
     */
    private List<PlaydeatalData.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * The page number sent with the request; it starts at 1 and is moved by the load-more listener
     * and the failure callback.
     */
    private int page = 1;
    /**
     * Holds only the most recent page, which the handler uses to decide whether more pages may
     * exist.
     */
    private List<PlaydeatalData.DataBean.ListBean> listBean;
    public static final int UPDATE = 1;//数据已加载，刷新界面
    /**
     * Built on the main thread, so its messages run there; this is how network results reach the
     * views.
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
                    // The page joins datas here, on the thread that draws the list.
                    datas.addAll((List<PlaydeatalData.DataBean.ListBean>) msg.obj);
                    // Cover info comes from the latest response, so each page reloads the same
                    // header picture and name.
                    PlaydeatalData.DataBean.CoverInfoBean info = playdeatalData.getData().getCover_info();
                    tv_header_title.setText(info.getName());//设置专辑名字
                    String pic = info.getPic();// 专辑图片

                    Glide.with(PlayDeatalActivity.this).
                            load(TextUtils.isEmpty(pic) ? R.drawable.icon_iv_fail : pic)
                            .transform(new GlideCornerTransform(PlayDeatalActivity.this, 8))//四个角的弧度
                            .dontAnimate()
                            .into(iv_playimg);//填充到控件

                    // The adapter holds the same datas list that each page is appended to, so
                    // later pages only need a notify.
                    if (adapter == null) {
                        adapter = new PlayDetalAdapter(PlayDeatalActivity.this, datas, getSupportFragmentManager(), ISBODAN);
                        footerListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // A short page means the server has no more rows. For example, a page of 13
                    // rows hides the footer, while a full page of 20 leaves it visible for another
                    // load.
                    if (listBean.size() < 20) {//当数据量少于20个 不显示加载更多
                        footerListView.getFooterView().setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private DBFloatPlaylist mPlaylistData;
    private List<DBFloatPlayListDetail> mAudios;// 我的播单详情
    /**
     * Ids removed from a local playlist during this visit; they are applied together by
     * delAudio4List on exit.
     */
    private ArrayList<String> delAudioIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playdeatal_cover_list);
        // A "list_id" extra selects network mode; without it the screen expects a serialized local
        // playlist under "local".
        if (getIntent().getStringExtra("list_id") != null) {
            ISBODAN = false;
            initView();//初始化view
            initData();//初始化数据
        } else {
            ISBODAN = true;
            initView();//初始化view
            mPlaylistData = (DBFloatPlaylist) getIntent().getSerializableExtra("local");
            tv_header_title.setText(mPlaylistData.getList_name());//设置专辑名字
            mAudios = DBFloatPlayListDetailDaoHelp.queryBuilder(getThis(), "" + mPlaylistData.getId());
            // datas is replaced before the adapter is built, so the adapter holds the converted
            // list and not the empty initial one.
            datas = changeData(mAudios);
            if (adapter == null) {
                adapter = new PlayDetalAdapter(getThis(), datas, getSupportFragmentManager(), ISBODAN);
                footerListView.setAdapter(adapter);
            }
            // A local playlist has no cover of its own, so the first row's picture is used, or the
            // failure drawable when the list is empty.
            if (datas.size() > 0) {
                Glide.with(this).
                        load(datas.get(0).getPic())
                        .transform(new GlideCornerTransform(this, 8))//四个角的弧度
                        .dontAnimate()
                        .into(iv_playimg);//填充到控件
            } else {
                Glide.with(this).
                        load(R.drawable.icon_iv_fail)
                        .transform(new GlideCornerTransform(this, 8))//四个角的弧度
                        .dontAnimate()
                        .into(iv_playimg);//填充到控件
            }
        }
    }

    /**
     * Copies each database row into a list bean by field: audio id, cover id, title, URL, and
     * audio_ps as the picture. All other bean fields keep their defaults, and empty input gives an
     * empty list.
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
            listBeans.add(bean);
        }
        return listBeans;
    }

    /**
     * Requests one page of the network playlist, which the handler appends to datas; page is
     * advanced by the load-more listener before each later call and taken back if it fails.
     */
    private void initData() {
        // The TreeMap keeps the parameters sorted by key when they are handed to HttpClient.post.
        TreeMap<String, String> list = new TreeMap<>();
        list.put("cover_id", getIntent().getStringExtra("list_id"));
        list.put("page", String.valueOf(page));
        // This size has to match the 20 used in the handler's footer check, or the end of the list
        // is detected wrongly.
        list.put("pagesize", "20");
        HttpClient.post(HttpConfig.SERVER + "/cover/detail", list, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so page and the toast are changed on the
                // UI thread instead.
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
                // The body is read and parsed on the OkHttp thread; no view is touched until the
                // message reaches mHandler.
                playdeatalData = gson.fromJson(response.body().string(), PlaydeatalData.class);//将数据通过gson转换成实体类以供调用
                listBean = playdeatalData.getData().getList();//得到列表
                // Each row is given the album's picture, name and category, so that playing,
                // sharing and adding a single row still carry the album data.
                for (int j = 0; j < listBean.size(); j++) {
                    //添加到实体类
                    listBean.get(j).setPic(playdeatalData.getData().getCover_info().getPic());
                    listBean.get(j).setCover_name(playdeatalData.getData().getCover_info().getName());
                    listBean.get(j).setCategory_id(playdeatalData.getData().getCover_info().getCategory_id());
                    // isSelect is set only while manage mode is on: 2 when select-all is active,
                    // otherwise 1, matching what the adapter's select-all sets on the rows already
                    // shown.
                    if (isManager) {
                        if (isSelectAll) {
                            listBean.get(j).setIsSelect(2);
                        } else {
                            listBean.get(j).setIsSelect(1);
                        }
                    }
                }
                sharedata = playdeatalData.getData().getShare();//得到分享模块

                Message msg = new Message();//发送消息
                msg.what = UPDATE;
                msg.obj = listBean;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(AudioCompleted data) {//播放完成，重置播放状态
        if (datas == null || adapter == null) {
            return;
        }
        for (int j = 0; j < datas.size(); j++) {
            datas.get(j).setCheak(false);
            datas.get(j).setPause(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        EventBus.getDefault().register(this);//注册事件
        footerListView = (FooterListView) findViewById(R.id.flv_play);
        // The header layout is inflated on its own; only its ll_header child is added to the list,
        // and the other header views are found inside it.
        vHead = View.inflate(this, R.layout.header_playdetal, null);
        ll_header = (LinearLayout) vHead.findViewById(R.id.ll_header);
        ll_share = (LinearLayout) vHead.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        tv_desc = (TextView) vHead.findViewById(R.id.tv_desc);
        iv_playimg = (ImageView) vHead.findViewById(R.id.iv_playimg);
        tv_header_title = (TextView) vHead.findViewById(R.id.tv_header_title);
        ll_start_manager = (LinearLayout) vHead.findViewById(R.id.ll_start_manager);
        ll_start_manager.setOnClickListener(this);
        tv_header_titlename = (TextView) findViewById(R.id.tv_header_titlename);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);// 返回按钮
        ll_back.setOnClickListener(this);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setVisibility(View.GONE);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_select_all.setOnClickListener(this);
        ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
        ll_manager.setVisibility(View.GONE);
        rl_cover_add = (RelativeLayout) findViewById(R.id.rl_cover_add);
        rl_cover_add.setOnClickListener(this);
        if (ISBODAN) {//当是我的播单页面的时候
            tv_header_titlename.setText("我的播单");
            tv_desc.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
        } else {
            tv_header_titlename.setText("播单");
        }

        // The header takes list position 0, which shifts every row position by one in the click
        // listener.
        footerListView.addHeaderView(ll_header);// 添加listview头
        footerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 跳过头部和底部
                if (i == 0 || i == datas.size() + 1) {
                    return;
                }
                if (isManager) {
                    selectItem(i - 1);// items 0开始
                } else {
                    // Tapping the row that is playing marks it paused. Tapping any other row
                    // clears every flag first, so at most one row is marked playing.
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
                    // The event is posted in both branches with the row URL, so the player service
                    // decides from its own state whether to play or pause.
                    EventBus.getDefault().post(new PlayerServiceData(1, datas.get(i - 1).getUrl()));//发送事件

                    // Analytics events record the title of the row that was tapped.
                    MobclickAgent.onEvent(getThis().getApplicationContext(), "bag_feed_play", datas.get(i - 1).getTitle());
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("网络播单", datas.get(i - 1).getTitle().toString());
                    ZhugeSDK.getInstance().track(getThis().getApplicationContext(), "bag_feed_play", temp);
                }

            }
        });
        // Only network mode pages; a local playlist is complete after the database read, so its
        // footer is hidden.
        if(!ISBODAN){
            footerListView.setOnLastItemVisiableListener(new FooterListView.LastItemVisiableListener() {
                @Override
                public void onLastItemVisiable() {//加载更多
                    // page is raised before the request and lowered again in onFailure, so a
                    // failed page is the one requested next time.
                    page++;
                    initData();
                }
            });
        }else{
            footerListView.getFooterView().setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored playlist by id and splits its comma-separated list_audio, dropping empty
     * pieces. It removes every occurrence of each deleted id, joins the rest with commas, lowers
     * list_count, saves the row and notifies the playlist screens. For example, "a,b,,c" with [b]
     * becomes "a,c". Nothing happens if the row is not found.
     */
    private void delAudio4List(String playlistID, List<String> audioDelList) {
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), playlistID);
        if (data != null) {
            ArrayList<String> listAudioIds = new ArrayList<>();
            String[] audios = data.getList_audio().split(",");
            for (String audioId : audios) {
                if(!TextUtils.isEmpty(audioId)){
                    listAudioIds.add(audioId);
                }
            }
            for (String delId : audioDelList) {
                listAudioIds = removeId(listAudioIds, delId);
            }
            StringBuffer result = new StringBuffer();
            for (String resultId : listAudioIds) {
                result.append(resultId).append(",");
            }
            String newAudios = "";
            if(result != null && result.length() > 0){
                // The loop leaves a trailing comma, which is cut here; when nothing is left,
                // newAudios stays empty.
                newAudios = result.substring(0,result.length() - 1);
            }
            data.setList_audio(newAudios);
            // The count drops by the number of ids collected, for example "3" minus one deletion
            // gives "1" fewer, whether or not each id was found in list_audio.
            data.setList_count(String.valueOf(Integer.parseInt(data.getList_count())-audioDelList.size()));
            DBFloatPlayListDaoHelp.update(getThis(), data);
            EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
        }
    }

    /**
     * Returns a new list without any element equal to id, leaving the passed list unchanged; an id
     * that is not present yields an equal copy.
     */
    private ArrayList<String> removeId(ArrayList<String> list, String id){
        ArrayList<String> result = new ArrayList<>();
        for (String temp : list) {
            if(!temp.equals(id)){
                result.add(temp);
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//列表项操作：分享、删除、收藏
    public void onEvent(NotifyPlayDetal messageEvent) {
        // Three event kinds arrive from the adapter: "share", "remove", and any other message,
        // which is treated as adding the row to a playlist.
        if (messageEvent.getMessage() == "share") {
            messageEvent.getListBean();
            CopyShareFragment fragment = new CopyShareFragment();
            fragment.show(getSupportFragmentManager(), "Dialog");
        } else if (messageEvent.getMessage() == "remove") {
            //从数据集中移出
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId().equals(messageEvent.getListBean().getId())) {
                    datas.remove(i);
                    adapter.notifyDataSetChanged();
                    // Deletions change only the in-memory list here; the collected ids are written
                    // to the database when the local playlist is closed with back or ll_back.
                    delAudioIds.add(messageEvent.getListBean().getId());
                    Toast.makeText(getThis(),"删除成功",Toast.LENGTH_SHORT).show();
                }
            }
        } else {//收藏
            // Converts the matching row into the feed bean that Add2ListActivity reads, with the
            // row's cover id placed in category_id, and opens it once for the first match.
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
                    return;
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // ll_back leaves manage mode first and restores the normal header controls; only a
                // second press, outside manage mode, closes the screen.
                if (isManager) {
                    isManager = false;
                    ll_start_manager.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.GONE);
                    tv_select_all.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.GONE);
                    cancelManager();
                } else {
                    if (ISBODAN) {
                        // saves the pending deletions, as the back key does
                        delAudio4List("" + mPlaylistData.getId(), delAudioIds);
                    }
                    finish();
                }
                break;
            case R.id.ll_share:
                // sharedata comes from the latest network response; ll_share is hidden in local
                // mode.
                CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(sharedata);
                fragment.show(getSupportFragmentManager(), "Dialog");
                break;
            case R.id.ll_start_manager:
                // Manage mode is entered only when there is at least one row to select.
                if (datas.size() != 0) {
                    isManager = true;
                    ll_start_manager.setVisibility(View.GONE);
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
            case R.id.tv_select_all:
                // The button's own label holds the select-all state; isSelectAll mirrors it so
                // that pages loaded later match.
                if ("全选".equals(tv_select_all.getText())) {
                    isSelectAll = true;
                    selectAll();
                    tv_select_all.setText("取消\n全选");//选择全部

                } else {
                    isSelectAll = false;
                    cancelSelectAll();
                    tv_select_all.setText("全选");//取消全选
                }
                break;
        }
    }

    /**
     * Passes the adapter's current selection to Add2ListActivity under "net_cover"; an empty
     * selection shows a toast and opens nothing.
     */
    private void addCover() {
        if (adapter != null) {
            ArrayList<PlaydeatalData.DataBean.ListBean> select = adapter.getSelect();
            if (select.size() > 0) {
                Intent addIntent = new Intent(getThis(), Add2ListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("net_cover", select);
                addIntent.putExtras(bundle);
                getThis().startActivity(addIntent);
            } else {
                showToast("请选择要收藏的音频");
            }
        }
    }

    /**
     * selectItem and the helpers below forward to the adapter and do nothing before the adapter
     * exists.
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

    /**
     * Toggles the sheet: a hidden sheet is collapsed into view, and any other state hides it.
     */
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
        // Pairs with the registration in initView, so the destroyed screen stops receiving player
        // and row events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While managing, the back key is consumed and does nothing, so manage mode is left only
        // through ll_back.
        if (keyCode == KeyEvent.KEYCODE_BACK && isManager == true) {
            return true;
        } else {
            // In local mode the pending removals are saved before the default handling closes the
            // screen, as the ll_back path does.
            if (keyCode == KeyEvent.KEYCODE_BACK && ISBODAN == true) {
                delAudio4List("" + mPlaylistData.getId(), delAudioIds);
            }
            return super.onKeyDown(keyCode, event);
        }
    }
}
