/*
 * Shows the audio entries of one floating-window playlist in a ListView. The playlist's id is
 * looked up as a string through DBFloatPlayListDetailDaoHelp, and the resulting list feeds
 * FloatPlayListDetailAdapter. Tapping an entry posts a PlayerServiceData event on the default
 * EventBus with that entry's audio URL, and playback is left to the event's subscriber. notifyList
 * swaps in another playlist by querying again, and it keeps mList in step with the adapter so that
 * clicks index the list currently shown.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.FloatPlayListDetailAdapter;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FloatPlayListDetail extends RelativeLayout {


    /**
     * Null unless the playlist constructor or notifyList has set it; a null playlist yields an
     * empty list.
     */
    private DBFloatPlaylist mData;
    private RelativeLayout mContainer;
    private ListView lv_playlist_detail;
    private FloatPlayListDetailAdapter mAdapter;
    private List<DBFloatPlayListDetail> mList;
    private Context mContext;



    public FloatPlayListDetail(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public FloatPlayListDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    public FloatPlayListDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatPlayListDetail(Context context, AttributeSet attrs, int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
        init();
    }

    /**
     * Only this constructor supplies a playlist; the others list nothing until notifyList.
     */
    public FloatPlayListDetail(Context context,DBFloatPlaylist data) {
        super(context);
        mData=data;
        mContext=context;
        init();
    }

    /**
     * init data
     */
    private void init() {
        // Inflating with this view as root attaches the layout to it and returns this view, so
        // mContainer is the view itself.
        mContainer = (RelativeLayout) View.inflate(mContext,R.layout.float_playlist_detail,this);


        lv_playlist_detail= (ListView) mContainer.findViewById(R.id.lv_playlist_detail);

        // mData is still null here for every constructor but the playlist one, which gives an
        // empty list.
        mList=queryAudios(mData);

        mAdapter=new FloatPlayListDetailAdapter(mContext,mList);

        lv_playlist_detail.setAdapter(mAdapter);

        lv_playlist_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mList, the same list last handed to the adapter.
                EventBus.getDefault().post( new PlayerServiceData(1,mList.get(i).getAudio_url(),"delay",true));
            }
        });

    }

    private List<DBFloatPlayListDetail>  queryAudios(DBFloatPlaylist data) {
        if (data == null) {
            return new ArrayList<>();
        }
        // The id goes in as a string; for example, id 12 is passed as "12".
        List<DBFloatPlayListDetail> list = DBFloatPlayListDetailDaoHelp.queryBuilder(mContext,data.getId()+"");
        return list;
    }

    public void notifyList(DBFloatPlaylist data) {
        if(null!=mAdapter) {
            // mData and mList change only when an adapter exists, and the adapter receives the
            // same list object that clicks read.
            mData=data;
            mList=queryAudios(mData);
            mAdapter.setList(mList);
        }
    }
}
