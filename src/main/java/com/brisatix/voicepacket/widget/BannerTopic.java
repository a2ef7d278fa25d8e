/*
 * A ViewPager that creates its own TopicBannerPagerAdapter in the constructor and forwards banner
 * lists to it; callers reach that adapter through getBannerAdapter.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.brisatix.voicepacket.adapter.TopicBannerPagerAdapter;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.List;

/**
 * The banner of the discover header: one page per banner picture.
 */
public class BannerTopic extends ViewPager {
    private TopicBannerPagerAdapter mAdapter;

    public BannerTopic(Context context) {
        this(context, null);
    }

    public BannerTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is set here once; setData only replaces the list inside it.
        mAdapter = new TopicBannerPagerAdapter(context);
        setAdapter(mAdapter);
    }

    public TopicBannerPagerAdapter getBannerAdapter() {
        return mAdapter;
    }

    public void setData(List<RecommendData.DataBean.BannerBean> list) {
        mAdapter.setList(list);
    }
}
