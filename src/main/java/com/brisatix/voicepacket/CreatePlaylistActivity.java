/*
 * Creates a named playlist record in the local database and can fill it with audio passed in the
 * launching intent: one audio bean, a list of audio ids, or a list of network playlist beans.
 * onCreate reads the extras to choose the add mode. The create button then validates the name,
 * rejects duplicates, writes the detail rows and the playlist row for that mode, posts
 * NotifyMyPlaylist on EventBus and finishes. Opening another screen and closing this one use a
 * slide-from-bottom transition.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreatePlaylistActivity extends BaseActivity {

    private EditText et_list_name;
    private TextView tv_create;
    private TextView tv_create_cancel;
    private RecommendFeed.DataBean.ListBean mAudioData;
    private int addType = 0; // 0，单个音频；1，音频id数组；2，播单
    /**
     * Filled only in mode 2; its beans are converted to RecommendFeed beans before being stored as
     * detail rows.
     */
    private ArrayList<PlaydeatalData.DataBean.ListBean> mType2List;
    /**
     * Filled only in mode 1; it holds audio ids that are stored as one comma-joined string,
     * without detail rows.
     */
    private ArrayList<String> audiolist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_playlist);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Keys are checked in order, so the first key present sets the mode. With no extras the
        // mode stays 0 and mAudioData stays null, which creates an empty playlist.
        if (bundle != null){
            if (bundle.containsKey("AudioData")){
                addType = 0;
                mAudioData = (RecommendFeed.DataBean.ListBean) intent.getSerializableExtra("AudioData");
            } else if (bundle.containsKey("audio_list")){
                addType = 1;
                audiolist = (ArrayList<String>) bundle.getSerializable("audio_list");
            } else if (bundle.containsKey("net_list")){
                addType = 2;
                mType2List = (ArrayList<PlaydeatalData.DataBean.ListBean>) bundle.getSerializable("net_list");
            }
        }
        et_list_name = ((EditText)findViewById(R.id.et_list_name));
        tv_create = ((TextView) findViewById(R.id.tv_create));
        tv_create_cancel = ((TextView) findViewById(R.id.tv_create_cancel));

        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed before validation, so a name of only spaces counts as empty
                // and surrounding spaces are not stored.
                String listname = et_list_name.getText().toString().trim();
                if (TextUtils.isEmpty(listname)){
                    Toast.makeText(getThis(), "播单名不能为空", Toast.LENGTH_SHORT).show();
                } else if (listname.length() <= 20){
                    // The duplicate check is an exact, case-sensitive match against every stored
                    // playlist name, loaded fresh on each click.
                    List<DBFloatPlaylist> playlist = DBFloatPlayListDaoHelp.loadAll(getThis());
                    for (DBFloatPlaylist date:playlist
                         ) {
                        if (listname.equals(date.getList_name())){
                            Toast.makeText(getThis(),"不能创建名字相同的播单",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    DBFloatPlaylist data;
                    if (addType == 0){
                        if (mAudioData ==  null){
                            // The fifth argument carries the number of items as a string ("0"
                            // here, "1" or the list size below) and the sixth the comma-joined
                            // ids.
                            data = new DBFloatPlaylist(null, "", listname, "", "0", "" , "");
                            DBFloatPlayListDaoHelp.insert(getThis(), data);
                            Toast.makeText(getThis(), "创建成功", Toast.LENGTH_SHORT).show();
                        }else {
                            List<RecommendFeed.DataBean.ListBean> list = new ArrayList<>();
                            list.add(mAudioData);
                            // The audio's detail row is written before the playlist row that lists
                            // its id.
                            DBFloatPlayListDetailDaoHelp.insert(getThis(), list);
                            data = new DBFloatPlaylist(null, "", listname, "", "1", mAudioData.getId(), "");
                            DBFloatPlayListDaoHelp.insert(getThis(), data);
                            Toast.makeText(getThis(), "创建并插入成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if (addType == 1){
                        // A missing id list ends the click without a message, leaving the screen
                        // open with nothing stored.
                        if (audiolist == null){
                            return;
                        }
                        // Ids are joined with commas and the trailing comma is dropped, e.g.
                        // ["12","34"] gives "12,34," then "12,34"; an empty list leaves an empty
                        // string.
                        StringBuffer result = new StringBuffer();
                        for (String resultId: audiolist
                             ) {
                            result.append(resultId);
                            result.append(",");
                        }
                        String resultId = "";
                        if (result.length() > 0){
                            resultId = result.substring(0, result.length() - 1);
                        }
                        // In this mode only the ids are stored; no detail rows are written.
                        data = new DBFloatPlaylist(null, "", listname, "", "" + audiolist.size(), resultId, "");
                        DBFloatPlayListDaoHelp.insert(getThis(), data);
                        Toast.makeText(getThis(), "创建并插入成功", Toast.LENGTH_SHORT).show();
                    } else if (addType == 2){
                        List<RecommendFeed.DataBean.ListBean> list = new ArrayList<>();
                        StringBuffer stringBuffer = new StringBuffer();
                        // Each network bean is copied field by field into a RecommendFeed bean,
                        // with getPic feeding cover_pic, while its id is appended to the id
                        // string.
                        for (int i = 0; i < mType2List.size(); i++) {
                            PlaydeatalData.DataBean.ListBean mbean = mType2List.get(i);
                            stringBuffer.append(mbean.getId());
                            stringBuffer.append(",");
                            RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
                            bean.setDuration(mbean.getDuration());
                            bean.setCategory_id(mbean.getCategory_id());
                            bean.setId(mbean.getId());
                            bean.setCollect(mbean.getCollect());
                            bean.setShare(mbean.getShare());
                            bean.setStar(mbean.getStar());
                            bean.setTitle(mbean.getTitle());
                            bean.setUrl(mbean.getUrl());
                            bean.setCover_pic(mbean.getPic());
                            bean.setCover_id(mbean.getCover_id());
                            bean.setCover_name(mbean.getCover_name());
                            list.add(bean);
                        }
                        // All converted beans are inserted as detail rows in one call before the
                        // playlist row is written.
                        DBFloatPlayListDetailDaoHelp.insert(getThis(), list);
                        String resultId = "";
                        if (stringBuffer.length() > 0){
                            resultId = stringBuffer.substring(0, stringBuffer.length() - 1);
                        }
                        data = new DBFloatPlaylist(null, "", listname, "", "" + list.size(), resultId, "");
                        DBFloatPlayListDaoHelp.insert(getThis(), data);
                        Toast.makeText(getThis(), "创建并插入成功", Toast.LENGTH_SHORT).show();
                    }
                    // Reached only after a playlist row is inserted, so listeners reload the
                    // playlists; validation failures return or show a toast before this point.
                    EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
                    finish();
                } else {
                    Toast.makeText(getThis(), "播单名过长", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_create_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        //设置切换动画
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        //设置切换动画
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }
}
