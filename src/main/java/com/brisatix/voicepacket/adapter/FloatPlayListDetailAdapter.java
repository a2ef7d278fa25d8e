/*
 * Binds each clip of a floating-window playlist to a one-line row that shows its title.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;

import java.util.List;

/**
 * Rows of the floating window's playlist: each clip's title.
 */
public class FloatPlayListDetailAdapter extends MBaseAdapter<DBFloatPlayListDetail> {

    public FloatPlayListDetailAdapter(Context context, List<DBFloatPlayListDetail> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, so convertView is cast to one
            // directly, and each bind sets the title and a fixed dark grey text colour.
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView).setText(mList.get(position).getAudio_title());
        ((TextView) convertView).setTextColor(0xFF333333);
        return convertView;
    }
}
