/*
 * Drives the playlist screens under Robolectric: creating playlists, adding clips to them, and
 * managing a local playlist or one loaded from the server. The helpers seed the database with
 * playlist rows whose list_audio is a comma-joined id string, plus one detail row per id. They
 * open an activity with at most one serializable extra, and they find stored rows again by name.
 * Each test acts only through clicks on views, then checks toasts, adapter counts and the stored
 * list_audio and list_count strings. The first test finds one row after seeding one playlist, so
 * each test expects to start with an empty database.
 */
package com.brisatix.voicepacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.adapter.PlayDetailMineAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBManager;
import com.brisatix.voicepacket.widget.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaylistTest extends AppTest {

    /**
     * Puts the extra on the Intent only when a key is given, then runs the activity through
     * Robolectric's setup, so it is created, started and resumed before the caller touches its
     * views.
     */
    private static <T extends Activity> T open(Class<T> activity, String key, Serializable extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        if (key != null) {
            intent.putExtra(key, extra);
        }
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static DBFloatPlaylist playlist(String name, String ids) {
        // The count string is the number of comma-separated ids, with an empty string counted as 0
        // because "".split(",") yields one empty element; "3,5" gives "2".
        DBFloatPlaylist data = new DBFloatPlaylist(null, "", name, "", "" + (ids.isEmpty() ? 0 : ids.split(",").length), ids, "");
        DBFloatPlayListDaoHelp.insert(RuntimeEnvironment.getApplication(), data);
        // An empty ids string splits to a single empty id, which the check below skips, so an
        // empty playlist gets no detail rows; every other id gets a row titled "clip <id>" with a
        // local .wav URL.
        for (String id : ids.split(",")) {
            if (!id.isEmpty()) {
                DBManager.getDaoSession(RuntimeEnvironment.getApplication()).getDBFloatPlayListDetailDao().insert(
                        new DBFloatPlayListDetail(null, id, "clip " + id, "http://127.0.0.1/" + id + ".wav", "11", "", "笑话大全", "1", "搞笑"));
            }
        }
        return data;
    }

    private static DBFloatPlaylist stored(String name) {
        // Linear search over all stored playlists for the first with this name; it gives null when
        // none matches, which makes the callers' chained getters throw and fail the test.
        for (DBFloatPlaylist data : DBFloatPlayListDaoHelp.loadAll(RuntimeEnvironment.getApplication())) {
            if (name.equals(data.getList_name())) {
                return data;
            }
        }
        return null;
    }

    /**
     * Builds the clip bean that the screens take under the AudioData and audio_id extras, with the
     * same title and URL pattern as the seeded detail rows.
     */
    private static RecommendFeed.DataBean.ListBean clip(String id) {
        RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
        bean.setId(id);
        bean.setTitle("clip " + id);
        bean.setUrl("http://127.0.0.1/" + id + ".wav");
        return bean;
    }

    /**
     * This bean carries only an id and a title, with no URL.
     */
    private static PlaydeatalData.DataBean.ListBean netClip(String id) {
        PlaydeatalData.DataBean.ListBean bean = new PlaydeatalData.DataBean.ListBean();
        bean.setId(id);
        bean.setTitle("clip " + id);
        return bean;
    }

    /**
     * Fills in the name field and clicks create; the outcome shows only through the latest toast
     * and the stored rows.
     */
    private static void create(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.et_list_name)).setText(name);
        screen.findViewById(R.id.tv_create).performClick();
    }

    @Test
    public void createRefusesEmptyTooLongAndSameNames() {
        // Seeded so that the third attempt below hits the duplicate-name check.
        playlist("我的最爱", "");
        CreatePlaylistActivity screen = open(CreatePlaylistActivity.class, null, null);
        create(screen, "   ");
        assertEquals("播单名不能为空", ShadowToast.getTextOfLatestToast());
        // 21 characters are refused here, while the 20-character name at the end of the test is
        // stored, so the limit is 20.
        create(screen, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("播单名过长", ShadowToast.getTextOfLatestToast());
        create(screen, "我的最爱");
        assertEquals("不能创建名字相同的播单", ShadowToast.getTextOfLatestToast());
        // The three refused attempts stored nothing beyond the seeded row, and the screen stays
        // open after them.
        assertEquals(1, DBFloatPlayListDaoHelp.loadAll(screen).size());
        assertTrue(!screen.isFinishing());

        create(screen, "一二三四五六七八九十一二三四五六七八九十");
        // A playlist made without any clip extra stores a count of "0".
        assertEquals("0", stored("一二三四五六七八九十一二三四五六七八九十").getList_count());
    }

    @Test
    public void createEmptyFromMainScreenAndWithClipIdsOrNetworkList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's create button starts the create screen, and its Intent is reused, so
        // that screen opens as the app opens it.
        main.findViewById(R.id.tv_create_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        create(Robolectric.buildActivity(CreatePlaylistActivity.class, intent).setup().get(), "空");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("空").getList_audio());
        // the main screen lists it at once
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_my_playlist)).getAdapter().getCount());

        create(open(CreatePlaylistActivity.class, "AudioData", clip("101")), "一个");
        assertEquals("101", stored("一个").getList_audio());
        assertEquals("1", stored("一个").getList_count());

        // Ids under audio_list are stored in the order given, "12,7", not sorted.
        create(open(CreatePlaylistActivity.class, "audio_list", new ArrayList<>(Arrays.asList("12", "7"))), "两个");
        assertEquals("12,7", stored("两个").getList_audio());
        assertEquals("2", stored("两个").getList_count());

        create(open(CreatePlaylistActivity.class, "net_list", new ArrayList<>(Arrays.asList(netClip("301"), netClip("302")))), "网络");
        assertEquals("301,302", stored("网络").getList_audio());
        // Detail rows are looked up by the new playlist's id as a string; index 1 holding clip 302
        // shows they follow the list order.
        List<DBFloatPlayListDetail> clips = com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp.queryBuilder(main, "" + stored("网络").getId());
        assertEquals("clip 302", clips.get(1).getAudio_title());
    }

    @Test
    public void addOneClipToAPlaylistOnceAndReportTheCollect() throws Exception {
        DBFloatPlaylist target = playlist("目标", "");
        Add2ListActivity screen = open(Add2ListActivity.class, "audio_id", clip("101"));
        ListView lists = (ListView) screen.findViewById(R.id.lv_local_list);
        assertEquals("目标", ((TextView) lists.getAdapter().getView(0, null, lists).findViewById(android.R.id.text1)).getText().toString());
        // Clicking row 0 puts the clip into the only stored playlist.
        lists.performItemClick(null, 0, 0);
        assertEquals("插入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("101", stored("目标").getList_audio());
        assertEquals("1", stored("目标").getList_count());
        // Instead of asserting at once, the test waits until the server's /cover/detail answer for
        // cover 11 shows collect "1" on its first clip.
        waitFor(() -> "1".equals(server.answer("/cover/detail", java.util.Collections.singletonMap("cover_id", "11"))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("collect").getAsString()));

        // A fresh screen with the same clip and the same playlist is refused with a toast, and the
        // count stays at "1".
        screen = open(Add2ListActivity.class, "audio_id", clip("101"));
        ((ListView) screen.findViewById(R.id.lv_local_list)).performItemClick(null, 0, 0);
        assertEquals("该音频存在于此播单中", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("目标").getList_count());

        // or go on to create a new playlist with the clip
        screen = open(Add2ListActivity.class, "audio_id", clip("102"));
        screen.findViewById(R.id.tv_add_list).performClick();
        // tv_add_list hands the clip on under AudioData, the key that the create screen reads in
        // the previous test.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("102", ((RecommendFeed.DataBean.ListBean) next.getSerializableExtra("AudioData")).getId());
        assertTrue(target.getId() > 0);
    }

    @Test
    public void addIdListsAndNetworkListsMergeNewIdsInFront() {
        // Worked example: stored "3,5" plus [7, 5, 8] drops 5, which is already there, and puts
        // the new ids in front in reverse of their given order, giving "8,7,3,5" and a count of 4.
        playlist("目标", "3,5");
        Add2ListActivity screen = open(Add2ListActivity.class, "my_cover", new ArrayList<>(Arrays.asList("7", "5", "8")));
        ((ListView) screen.findViewById(R.id.lv_local_list)).performItemClick(null, 0, 0);
        assertEquals("8,7,3,5", stored("目标").getList_audio());
        assertEquals("4", stored("目标").getList_count());

        // The network list [301, 3] follows the same rule: 3 is already stored, so only 301 goes
        // in front, giving "301,8,7,3,5" and a count of 5.
        screen = open(Add2ListActivity.class, "net_cover", new ArrayList<>(Arrays.asList(netClip("301"), netClip("3"))));
        ((ListView) screen.findViewById(R.id.lv_local_list)).performItemClick(null, 0, 0);
        assertEquals("301,8,7,3,5", stored("目标").getList_audio());
        assertEquals("5", stored("目标").getList_count());
    }

    private static void drag(DragSortListView list, View from, View to) {
        // Synthetic touch sequence in list coordinates: down at the centre of from, a move to
        // halfway, a move to the centre of to, then up, each 50 ms after the last.
        long t = SystemClock.uptimeMillis();
        float x = from.getWidth() / 2f;
        float y0 = from.getTop() + from.getHeight() / 2f;
        float y1 = to.getTop() + to.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
        // Runs the main-thread work that the list posts during the drop, so the asserts that
        // follow see the new order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myPlaylistPlaysSelectsDeletesAndSavesTheDraggedOrder() {
        // Seeded first so that the playlist under test is row 1 of the main screen's list.
        playlist("别的", "");
        playlist("我的", "a,b,c,d");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lists = (ListView) main.findViewById(R.id.lv_my_playlist);
        lists.performItemClick(null, 1, 1);
        PlayDetailMineActivity screen = Robolectric.buildActivity(PlayDetailMineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        DragSortListView list = (DragSortListView) screen.findViewById(R.id.flv_play);
        PlayDetailMineAdapter adapter = adapterOf(list);
        assertEquals(4, adapter.getCount());
        assertEquals("(共4首)", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());

        // List positions run one ahead of adapter indexes: position 2 is item 1, clip b, which is
        // played and marked as checked.
        list.performItemClick(null, 2, 2);
        assertEquals("http://127.0.0.1/b.wav", played.get(0).getAudioPath());
        assertTrue(((PlaydeatalData.DataBean.ListBean) adapter.getItem(1)).isCheak());

        // manage mode: select the first row, delete it
        screen.findViewById(R.id.ll_share).performClick();
        // ll_share switches the screen into manage mode and shows the manage bar.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_manager).getVisibility());
        // Position 1 is item 0, clip a; deleting it rewrites the stored playlist at once and
        // shrinks the adapter to 3.
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.rl_cover_delete).performClick();
        assertEquals("b,c,d", stored("我的").getList_audio());
        assertEquals("3", stored("我的").getList_count());
        assertEquals(3, adapter.getCount());
        screen.findViewById(R.id.tv_select_all).performClick();
        // After select all, the add button passes the remaining ids b, c, d under my_cover, the
        // key that the merge test uses.
        screen.findViewById(R.id.rl_cover_add).performClick();
        assertEquals(Arrays.asList("b", "c", "d"), shadowOf(screen).getNextStartedActivity().getSerializableExtra("my_cover"));
        screen.findViewById(R.id.tv_select_all).performClick();

        // drag the first row below the second; saved when manage mode ends
        drag(list, list.getChildAt(1), list.getChildAt(2));
        assertEquals("c", ((PlaydeatalData.DataBean.ListBean) adapter.getItem(0)).getId());
        assertEquals("b,c,d", stored("我的").getList_audio());
        // Back during manage mode saves the dragged order "c,b,d" and leaves manage mode instead
        // of closing the screen.
        screen.findViewById(R.id.ll_back).performClick();
        assertEquals("c,b,d", stored("我的").getList_audio());
        assertTrue(!screen.isFinishing());
    }

    /** The more sheet that the list's first row opens. */
    private static MypalyModalCancel moreOnFirstRow(Activity screen, ListView list) {
        // Builds a fresh row view for item 0 and clicks its more button; the sheet this starts is
        // then run through setup from the screen's next started Intent.
        adapterOf(list).getView(0, null, list).findViewById(R.id.iv_rightshoucang).performClick();
        return Robolectric.buildActivity(MypalyModalCancel.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void moreOnARowRemovesItOrAddsItToAnotherPlaylist() {
        playlist("我的", "a,b");
        // The stored row itself is passed under local, as a Serializable.
        PlayDetailMineActivity screen = open(PlayDetailMineActivity.class, "local", stored("我的"));
        ListView list = (ListView) screen.findViewById(R.id.flv_play);
        MypalyModalCancel modal = moreOnFirstRow(screen, list);
        // Remove closes the sheet, rewrites the stored list to "b" at once and shrinks the
        // adapter.
        modal.findViewById(R.id.tv_remove).performClick();
        assertTrue(modal.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("b", stored("我的").getList_audio());
        assertEquals(1, adapterOf(list).getCount());

        modal = moreOnFirstRow(screen, list);
        modal.findViewById(R.id.tv_share).performClick();
        // Idling lets the share dialog's fragment transaction commit before the lookup by tag
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", com.brisatix.voicepacket.data.TempData.AudioData.getId());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof com.brisatix.voicepacket.fragment.CopyShareFragment);

        modal = moreOnFirstRow(screen, list);
        modal.findViewById(R.id.tv_add).performClick();
        // The sheet's add button starts the add screen from the playlist screen, carrying the
        // row's clip under audio_id.
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(Add2ListActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("b", ((RecommendFeed.DataBean.ListBean) add.getSerializableExtra("audio_id")).getId());
    }

    @Test
    public void localPlaylistOnTheCoverScreenSavesItsDeletionsOnTheScreensBack() {
        playlist("我的", "a,b");
        PlayDeatalActivity screen = open(PlayDeatalActivity.class, "local", stored("我的"));
        ListView list = (ListView) screen.findViewById(R.id.flv_play);
        moreOnFirstRow(screen, list).findViewById(R.id.tv_remove).performClick();
        assertEquals(1, adapterOf(list).getCount());
        // Back finishes the screen, and the removal is then found stored as "b" with a count of
        // "1".
        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("b", stored("我的").getList_audio());
        assertEquals("1", stored("我的").getList_count());
    }

    @Test
    public void serverPlaylistOnMyPlaylistScreenIsManagedInPlaceAndOutlivesItsScreen() throws Exception {
        // With only a list_id extra and no stored rows, the three rows the test waits for come
        // from the server's reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDetailMineActivity.class).putExtra("list_id", "21");
        PlayDetailMineActivity screen = Robolectric.buildActivity(PlayDetailMineActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.flv_play);
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() == 3);
        screen.findViewById(R.id.ll_share).performClick();
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.rl_cover_delete).performClick();
        assertEquals(2, adapterOf(list).getCount());
        // Back here only leaves manage mode, hiding the manage bar, while the screen stays open.
        screen.findViewById(R.id.ll_back).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_manager).getVisibility());

        // closed before its reply comes
        ActivityController<PlayDetailMineActivity> closed = Robolectric.buildActivity(PlayDetailMineActivity.class, intent);
        // A second screen is set up and then paused, stopped and destroyed, with the server's
        // /cover/detail answer for cover 21 passed alongside as a string.
        held(() -> closed.setup(), () -> closed.pause().stop().destroy(),
                server.answer("/cover/detail", java.util.Collections.singletonMap("cover_id", "21")).toString());
        // Waits until the destroyed screen's playdeatalData field is filled, which shows the reply
        // is still handled after destroy, then idles so that any main-thread work it posted runs
        // against the destroyed screen.
        waitFor(() -> ReflectionHelpers.getField(closed.get(), "playdeatalData") != null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
