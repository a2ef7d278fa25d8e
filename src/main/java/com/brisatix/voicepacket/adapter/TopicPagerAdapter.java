/*
 * Shows one page per category in a ViewPager, each page holding a loading cover, a pull-to-refresh
 * layout and a paging list with a recommend header and banner. instantiateItem builds a page and
 * starts getAllData, which fills the header, banner and first 20 feed items from "/discover";
 * later refreshes and page loads go through getTopicData against "/discover/feed". Network
 * callbacks run off the UI thread and switch back by casting the Context to Activity, so the
 * Context must be an Activity. setPrimaryItem remembers the visible page, and updata uses it to
 * mark a shared cover as unlocked there while getItemPosition forces the neighbouring pages to be
 * rebuilt.
 */
package com.brisatix.voicepacket.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.CoverLoading;
import com.brisatix.voicepacket.widget.FooterListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TopicPagerAdapter extends PagerAdapter {

    /**
     * Category per page, indexed by page position; listeners read mList.get(position) when they
     * fire, not when the page is built, so changing this list shifts which category id an existing
     * page requests.
     */
    private List<RecommendData.DataBean.CategoryBean> mList;
    private Context mContext;

    /**
     * Request codes for getTopicData: PULL_REFRESH replaces the items and reports failure on the
     * cover, LOAD_MORE appends and reports failure on the footer.
     */
    private static final int PULL_REFRESH = 0;
    private static final int LOAD_MORE = 1;

    /**
     * Set by updata; left and right hold the neighbour page indices to rebuild, and -1 means no
     * page is marked.
     */
    private int mCurrentItem = -1;
    private int mCurrentitemleft = -1;
    private int mCurrentItemRight = -1;

    //当前容器
    private RelativeLayout currentRelativeLayout;

    /**
     * The list reference is kept as given, not copied; the Context is later cast to Activity in
     * every network callback.
     */
    public TopicPagerAdapter(Context context, List<RecommendData.DataBean.CategoryBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // An empty or null category list has no page.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the inflated RelativeLayout itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {// 要想刷新adapter,要重写这个方法
        // The tag is the Integer page position set in instantiateItem, so every page view must
        // carry one or the unboxing fails.
        View view = (View) object;
        int tag = (int) view.getTag();
        // A marked neighbour answers POSITION_NONE once and its mark is cleared, so the ViewPager
        // rebuilds it a single time. With pages 1 and 3 marked after updata(2), only those two are
        // destroyed and re-instantiated, which reloads their data.
        if(mCurrentitemleft == tag) {
            mCurrentitemleft = -1;
            return POSITION_NONE;
        }

        if(mCurrentItemRight == tag) {
            mCurrentItemRight = -1;
            return POSITION_NONE;
        }

        // Unmarked pages fall through to the default, which keeps them, so notifyDataSetChanged
        // from setList or addList does not reload pages already built.
        return super.getItemPosition(object);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // refreshList and refreshHead read currentRelativeLayout, so updata needs this to have run
        // at least once.
        super.setPrimaryItem(container, position, object);
        //保存当前显示的容器
        this.currentRelativeLayout = (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        //将layout填充为view
        final RelativeLayout rl = (RelativeLayout) View.inflate(mContext, R.layout.item_topic_content, null);
        // Read back by getItemPosition to match pages marked by updata.
        rl.setTag(position);

        final CoverLoading cover = (CoverLoading) rl.findViewById(R.id.cover);
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) rl.findViewById(R.id.srl_topic_content);
        final FooterListView flv = (FooterListView) rl.findViewById(R.id.flv_topic_content);
        //添加头部
        flv.addRecommendHeader(mContext);
        // Starts empty; getAllData fills it once the first response arrives.
        final FeedListAdapter fAdapter = new FeedListAdapter(mContext, new ArrayList<RecommendFeed.DataBean.ListBean>());
        flv.setAdapter(fAdapter);

        // Called with a feed item position; shows a one-time tip popup next to that row, guarded
        // by a stored flag.
        fAdapter.setPostionCallBack(new FeedListAdapter.PositionCallBack() {
            @Override
            public void callBack(final int pos) {
                // The flag is set only after the popup is shown, so until then each callback may
                // schedule another check.
                boolean popShow = SPUtils.getPopShow();
                if(!popShow) {
                    //延迟3秒
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            //判断当前项有没被隐藏
                            int firstListItemPosition = flv.getFirstVisiblePosition();
                            // Last visible list position from the child count: first visible 4
                            // with 5 children gives 8.
                            int lastListItemPosition = firstListItemPosition + flv.getChildCount() - 1;
                            // pos counts feed items; list positions count the header too
                            int listPos = pos + flv.getHeaderViewsCount();

                            // The row must still be on screen 3 seconds later; otherwise nothing
                            // is shown and the flag stays unset, so a later callback can try
                            // again.
                            if (listPos < firstListItemPosition || listPos > lastListItemPosition) {
                                //已经划过去
                                return;
                            } else {
                                // getChildAt indexes only the visible children, so the list
                                // position is shifted by the first visible position. With first
                                // visible 4 and list position 6, the child index is 2.
                                int childIndex = listPos - firstListItemPosition;

                                View childAt = flv.getChildAt(childIndex);
                                int x[] = new int[2];
                                childAt.getLocationInWindow(x);
                                showPopWindow(flv, childAt, x[0], x[1]);
                                // Persisting the flag stops the tip from appearing again.
                                SPUtils.setPopShow();
                            }
                        }
                    }, 3000);
                }
            }
        });


        //底部加载事件
        flv.setOnFooterClickListener(new FooterListView.FooterClickListener() {
            // Footer clicks and reaching the last row both request the next page with LOAD_MORE.
            @Override
            public void onFooterClicked() {
                //分页加载
                getTopicData(mList.get(position).getId(), rl, fAdapter, LOAD_MORE);
            }
        });

        //滚动到最后一个可见元素
        flv.setOnLastItemVisiableListener(new FooterListView.LastItemVisiableListener() {
            @Override
            public void onLastItemVisiable() {
                getTopicData(mList.get(position).getId(), rl, fAdapter, LOAD_MORE);
            }
        });

        //重新加载事件
        cover.setOnReloadClickListener(new CoverLoading.ReloadListener() {
            // Reload uses PULL_REFRESH, so a failed page restarts from page 1 via "/discover/feed"
            // rather than repeating getAllData.
            @Override
            public void onReloadClicked() {
                getTopicData(mList.get(position).getId(), rl, fAdapter, PULL_REFRESH);
            }
        });
        // The cover stays in LOADING until a getAllData callback replaces it.
        cover.setResult(CoverLoading.LoadingResult.LOADING);

        //支持下拉刷新
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTopicData(mList.get(position).getId(), rl, fAdapter, PULL_REFRESH);
            }
        });

        //填充数据
        getAllData(rl, fAdapter, position);

        //将view添加到ViewPager
        ((ViewPager) container).addView(rl);
        // The ViewPager passes this view back as the object in destroyItem, getItemPosition and
        // setPrimaryItem.
        return rl;
    }

    /**
     * Anchors a popup below the given row, shifted by the dp30 and dp108 dimensions; a tap on it
     * or outside it closes it, and it closes itself after 8 seconds.
     */
    private void showPopWindow(FooterListView flv, View childAt, int x, int y) {
        //创建一个PopUpWindow  弹窗效果
        final View contentView = View.inflate(mContext, R.layout.popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //设置popupWindow需要获取焦点
        popupWindow.setFocusable(true);
        // With focusable and outside-touchable set, a touch outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);

        //设置偏移
        int dimension = mContext.getResources().getDimensionPixelSize(R.dimen.dp108);
        int xOffset = mContext.getResources().getDimensionPixelSize(R.dimen.dp30);

        // Offsets are in pixels, resolved from dimension resources so they scale with screen
        // density.
        popupWindow.showAsDropDown(childAt, xOffset, dimension);

        //自动消失
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The popup may already be closed by a tap, so it is dismissed only while still
                // showing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 8000);
    }

    public void setList(List<RecommendData.DataBean.CategoryBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The adapter keeps the caller's list reference, so later changes to that list show up
        // here. A null list gives no page until replaced.
        mList = list;
        // Only the page count is refreshed; pages already built keep their content because
        // getItemPosition reports them unchanged.
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list in place, which is the caller's list if one was passed in; the
     * argument must not be null.
     */
    public void addList(List<RecommendData.DataBean.CategoryBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, so a list passed to the constructor or setList is emptied
     * for its owner too; does nothing when no list is held.
     */
    public void clearList() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * @param id
     * @param container
     * @param adapter
     * @param code      请求状态
     */
    private void getTopicData(String id, final RelativeLayout container, final FeedListAdapter adapter, final int code) {
        // Page size 20 here must match the 20 used below to pick the page number and to decide
        // whether more pages exist.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("category_id", id);
        map.put("pagesize", "20");

        // Counts only feed items held by FeedListAdapter; header and footer views are not
        // included.
        int itemsCount = adapter.getCount();
        // A refresh starts again from page 1. Loading more follows from how many items the list
        // already holds at the fixed page size of 20: with 40 items it asks for page 3, and with
        // 45 items also page 3.
        int currentPage = code == PULL_REFRESH ? 1 : itemsCount / 20 + 1;
        map.put("page", String.valueOf(currentPage));

        // OkHttp calls back on a background thread, so every view change below is posted with
        // runOnUiThread.
        HttpClient.post(HttpConfig.SERVER + "/discover/feed", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh covers the page with the FAIL state so reload can be
                        // tapped; a failed load-more keeps the list visible and marks the footer
                        // ERROR so a footer click retries.
                        switch (code) {
                            case PULL_REFRESH:
                                CoverLoading cover = (CoverLoading) container.findViewById(R.id.cover);
                                cover.setResult(CoverLoading.LoadingResult.FAIL);
                                break;
                            case LOAD_MORE:
                                CoverLoading cover2 = (CoverLoading) container.findViewById(R.id.cover);
                                cover2.setResult(CoverLoading.LoadingResult.SUCCESS);
                                FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);
                                flv.setResult(FooterListView.ActionResult.ERROR);
                                break;
                             default:
                                 break;
                        }
                        //结束刷新
                        if (container.findViewById(R.id.srl_topic_content) != null) {
                            ((SwipeRefreshLayout) container.findViewById(R.id.srl_topic_content)).setRefreshing(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the background thread; only the finished object
                // is handed to the UI thread.
                String json = response.body().string();
                Gson gson = new Gson();
                final RecommendFeed data = gson.fromJson(json, RecommendFeed.class);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            // A missing or empty list on refresh shows the empty cover and stops
                            // paging; otherwise the items replace the current ones.
                            case PULL_REFRESH:
                                //为listview设置数据
                                if (data == null || data.getData() == null || data.getData().getList() == null ||
                                        data.getData().getList().size() <= 0) {
                                    //显示空布局
                                    CoverLoading cover = (CoverLoading) container.findViewById(R.id.cover);
                                    cover.setResult(CoverLoading.LoadingResult.NULL);

                                    FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);
                                    flv.setResult(FooterListView.ActionResult.NO_MORE);

                                } else {
                                    adapter.setList(data.getData().getList());

                                    CoverLoading cover = (CoverLoading) container.findViewById(R.id.cover);
                                    cover.setResult(CoverLoading.LoadingResult.SUCCESS);

                                    // A short page marks the end: 20 items gives HAS_MORE, 13
                                    // gives NO_MORE. When the last page holds exactly 20, the next
                                    // request returns empty and the LOAD_MORE branch below stops
                                    // paging.
                                    if (data.getData().getList().size() < 20) {
                                        FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);
                                        flv.setResult(FooterListView.ActionResult.NO_MORE);
                                    } else {
                                        FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);
                                        flv.setResult(FooterListView.ActionResult.HAS_MORE);
                                    }
                                }
                                break;
                            // An empty load-more keeps the items already shown, clears the cover
                            // and marks the footer NO_MORE.
                            case LOAD_MORE:
                                //为listview添加数据
                                if (data == null || data.getData() == null || data.getData().getList() == null ||
                                        data.getData().getList().size() <= 0) {
                                    CoverLoading cover = (CoverLoading) container.findViewById(R.id.cover);
                                    cover.setResult(CoverLoading.LoadingResult.SUCCESS);

                                    FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);
                                    flv.setResult(FooterListView.ActionResult.NO_MORE);

                                } else {
                                    // New items go after the existing ones, which is what the page
                                    // number computed from the item count assumes.
                                    adapter.addList(data.getData().getList());
                                    CoverLoading cover = (CoverLoading) container.findViewById(R.id.cover);
                                    cover.setResult(CoverLoading.LoadingResult.SUCCESS);

                                    if (data.getData().getList().size() < 20) {
                                        FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);
                                        flv.setResult(FooterListView.ActionResult.NO_MORE);
                                    } else {
                                        FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);
                                        flv.setResult(FooterListView.ActionResult.HAS_MORE);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        //结束刷新
                        if (container.findViewById(R.id.srl_topic_content) != null) {
                            ((SwipeRefreshLayout) container.findViewById(R.id.srl_topic_content)).setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取所有数据
     *
     * @param container
     * @param adapter
     * @param position
     */
    private void getAllData(final RelativeLayout container, final FeedListAdapter adapter, int position) {
        // Looked up once and captured by the callbacks; both views come from the same inflated
        // page.
        final CoverLoading cover = (CoverLoading) container.findViewById(R.id.cover);
        final FooterListView flv = (FooterListView) container.findViewById(R.id.flv_topic_content);

        TreeMap<String, String> map = new TreeMap<>();
        // position must be a valid index in mList when this runs.
        map.put("category_id", mList.get(position).getId());
        map.put("pagesize", "20");

        // "/discover" returns the header covers, the banner list and the first page of audio items
        // in one response.
        HttpClient.post(HttpConfig.SERVER + "/discover", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the cover changes to FAIL; the footer keeps its earlier state and
                        // reload goes through getTopicData.
                        if (cover != null) {
                            cover.setResult(CoverLoading.LoadingResult.FAIL);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                final Gson gson = new Gson();
                final RecommendData data = gson.fromJson(content, RecommendData.class);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing body or data block shows the empty cover and leaves header,
                        // banner and list untouched.
                        if (data == null || data.getData() == null) {
                            if (cover != null) {
                                cover.setResult(CoverLoading.LoadingResult.NULL);
                            }
                        } else {
                            List<RecommendData.DataBean.PlayCoversBean> recommendList = data.getData().getPlay_covers();
                            List<RecommendData.DataBean.AudioListBean> feedList = data.getData().getAudio_list();
                            // Header covers are stored on the list view, where refreshHead later
                            // reads and changes them.
                            flv.setRecommendHeaderData(recommendList);
                            //轮播图筛选
                            List<RecommendData.DataBean.BannerBean> banner = data.getData().getBanner();
                            // Removes in place every banner whose type is not "1", stepping i back
                            // after each removal so the shifted element is checked. Types [2, 2,
                            // 1] leave [1]. The banner list must be present for size() to work.
                            for (int i = 0; i < banner.size(); i++) {
                                if (!"1".equals(banner.get(i).getType())) {
                                    banner.remove(i);
                                    i--;
                                }
                            }
                            flv.setBannerData(banner);

                            // Audio items are converted to the feed item type so the same
                            // FeedListAdapter can hold them and later "/discover/feed" pages.
                            if (feedList != null && feedList.size() > 0) {
                                //歌曲列表
                                List<RecommendFeed.DataBean.ListBean> list = changeBean(feedList);
                                adapter.setList(list);
                                cover.setResult(CoverLoading.LoadingResult.SUCCESS);

                                // Same rule as getTopicData: fewer than 20 first-page items means
                                // there is nothing more to load.
                                if (feedList.size() < 20) {
                                    //已全部加载完毕
                                    flv.setResult(FooterListView.ActionResult.NO_MORE);
                                } else {
                                    flv.setResult(FooterListView.ActionResult.HAS_MORE);
                                }
                            } else {
                                //显示空布局
                                cover.setResult(CoverLoading.LoadingResult.NULL);
                                //已全部加载完毕
                                flv.setResult(FooterListView.ActionResult.NO_MORE);
                            }

                            if (cover != null && feedList != null && feedList.size() > 0) {
                                cover.setResult(CoverLoading.LoadingResult.SUCCESS);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies each audio item field by field into a feed item, starting with playing set to false.
     * Each item must carry share_info, because its fields are read without a check.
     */
    private List<RecommendFeed.DataBean.ListBean> changeBean(List<RecommendData.DataBean.AudioListBean> feedList) {
        List<RecommendFeed.DataBean.ListBean> dataBeanList = new ArrayList<>();
        for (RecommendData.DataBean.AudioListBean temp : feedList) {
            RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
            //都不在播放
            bean.setPlaying(false);

            bean.setCategory_name(temp.getCategory_name());
            bean.setCollect(temp.getCollect());
            bean.setCover_id(temp.getCover_id());
            bean.setCover_name(temp.getCover_name());
            bean.setCover_pic(temp.getCover_pic());
            bean.setDuration(temp.getDuration());
            bean.setId(temp.getId());
            bean.setShare(temp.getShare());
            bean.setStar(temp.getStar());
            bean.setTitle(temp.getTitle());
            bean.setUrl(temp.getUrl());
            bean.setIs_share(temp.getIs_share());
            bean.setTag_id(temp.getTag_id());
            bean.setIs_unlocked(temp.getIs_unlocked());

            // Share info is copied into a new bean of the feed item's own nested type, since the
            // two share info classes are different types.
            RecommendFeed.DataBean.ListBean.ShareInfoBean shareInfoBean = new RecommendFeed.DataBean.ListBean.ShareInfoBean();
            RecommendData.DataBean.AudioListBean.ShareInfoBean share_info = temp.getShare_info();
            shareInfoBean.setDesc(share_info.getDesc());
            shareInfoBean.setH5_url(share_info.getH5_url());
            shareInfoBean.setPic_url(share_info.getPic_url());
            shareInfoBean.setTitle(share_info.getTitle());
            bean.setShare_info(shareInfoBean);

            dataBeanList.add(bean);
        }
        return dataBeanList;
    }

    /**
     * 更新刷新已分享的
     * @param currentItem
     * @param isList
     * @param position
     * @param cover_id
     */
    public void updata(int currentItem, boolean isList, int position, String cover_id) {
        // Marks the pages next to currentItem for rebuilding: the first page marks only page 1,
        // the last only its left neighbour. With 4 pages and currentItem 3 the result is left 2,
        // right -1.
        int count = getCount();
        mCurrentItem = currentItem;
        if(currentItem == 0) {
            mCurrentitemleft = -1;
            mCurrentItemRight = 1;
        } else if(currentItem == count - 1) {
            mCurrentitemleft = currentItem -1;
            mCurrentItemRight = -1;
        } else {
            mCurrentitemleft = currentItem - 1;
            mCurrentItemRight = currentItem + 1;
        }
        // Calling getItemPosition here rebuilds the marked neighbours from the server; the current
        // page is not rebuilt but changed in place by the two calls below.
        notifyDataSetChanged();

        //更新点击分享的item
        refreshList(currentItem, position, cover_id);

        //刷新头部的按钮
        refreshHead(currentItem, position, cover_id);
    }

    /**
     * Goes through HeaderViewListAdapter because the list has a header added, so getAdapter
     * returns the wrapper around FeedListAdapter.
     */
    private void refreshList(int mCurrentItem, int position, String cover_id) {
        FooterListView flv = (FooterListView) currentRelativeLayout.findViewById(R.id.flv_topic_content);
        HeaderViewListAdapter head = (HeaderViewListAdapter) flv.getAdapter();
        FeedListAdapter adapter = (FeedListAdapter) head.getWrappedAdapter();
        List<RecommendFeed.DataBean.ListBean> list = adapter.getList();
        // Every item whose cover_id matches is changed in place to is_share "0" and is_unlocked
        // "1"; cover_id must not be null.
        if(list != null && list.size() > 0) {
            int size = list.size();

            for(int i = 0; i< size; i++) {
                if(cover_id.equals(list.get(i).getCover_id())) {
                    list.get(i).setIs_share("0");
                    list.get(i).setIs_unlocked("1");
                }
            }
        }
        // Redraws the list even when nothing matched.
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the same unlock to the header covers, matching on the bean's id instead of a
     * cover_id field.
     */
    private void refreshHead(int mCurrentItem, int position, String cover_id) {
        FooterListView flv = (FooterListView) currentRelativeLayout.findViewById(R.id.flv_topic_content);
        if(flv.getRecommendHeaderData() != null) {
            List<RecommendData.DataBean.PlayCoversBean> recommendHeaderData = flv.getRecommendHeaderData();
            if(recommendHeaderData != null && recommendHeaderData.size() > 0) {
                for(RecommendData.DataBean.PlayCoversBean bean : recommendHeaderData) {
                    if(cover_id.equals(bean.getId())) {
                        bean.setIs_share("0");
                        bean.setIs_unlocked("1");
                    }
                }
            }
        }
        // The header's RecyclerView adapter is redrawn only when the list view has one.
        if(flv.getRVAdapter() != null) {
            flv.getRVAdapter().notifyDataSetChanged();
        }
    }
}
