/*
 * Robolectric tests for the cover screens. They cover the all-covers list opened from the last
 * header cover on the discover page and the cover detail screen: paging, play and pause, failure
 * toasts, manage-mode selection, and row share and collect. Each test builds real activities
 * against the local test server held in server, and polls with waitFor until background loads
 * reach the views. Checks read adapters, views, started intents and the entries recorded in
 * played. openCover is the shared entry to the detail screen. Tests that stop the server restart
 * it in finally, on the port from the server.port system property, so later tests can still reach
 * it.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.adapter.PlayDetalAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.widget.FooterListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoverTest extends AppTest {

    @Test
    public void allCoversOpenFromTheLastHeaderCoverAndOpenOneCover() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_topic);
        waitFor(() -> pager.findViewWithTag(0) != null);
        RecyclerView rv = (RecyclerView) pager.findViewWithTag(0).findViewById(R.id.rv_recommend);
        // The discover data has three header covers, so adapter position 2 is the last one.
        // Clicking it starts the all-covers screen rather than a cover detail, as the class-name
        // check below shows.
        waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(AllPlayerAcitivity.class.getName(), all.getComponent().getClassName());

        // The captured intent is replayed into a new controller, so the screen gets exactly the
        // extras MainActivity put in.
        AllPlayerAcitivity screen = Robolectric.buildActivity(AllPlayerAcitivity.class, all).setup().get();
        FooterListView list = (FooterListView) screen.findViewById(R.id.flv_play);
        // The null check comes first because the adapter may not be set yet. Four is the full
        // cover list, which fits on one page.
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() == 4);
        // one short page: nothing more to load
        assertEquals(View.GONE, list.getFooterView().getVisibility());
        // Passing a null convertView inflates a fresh row for position 3, so its texts can be read
        // without the list being laid out.
        View row = adapterOf(list).getView(3, null, list);
        assertEquals("吃鸡喊话", ((TextView) row.findViewById(R.id.tv_cover_name)).getText().toString());
        assertEquals("1条内容", ((TextView) row.findViewById(R.id.tv_cover_count)).getText().toString());
        row.performClick();
        // The row click starts the cover detail with the cover id as a string list_id extra, which
        // is 22 for this row.
        assertEquals("22", shadowOf(screen).getNextStartedActivity().getStringExtra("list_id"));

        screen.findViewById(R.id.iv_header_right).performClick();
        // The bottom sheet is found by its tag only after the fragment transaction has run, so the
        // lookup is polled rather than checked once.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof CustomBottomSheetDialogFragment);
    }

    /**
     * Returns only once the list adapter exists and holds at least one row, so callers can read
     * rows straight away. The list_id extra selects which cover is loaded.
     */
    private PlayDeatalActivity openCover(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDeatalActivity.class).putExtra("list_id", id);
        PlayDeatalActivity screen = Robolectric.buildActivity(PlayDeatalActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.flv_play);
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() > 0);
        return screen;
    }

    @Test
    public void coverDetailLoadsPagesPlaysAndPauses() throws Exception {
        // Cover 11 spans two pages: 20 rows first, with the footer shown because more can load,
        // then 23 in all.
        PlayDeatalActivity screen = openCover("11");
        FooterListView list = (FooterListView) screen.findViewById(R.id.flv_play);
        PlayDetalAdapter adapter = adapterOf(list);
        assertEquals("笑话大全", ((TextView) screen.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(20, adapter.getCount());
        assertEquals(View.VISIBLE, list.getFooterView().getVisibility());
        scrollToEnd(list);
        // the next page joins the shown list on the main thread, not before
        Handler handler = ReflectionHelpers.getField(screen, "mHandler");
        // Polls the real clock for up to 10 s until the UPDATE message is queued on the screen's
        // handler. The unchanged count of 20 that follows shows the loaded page has not yet
        // touched the adapter. If the time runs out, the loop simply ends and the assertions
        // decide.
        for (long end = System.currentTimeMillis() + 10000; !handler.hasMessages(PlayDeatalActivity.UPDATE) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals(20, adapter.getCount());
        waitFor(() -> adapter.getCount() == 23);
        assertEquals(View.GONE, list.getFooterView().getVisibility());
        // Index 22 is the 23rd and last row. Its cover name is filled in with the cover's title.
        PlaydeatalData.DataBean.ListBean last = (PlaydeatalData.DataBean.ListBean) adapter.getItem(22);
        assertEquals("笑话23", last.getTitle());
        assertEquals("笑话大全", last.getCover_name());

        // List position 2 maps to adapter item 1, as the item read below shows.
        list.performItemClick(null, 2, 2);
        PlaydeatalData.DataBean.ListBean second = (PlaydeatalData.DataBean.ListBean) adapter.getItem(1);
        assertTrue(second.isCheak());
        assertEquals(second.getUrl(), played.get(0).getAudioPath());
        // A second click on the playing row pauses it and clears its checked flag. The play and
        // the pause each add an entry to played, giving two.
        list.performItemClick(null, 2, 2);
        assertTrue(second.isPause() && !second.isCheak());
        assertEquals(2, played.size());

        screen.findViewById(R.id.ll_share).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof CustomBottomSheetDialogFragment);
    }

    @Test
    public void aFailedPageIsToldAndAskedForAgain() throws Exception {
        // Stopping the server after the first page has loaded makes only the next page request
        // fail.
        PlayDeatalActivity screen = openCover("11");
        FooterListView list = (FooterListView) screen.findViewById(R.id.flv_play);
        server.stop();
        try {
            scrollToEnd(list);
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            // with no cover list at all
            Robolectric.buildActivity(AllPlayerAcitivity.class).setup();
            // A second toast comes from the all-covers screen built with no intent extras while
            // the server is down.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            server.start(Integer.getInteger("server.port"));
        }
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // After the restart, scrolling again asks for the same failed page, and it arrives to make
        // 23 rows.
        scrollToEnd(list);
        waitFor(() -> adapterOf(list).getCount() == 23);
    }

    @Test
    public void manageModeSelectsAllAndHandsTheSelectionToAddToList() throws Exception {
        // Cover 21 holds three rows, which is why select-all hands over three below.
        PlayDeatalActivity screen = openCover("21");
        ListView list = (ListView) screen.findViewById(R.id.flv_play);
        screen.findViewById(R.id.ll_start_manager).performClick();
        TextView selectAll = (TextView) screen.findViewById(R.id.tv_select_all);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.rl_cover_add).performClick();
        // The add button starts a screen with the selected rows as a serializable ArrayList under
        // net_cover. Here one row was tapped, so the list holds one.
        ArrayList<?> one = (ArrayList<?>) shadowOf(screen).getNextStartedActivity().getSerializableExtra("net_cover");
        assertEquals(1, one.size());

        selectAll.performClick();
        assertEquals("取消\n全选", selectAll.getText().toString());
        screen.findViewById(R.id.rl_cover_add).performClick();
        ArrayList<?> all = (ArrayList<?>) shadowOf(screen).getNextStartedActivity().getSerializableExtra("net_cover");
        assertEquals(3, all.size());

        // leaving manage mode clears the selection
        screen.findViewById(R.id.ll_back).performClick();
        // The back control leaves manage mode rather than closing the screen. Select-all is
        // hidden, the first row's isSelect goes back to 0, and the activity is not finishing.
        assertEquals(View.GONE, selectAll.getVisibility());
        assertEquals(0, ((PlaydeatalData.DataBean.ListBean) adapterOf(list).getItem(0)).getIsSelect());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void rowShareAndCollect() throws Exception {
        PlayDeatalActivity screen = openCover("21");
        ListView list = (ListView) screen.findViewById(R.id.flv_play);
        // Row 0 of cover 21 is clip 301.
        View row = adapterOf(list).getView(0, null, list);
        row.findViewById(R.id.iv_righticon).performClick();
        // The share icon stores the row's clip in TempData.AudioData before the CopyShareFragment
        // sheet appears.
        assertEquals("301", TempData.AudioData.getId());
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof CopyShareFragment);

        row.findViewById(R.id.iv_rightshoucang).performClick();
        // The collect icon starts a screen with the row converted to a RecommendFeed list bean
        // under audio_id, carrying over its id and cover name.
        RecommendFeed.DataBean.ListBean clip = (RecommendFeed.DataBean.ListBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("audio_id");
        assertEquals("301", clip.getId());
        assertEquals("开黑语音", clip.getCover_name());
    }
}
