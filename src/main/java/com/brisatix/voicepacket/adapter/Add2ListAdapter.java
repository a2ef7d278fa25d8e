/*
 * Binds each stored playlist to a two-line row, with the name on the first line and the clip count
 * on the second.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import java.util.List;

/**
 * Rows of the local playlists: each playlist's name and how many clips it holds.
 */
public class Add2ListAdapter extends MBaseAdapter<DBFloatPlaylist> {

    public Add2ListAdapter(Context context, List<DBFloatPlaylist> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 supplies text1 and text2, and a recycled row skips inflation.
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        }
        // list_count is stored as text, so it is joined to the "首" suffix as it is.
        DBFloatPlaylist data = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.getList_name());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(data.getList_count() + "首");
        return convertView;
    }
}
