/*
 * Recommendation screen that POSTs to the server's discover endpoint, parses the reply with Gson
 * and builds one tab and one pager page per category. The OkHttp callbacks run off the main
 * thread, so they only store data and hand UI work to mHandler, either as message codes or as
 * posted runnables. The tab strip and the pager are kept in sync in both directions. Between
 * onCreateView and onDestroyView the fragment is registered on EventBus. While registered, it
 * forwards share-unlock events to the current page and resets the last playing item's icon and
 * animation when audio completes. The CoverLoading overlay shows loading, success, empty or
 * failure, and its reload button calls getAllData again.
 */
package com.brisatix.voicepacket.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.TopicPagerAdapter;
import com.brisatix.voicepacket.base.BaseFragment;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.widget.CoverLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment {
    private TabLayout tl_topic;
    private ViewPager vp_topic;
    private CoverLoading cover;
    /**
     * These lists are replaced wholesale on each successful response, written on the network
     * thread and read later by mHandler on the main thread.
     */
    private List<RecommendData.DataBean.CategoryBean> tabList = new ArrayList<>();
    private List<RecommendData.DataBean.PlayCoversBean> recommendList = new ArrayList<>();
    private List<RecommendData.DataBean.AudioListBean> feedList = new ArrayList<>();
    /**
     * Message codes handled by mHandler; FILL_FEED is received but does nothing.
     */
    private static final int FILL_TOPIC = 0;
    private static final int FILL_RECOMMEND = 1;
    private static final int FILL_FEED = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recommend, container, false);
        initViews();
        // Paired with the unregister in onDestroyView, so events arrive only while a view exists,
        // and each view rebuild registers again.
        EventBus.getDefault().register(this);
        getAllData();
        return mView;
    }

    /**
     * Null until the first FILL_TOPIC message, so ShareUnlock events that arrive before the data
     * loads are ignored.
     */
    private TopicPagerAdapter mTopicAdapter;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareUnlock messageEvent) {
        if (mTopicAdapter != null) {
            // Applied to the page the pager is currently showing.
            mTopicAdapter.updata(vp_topic.getCurrentItem(), messageEvent.islist, messageEvent.item, messageEvent.getCover_id());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioCompleted data) {
        // TempData holds the previously playing item, its play button and its animation view; all
        // three must be set for the reset. The frame animation is stopped and parked on a fixed
        // frame only when the drawable really is an AnimationDrawable.
        if (TempData.mLastData != null && TempData.mLastView != null && TempData.mLastAnime != null) {
            TempData.mLastView.setImageResource(R.drawable.icon_audio_play);
            TempData.mLastData.setPlaying(false);
            Drawable mdraw = TempData.mLastAnime.getDrawable();
            if (mdraw instanceof AnimationDrawable) {
                ((AnimationDrawable) TempData.mLastAnime.getDrawable()).stop();
                TempData.mLastAnime.setImageResource(R.drawable.frame3);
            }
        }
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        cover = (CoverLoading) findViewById(R.id.cover);
        cover.setOnReloadClickListener(new CoverLoading.ReloadListener() {
            @Override
            public void onReloadClicked() {
                getAllData();
            }
        });
        cover.setResult(CoverLoading.LoadingResult.LOADING);
        tl_topic = (TabLayout) findViewById(R.id.tl_topic);
        vp_topic = (ViewPager) findViewById(R.id.vp_topic);
        // Tab clicks drive the pager, and page swipes drive the tabs below.
        tl_topic.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_topic.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard ends the loop between the two listeners: tapping tab 2 calls
                // setCurrentItem(2), then onPageSelected(2) finds tab 2 already selected and
                // stops.
                if (tl_topic.getSelectedTabPosition() != position) {
                    // Tabs and pages are both built from tabList, so every page index has a tab.
                    tl_topic.getTabAt(position).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs the
     * fragment, and handleMessage runs where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FILL_TOPIC:
                    // Tabs and adapter come from the same tabList, so tab i and page i show the
                    // same category.
                    fillTopic(tl_topic, tabList);
                    mTopicAdapter = new TopicPagerAdapter(getContext(), tabList);
                    vp_topic.setAdapter(mTopicAdapter);
                    if (cover != null) {
                        cover.setResult(CoverLoading.LoadingResult.SUCCESS);
                    }
                    break;
                case FILL_RECOMMEND:
                    fillRecommend();
                    break;
                case FILL_FEED:
                    break;
            }
        }
    };

    private void fillRecommend() {
    }

    private void fillTopic(TabLayout tabLayout, List<RecommendData.DataBean.CategoryBean> dataList) {
        if (tabLayout != null) {
            // A reload removes the old tabs first so they are not duplicated.
            tabLayout.removeAllTabs();
        }
        for (RecommendData.DataBean.CategoryBean temp : dataList) {
            tabLayout.addTab(tabLayout.newTab().setText(temp.getName()));
        }
    }

    private void getAllData() {
        // Empty parameter map: the request carries no fields.
        TreeMap<String, String> params = new TreeMap<>();
        HttpClient.post(HttpConfig.SERVER + "/discover", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The request callbacks touch views only through mHandler, never directly; it
                // outlives the activity, which is gone once the fragment is detached.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cover != null) {
                            cover.setResult(CoverLoading.LoadingResult.FAIL);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread; the whole body is read into a string before
                // parsing.
                final String result = response.body().string();
                RecommendData data = new Gson().fromJson(result, RecommendData.class);
                // A reply whose "data" field is missing or null shows the empty state instead of
                // the tabs.
                if (data.getData() == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cover != null) {
                                cover.setResult(CoverLoading.LoadingResult.NULL);
                            }
                        }
                    });
                } else {
                    tabList = data.getData().getCategory();
                    recommendList = data.getData().getPlay_covers();
                    feedList = data.getData().getAudio_list();
                    // Messages are handled in send order, so the topics are filled before the
                    // recommendations.
                    mHandler.sendEmptyMessage(FILL_TOPIC);
                    mHandler.sendEmptyMessage(FILL_RECOMMEND);
                }
            }
        });
    }
}
