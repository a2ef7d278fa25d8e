/*
 * Shows the stored playlists, opens a playlist's own detail screen when a row is tapped, and
 * starts either playlist creation or the floating window. The list reloads from the database on
 * each NotifyMyPlaylist event, and the activity listens for these from the end of onCreate until
 * onDestroy. The recommendation fragment is added only on a fresh start.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brisatix.voicepacket.adapter.Add2ListAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.fragment.RecommendFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: the local playlists, the way to create one and into the floating window, above the
 * discover page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Add2ListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_recommend, new RecommendFragment()).commit();
        }
        mAdapter = new Add2ListAdapter(this, DBFloatPlayListDaoHelp.loadAll(this));
        ListView lv_my_playlist = (ListView) findViewById(R.id.lv_my_playlist);
        lv_my_playlist.setAdapter(mAdapter);
        lv_my_playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getThis(), PlayDetailMineActivity.class);
                // The tapped row's DBFloatPlaylist goes to the detail screen as the "local" extra.
                intent.putExtra("local", (DBFloatPlaylist) mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_create_list).setOnClickListener(this);
        findViewById(R.id.tv_float).setOnClickListener(this);
        // Registration comes last, after mAdapter exists, because onEvent uses it at once.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyMyPlaylist data) {
        mAdapter.setList(DBFloatPlayListDaoHelp.loadAll(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_list:
                startActivity(new Intent(this, CreatePlaylistActivity.class));
                break;
            // Before API 23 the overlay permission is granted at install, so canDrawOverlays is
            // only consulted on M and above.
            case R.id.tv_float:
                // Without the overlay permission the permission screen explains and asks for it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                    startService(new Intent(this, FloatWindowService.class));
                } else {
                    startActivity(new Intent(this, FloatWindowPermissionActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
