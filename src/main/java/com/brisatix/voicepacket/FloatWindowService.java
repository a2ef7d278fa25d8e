/*
 * Shows a floating overlay at the top end of the screen that lists the stored playlists; tapping a
 * row puts that playlist's detail view into the window's detail frame. onCreate registers with the
 * EventBus, fills the list from the database and adds the view to the WindowManager, and onDestroy
 * undoes both. A NotifyMyPlaylist event reloads the list and, if a playlist was chosen, fetches it
 * again by id so the detail shows fresh data. A StopFloatService event stops the service, and
 * onDestroy then takes the window off the screen.
 */
package com.brisatix.voicepacket;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brisatix.voicepacket.adapter.Add2ListAdapter;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.data.eventbus.StopFloatService;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.widget.FloatPlayListDetail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The floating window: an overlay with the local playlists, the clips of the chosen one and the
 * float settings. It ends, window and all, on StopFloatService.
 */
public class FloatWindowService extends Service {
    private WindowManager mWindowManager;
    private View mFloatView;
    private Add2ListAdapter mAdapter;
    /**
     * The playlist last shown in the detail frame, kept so that a reload can look it up again by
     * id; null until a row is tapped.
     */
    private DBFloatPlaylist mSelected;
    /**
     * Created on the first selection and reused after that, so the detail frame only ever holds
     * one such view.
     */
    private FloatPlayListDetail mDetail;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both onEvent handlers run on the main thread, so they can touch the adapter and views
        // directly.
        EventBus.getDefault().register(this);
        mFloatView = View.inflate(this, R.layout.float_window, null);
        mAdapter = new Add2ListAdapter(this, DBFloatPlayListDaoHelp.loadAll(this));
        ListView lv_float_playlist = (ListView) mFloatView.findViewById(R.id.lv_float_playlist);
        lv_float_playlist.setAdapter(mAdapter);
        lv_float_playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail((DBFloatPlaylist) mAdapter.getItem(position));
            }
        });
        // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input away from the overlay and lets touches outside it
        // reach the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding the view needs the overlay permission, which MainActivity checks before it starts
        // this service.
        mWindowManager.addView(mFloatView, params);
    }

    private void showDetail(DBFloatPlaylist playlist) {
        mSelected = playlist;
        // The first call builds the detail view and attaches it; later calls only hand it the new
        // playlist.
        if (mDetail == null) {
            mDetail = new FloatPlayListDetail(this, playlist);
            ((ViewGroup) mFloatView.findViewById(R.id.fl_float_detail)).addView(mDetail);
        } else {
            mDetail.notifyList(playlist);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyMyPlaylist data) {
        mAdapter.setList(DBFloatPlayListDaoHelp.loadAll(this));
        if (mSelected != null) {
            // The lookup takes the id as a string, so the Long id is turned into one by
            // concatenation; if the playlist was deleted the result is null and the old detail
            // stays as it was.
            DBFloatPlaylist selected = DBFloatPlayListDaoHelp.queryBuilderById(this, "" + mSelected.getId());
            if (selected != null) {
                showDetail(selected);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopFloatService data) {
        // stopSelf leads to onDestroy, which removes the overlay.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, no later event can reach the service once its view has been removed.
        EventBus.getDefault().unregister(this);
        mWindowManager.removeView(mFloatView);
    }
}
