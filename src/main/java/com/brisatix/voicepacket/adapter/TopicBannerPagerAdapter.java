/*
 * Feeds the banner ViewPager with one centre-cropped ImageView per banner, loaded by Glide, with
 * an error picture if loading fails.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the banner, each the picture of one banner.
 */
public class TopicBannerPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setList is called.
     */
    private List<RecommendData.DataBean.BannerBean> mList = new ArrayList<>();

    public TopicBannerPagerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<RecommendData.DataBean.BannerBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own ImageView, as instantiateItem returns.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so a new banner list replaces all the old pictures.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mList.get(position).getPic()).error(R.drawable.icon_iv_fail).dontAnimate().into(iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
