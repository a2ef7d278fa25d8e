/*
 * Extends ListView with a permanent footer row that shows a load state, and can also host a
 * RecommendHeader that holds a horizontal list and a banner. onScroll records whether the last row
 * is on screen. Once scrolling goes idle there, onScrollStateChanged calls the
 * LastItemVisiableListener unless the footer is loading or shows the no-more text. Callers report
 * each load outcome through setResult, which decides which footer text is visible, and
 * isFooterLoading reads that state back from the two views. The header methods do nothing or
 * return null until addRecommendHeader has run.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.RecommendRVAdapter;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.List;

public class FooterListView extends ListView{

    private View mFooter;
    private TextView tv_footer_hint;
    private TextView tv_footer_click;
    private FooterClickListener mListener;
    private Context mContext;
    /**
     * Written by onScroll and read by onScrollStateChanged; it starts false, so an idle event
     * before any scroll callback requests nothing.
     */
    private boolean isLastItemVisiable = false;
    private LastItemVisiableListener mLastItemVisiableListener;
    private RecommendHeader mHeader;

    public FooterListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FooterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FooterListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init(){
        // The footer is added in the constructor, before any adapter can be set, which older
        // ListView versions require for footer views.
        mFooter = View.inflate(mContext, R.layout.footer_lv,null);
        addFooterView(mFooter);
        tv_footer_click = (TextView) mFooter.findViewById(R.id.tv_footer_click);
        tv_footer_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click text is visible only in the ERROR state, so this is the retry path;
                // with no listener set, the tap is ignored.
                if(mListener != null){
                    mListener.onFooterClicked();
                }
            }
        });
        // Starts with the same visibility that HAS_MORE sets, so isFooterLoading returns false
        // until setResult(LOADING) is called.
        tv_footer_click.setVisibility(GONE);
        tv_footer_hint = (TextView) mFooter.findViewById(R.id.tv_footer_hint);
        tv_footer_hint.setVisibility(VISIBLE);
        addFooterAction();
    }

    public void setRecommendHeaderData(List<RecommendData.DataBean.PlayCoversBean> l){
        // A missing header or a null or empty list is ignored, so the adapter's current covers are
        // left as they are.
        if(mHeader != null && l != null && l.size() > 0){
            mHeader.getAdapter().addList(l);
        }
    }

    public List<RecommendData.DataBean.PlayCoversBean> getRecommendHeaderData(){
        return mHeader != null ? mHeader.getAdapter().getList() : null;
    }

    public RecommendRVAdapter getRVAdapter(){
        return mHeader != null ? mHeader.getAdapter() : null;
    }

    public void setBannerData(List<RecommendData.DataBean.BannerBean> l){
        if(mHeader != null){
            // A non-empty list shows the banner and hands it the data, while null or empty hides
            // it, so stale banners are not left visible.
            if(l != null && l.size() > 0){
                mHeader.setBannerVisible(true);
                BannerTopic bn_recommend = (BannerTopic) mHeader.findViewById(R.id.bn_recommend);
                bn_recommend.setData(l);
            }
            else{
                mHeader.setBannerVisible(false);
            }
        }
    }

    private void addFooterAction(){
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Request more only when scrolling stopped at the end, no load is running and not everything is shown yet
                if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && isLastItemVisiable){
                    // Both values come from setResult. LOADING hides both views, and NO_MORE sets
                    // the hint text checked here, which stays even while the hint is hidden;
                    // either one blocks the request.
                    if(mLastItemVisiableListener != null && !isFooterLoading() && !"已显示全部".equals(tv_footer_hint.getText().toString())){
                        mLastItemVisiableListener.onLastItemVisiable();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With headers and footers, totalItemCount counts those rows too. For example,
                // first 10 plus 5 visible equals a total of 15, so the footer row is on screen and
                // the flag becomes true.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                if(lastVisibleItem == totalItemCount){
                    isLastItemVisiable = true;
                }
                else{
                    isLastItemVisiable = false;
                }
            }
        });
    }

    public void setOnLastItemVisiableListener(LastItemVisiableListener listener){
        mLastItemVisiableListener = listener;
    }
    public interface LastItemVisiableListener{
        void onLastItemVisiable();
    }

    public void addRecommendHeader(Context ctx){
        // The null check keeps repeated calls from adding a second header view.
        if(mHeader == null){
            mHeader = new RecommendHeader(ctx);
            addHeaderView(mHeader);
        }
    }

    public void setOnFooterClickListener(FooterClickListener listener){
        mListener = listener;
    }

    /**
     * Any value without a case here, such as REFRESH_COMPLETED, leaves the footer unchanged.
     */
    public void setResult(ActionResult result){
        switch (result){
            case HAS_MORE:
                tv_footer_click.setVisibility(GONE);
                tv_footer_hint.setVisibility(VISIBLE);
                tv_footer_hint.setText("上滑加载更多");
                break;
            case NO_MORE:
                tv_footer_click.setVisibility(GONE);
                tv_footer_hint.setVisibility(VISIBLE);
                tv_footer_hint.setText("已显示全部");
                break;
            // Only the click text is shown, and tapping it reaches FooterClickListener; the hint
            // keeps its old text while hidden.
            case ERROR:
                tv_footer_click.setVisibility(VISIBLE);
                tv_footer_hint.setVisibility(GONE);
                break;
            case LOADING:
                tv_footer_click.setVisibility(GONE);
                tv_footer_hint.setVisibility(GONE);
                break;
        }
    }

    // Both footer texts hidden means a load is in progress
    public boolean isFooterLoading(){
        // Only the LOADING case leaves both views GONE, so the state is read back from visibility
        // and is not stored in a separate field.
        return View.GONE == tv_footer_click.getVisibility() && GONE == tv_footer_hint.getVisibility();
    }

    public View getFooterView(){
        return mFooter;
    }

    public enum ActionResult{
        REFRESH_COMPLETED, HAS_MORE, NO_MORE, LOADING, ERROR;
    }

    public interface FooterClickListener{
        void onFooterClicked();
    }

}
