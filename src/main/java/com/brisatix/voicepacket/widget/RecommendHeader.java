/*
 * Builds the recommendation header: init inflates its layout into this view, attaches an initially
 * empty adapter to a horizontal RecyclerView, and sizes the banner from the screen width. Callers
 * fill the list through getAdapter and show or hide the banner with setBannerVisible. All four
 * constructors run the same init.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.RecommendRVAdapter;
import com.brisatix.voicepacket.adapter.TopicBannerPagerAdapter;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.ArrayList;

public class RecommendHeader extends RelativeLayout {

    public RecyclerView rv_recommend;
    private Context mContext;
    private RecommendRVAdapter mAdapter;
    private TopicBannerPagerAdapter mBannerAdapter;
    private BannerTopic bn_recommend;
    private RelativeLayout mContainer;

    public RecommendHeader(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RecommendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RecommendHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecommendHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init(){
        // Passing this as the root attaches the layout and returns the root, so mContainer is this
        // header itself.
        mContainer = (RelativeLayout) View.inflate(mContext, R.layout.header_recommend,this);
        rv_recommend = (RecyclerView) mContainer.findViewById(R.id.rv_recommend);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recommend.setLayoutManager(llm);
        // Starting with an empty list means the adapter is never given null and the list can be
        // filled later.
        mAdapter = new RecommendRVAdapter(mContext,new ArrayList<RecommendData.DataBean.PlayCoversBean>());
        rv_recommend.setAdapter(mAdapter);
        bn_recommend = (BannerTopic) mContainer.findViewById(R.id.bn_recommend);
        // The banner adapter is taken from the BannerTopic and is not created here.
        mBannerAdapter = bn_recommend.getBannerAdapter();
        // Banner keeps a 750:256 aspect ratio at full screen width
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing avoids integer truncation to zero, since 256 / 750 alone is
        // 0. For a width of 1080, the height is 276480 / 750 = 368.64, truncated to 368.
        int height = 256 * width / 750;
        // These params come from the inflated layout; only the height is replaced, and the width
        // stays as the XML sets it.
        ViewGroup.LayoutParams lp = bn_recommend.getLayoutParams();
        lp.height = height;
        bn_recommend.setLayoutParams(lp);
    }

    public RecommendRVAdapter getAdapter(){
        return mAdapter;
    }

    public TopicBannerPagerAdapter getBannerAdapter(){
        return mBannerAdapter;
    }

    public void setBannerVisible(boolean b){
        // GONE, not INVISIBLE, so a hidden banner takes no space and the list moves up.
        bn_recommend.setVisibility(b ? VISIBLE : GONE);
    }

}
