/*
 * Robolectric tests for the discover tab of MainActivity. Its category pages sit in a ViewPager,
 * and each page's FooterListView feed has a header with a cover RecyclerView and a banner, plus
 * swipe refresh and a loading cover. @Before builds a fresh MainActivity for every test, and page
 * and feed poll until a page exists and its feed has content. Tests check paging and the end of
 * the feed, retry after a failure, the failure and empty covers, play and pause with the one-time
 * tip, the copy-share delay, unlocking by sharing, and replies that arrive after the screen is
 * gone. Tests that stop the server restart it in finally.
 */
package com.brisatix.voicepacket;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisatix.voicepacket.adapter.FeedListAdapter;
import com.brisatix.voicepacket.adapter.RecommendRVAdapter;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.BannerTopic;
import com.brisatix.voicepacket.widget.CoverLoading;
import com.brisatix.voicepacket.widget.FooterListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends AppTest {
    /**
     * Reassigned by the unlock test when it opens a second MainActivity, so the helpers then read
     * the new screen.
     */
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) main.findViewById(R.id.vp_topic);
    }

    /**
     * Pages carry their position as view tag and are created lazily by the pager, so the lookup is
     * polled.
     */
    private View page(final int position) throws Exception {
        waitFor(() -> pager.findViewWithTag(position) != null);
        return pager.findViewWithTag(position);
    }

    /**
     * Returns once the feed has rows or the page's loading cover has gone.
     */
    private FooterListView feed(int position) throws Exception {
        final FooterListView flv = (FooterListView) page(position).findViewById(R.id.flv_topic_content);
        waitFor(() -> adapterOf(flv).getCount() > 0 || page(position).findViewById(R.id.cover).getVisibility() == View.GONE);
        return flv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id a drawable was created from, so icon states can be compared against
     * R.drawable ids.
     */
    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pageShowsHeaderCoversBannerAndFeedAndLoadsMore() throws Exception {
        FooterListView flv = feed(0);
        FeedListAdapter adapter = adapterOf(flv);
        // The first page of category 1 has 20 clips. The header list holds three covers, ending in
        // the entry that opens the all-covers screen.
        assertEquals(20, adapter.getCount());
        assertEquals("整蛊1", adapter.getList().get(0).getTitle());
        RecommendRVAdapter covers = flv.getRVAdapter();
        assertEquals(3, covers.getItemCount());
        assertEquals("笑话大全", covers.getList().get(0).getName());
        assertEquals("全部", covers.getList().get(2).getName());
        // of the two banners only the one of type "1" is shown
        assertEquals(1, ((BannerTopic) flv.findViewById(R.id.bn_recommend)).getBannerAdapter().getCount());
        assertEquals("上滑加载更多", text(flv, R.id.tv_footer_hint));

        scrollToEnd(flv);
        // The second page adds 6 clips for 26 in all, after which the footer hint shows the
        // end-of-list text.
        waitFor(() -> adapter.getCount() == 26);
        assertEquals("笑话23", adapter.getList().get(25).getTitle());
        assertEquals("已显示全部", text(flv, R.id.tv_footer_hint));
        // all is shown: scrolling again asks for nothing
        scrollToEnd(flv);
        // The footer is not loading after the extra scroll, so no further request was made.
        assertTrue(!flv.isFooterLoading());
        // a pull to refresh starts again from the first page
        SwipeRefreshLayout srl = (SwipeRefreshLayout) page(0).findViewById(R.id.srl_topic_content);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        // The listener is read from the private mListener field and called directly, since no
        // swipe gesture runs. The count dropping back to 20 shows a refresh replaces the rows
        // rather than appending.
        waitFor(() -> adapter.getCount() == 20);
        assertEquals("整蛊1", adapter.getList().get(0).getTitle());
    }

    @Test
    public void failedLoadMoreShowsRetryInTheFooter() throws Exception {
        FooterListView flv = feed(0);
        FeedListAdapter adapter = adapterOf(flv);
        server.stop();
        try {
            scrollToEnd(flv);
            // A failed load-more shows the clickable retry text in the footer instead of a toast.
            waitFor(() -> flv.findViewById(R.id.tv_footer_click).getVisibility() == View.VISIBLE);
        } finally {
            server.start(Integer.getInteger("server.port"));
        }
        // The failed page added nothing, and the retry click then loads the same 6 clips.
        assertEquals(20, adapter.getCount());
        flv.findViewById(R.id.tv_footer_click).performClick();
        waitFor(() -> adapter.getCount() == 26);
    }

    @Test
    public void failureCoverReloadsAndEmptyPageShowsEmptyCover() throws Exception {
        server.stop();
        final MainActivity offline;
        try {
            offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The failure text must be on screen before the server restarts, otherwise a late
            // request could still succeed.
            waitFor(() -> texts(offline.findViewById(R.id.cover)).contains("加载失败"));
        } finally {
            server.start(Integer.getInteger("server.port"));
        }
        final View cover = offline.findViewById(R.id.cover);
        findText(cover, "点击重新加载").performClick();
        final TabLayout offlineTabs = (TabLayout) offline.findViewById(R.id.tl_topic);
        // After the reload the categories arrive, giving three tabs, and the cover hides.
        waitFor(() -> offlineTabs.getTabCount() == 3 && cover.getVisibility() == View.GONE);

        // the third category has no clips: its first load shows the empty cover, and so does a
        // refresh
        pager.setCurrentItem(2);
        // This page belongs to the screen built in open, not the offline one.
        View third = page(2);
        CoverLoading empty = (CoverLoading) third.findViewById(R.id.cover);
        waitFor(() -> texts(empty).contains("暂无内容"));
        // The cover is set to SUCCESS by hand, so the empty text seen afterwards can only come
        // from the refresh.
        empty.setResult(CoverLoading.LoadingResult.SUCCESS);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) third.findViewById(R.id.srl_topic_content);
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(srl, "mListener");
        refresh.onRefresh();
        waitFor(() -> empty.getVisibility() == View.VISIBLE && texts(empty).contains("暂无内容"));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string. Returns
     * null if none matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void rowTapPlaysAndPausesAndTipShowsOnce() throws Exception {
        FooterListView flv = feed(0);
        FeedListAdapter adapter = adapterOf(flv);
        View row = adapter.getView(3, null, flv);
        RecommendFeed.DataBean.ListBean clip = adapter.getList().get(3);
        row.performClick();
        // the tip shows 3 s after the first play, once
        assertTrue(!SPUtils.getPopShow());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(SPUtils.getPopShow());
        assertEquals(1, played.get(0).getCode());
        assertEquals(clip.getUrl(), played.get(0).getAudioPath());
        ImageView state = (ImageView) row.findViewById(R.id.iv_play_state);
        // The row switches to the pause icon while its clip plays.
        assertEquals(R.drawable.icon_audio_pause, resOf(state));

        // Posting AudioCompleted on the default EventBus stands in for the player finishing. The
        // row returns to the play icon and its clip stops counting as playing.
        EventBus.getDefault().post(new AudioCompleted("completed"));
        waitFor(() -> resOf(state) == R.drawable.icon_audio_play);
        assertTrue(!clip.isPlaying());

        row.performClick();
        row.performClick();
        // Entries 1 and 2 come from the two clicks after completion, and the second of them
        // records code 2.
        assertEquals(2, played.get(2).getCode());
    }

    @Test
    public void copyShareStoresDelayAndReplaysAfterSharing() throws Exception {
        FooterListView flv = feed(0);
        FeedListAdapter adapter = adapterOf(flv);
        adapter.getView(5, null, flv).findViewById(R.id.tv_feed_share).performClick();
        View sheet = dialog("Dialog").getView();
        ((SeekBar) sheet.findViewById(R.id.sb_delay_time)).setProgress(4);
        // Progress 4 is stored as 4000 ms, so the stored value is the seconds times 1000, and the
        // label shows 4s.
        assertEquals(4000, SPUtils.getVoiceDelayTime());
        assertEquals("4s", text(sheet, R.id.tv_audio_delay_time));

        sheet.findViewById(R.id.ll_sharewx).performClick();
        // With no WeChat package installed, sharing shows a toast instead of starting an activity.
        assertEquals("哟，赶紧下载安装这个APP吧", ShadowToast.getTextOfLatestToast());
        // the share is reported to the server
        waitFor(() -> "1".equals(server.answer("/discover/feed", java.util.Collections.singletonMap("category_id", "1"))
                .getAsJsonObject("data").getAsJsonArray("list").get(5).getAsJsonObject().get("share").getAsString()));
        // After the share the clip plays again: entry 1 carries the delay marker and the same
        // row's URL.
        assertEquals(4, played.get(0).getCode());
        assertEquals("delay", played.get(1).getDelay());
        assertEquals(adapter.getList().get(5).getUrl(), played.get(1).getAudioPath());

        // Once the QQ package is installed, sharing starts an activity inside that package.
        install("com.tencent.mobileqq");
        sheet.findViewById(R.id.ll_shareqq).performClick();
        assertEquals("com.tencent.mobileqq", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Waits until the fragment is both added and has a view, since getView stays null until its
     * view is created.
     */
    private DialogFragment dialog(final String tag) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void sharingALockedClipUnlocksItsCoverRowsAndHeaderCover() throws Exception {
        FooterListView flv = feed(0);
        FeedListAdapter adapter = adapterOf(flv);
        RecommendFeed.DataBean.ListBean locked = adapter.getList().get(0);
        // Row 0 is locked, so tapping it plays nothing and opens the share sheet tagged feedlist.
        assertEquals("0", locked.getIs_unlocked());
        adapter.getView(0, null, flv).performClick();
        assertTrue(played.isEmpty());
        View sheet = dialog("feedlist").getView();

        sheet.findViewById(R.id.ll_sharewb).performClick();
        assertEquals("哟，赶紧下载安装这个APP吧", ShadowToast.getTextOfLatestToast());
        install("com.sina.weibo");
        sheet.findViewById(R.id.ll_sharewb).performClick();
        assertEquals("android.intent.action.SEND", shadowOf(main).getNextStartedActivity().getAction());
        // A successful share unlocks every feed row of the same cover, here rows 0 and 2, along
        // with header cover 12.
        waitFor(() -> "1".equals(adapter.getList().get(2).getIs_unlocked()));
        assertEquals("1", adapter.getList().get(0).getIs_unlocked());
        RecommendData.DataBean.PlayCoversBean headerCover = flv.getRVAdapter().getList().get(1);
        assertEquals("12", headerCover.getId());
        assertEquals("1", headerCover.getIs_unlocked());

        // the next /discover has it unlocked too
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new screen reads /discover again, so the unlocked state must be kept on the server.
        pager = (ViewPager) main.findViewById(R.id.vp_topic);
        FooterListView again = feed(0);
        assertEquals("1", again.getRVAdapter().getList().get(1).getIs_unlocked());
        assertEquals("1", ((FeedListAdapter) adapterOf(again)).getList().get(0).getIs_unlocked());
    }

    @Test
    public void aShareTheServerRefusesUnlocksNothing() throws Exception {
        FooterListView flv = feed(0);
        FeedListAdapter adapter = adapterOf(flv);
        // Changing the id locally makes the share report name a clip the server refuses.
        adapter.getList().get(0).setId("999");
        adapter.getView(0, null, flv).performClick();
        install("com.tencent.mm");
        dialog("feedlist").getView().findViewById(R.id.ll_sharewx).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // There is no change to wait for, so the test gives the reply real time to arrive and then
        // runs the main looper before checking that nothing unlocked.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", adapter.getList().get(1).getIs_unlocked());
        assertTrue(!adapter.getList().get(0).isUnlockSuccess());
    }

    @Test
    public void sharingALockedHeaderCoverUnlocksIt() throws Exception {
        // On the second category, header cover 1 is locked, and tapping it opens the share sheet
        // tagged abc.
        pager.setCurrentItem(1);
        FooterListView flv = feed(1);
        RecyclerView rv = (RecyclerView) flv.findViewById(R.id.rv_recommend);
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        install("com.tencent.mm");
        dialog("abc").getView().findViewById(R.id.ll_sharewx).performClick();
        RecommendData.DataBean.PlayCoversBean cover = flv.getRVAdapter().getList().get(1);
        waitFor(() -> "1".equals(cover.getIs_unlocked()));
        // the clips of that cover come unlocked from the server from now on
        assertEquals("吃鸡喊话", cover.getName());
        FeedListAdapter adapter = adapterOf(flv);
        // The feed reloads after the unlock, and row 3 of this page comes back unlocked.
        waitFor(() -> "1".equals(adapter.getList().get(3).getIs_unlocked()));
    }

    @Test
    public void repliesAfterLeavingAndNoCategoriesBreakNothing() throws Exception {
        // Both pages load first, so their requests are finished before the replies below are held
        // back.
        feed(0);
        feed(1);
        // the screen is left before /discover fails, or answers without data
        for (String reply : new String[] {null, "{\"code\":200,\"data\":null}"}) {
            // A null reply makes /discover fail, while the other answers with data set to null.
            // The cover is captured before the screen is destroyed, so its text can still be read
            // afterwards.
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class);
            View[] cover = new View[1];
            held(() -> cover[0] = left.setup().get().findViewById(R.id.cover), () -> left.pause().stop().destroy(), reply);
            waitFor(() -> texts(cover[0]).contains(reply == null ? "加载失败" : "暂无内容"));
        }

        // an answer with no categories has no pages
        held(() -> main = Robolectric.buildActivity(MainActivity.class).setup().get(), () -> { },
                "{\"code\":200,\"data\":{\"category\":[],\"play_covers\":[],\"banner\":[],\"audio_list\":[]}}");
        // The main looper is idled 100 ms before counting, so any update queued after the adapter
        // was set has run.
        ViewPager none = (ViewPager) main.findViewById(R.id.vp_topic);
        waitFor(() -> none.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, none.getAdapter().getCount());
    }
}
