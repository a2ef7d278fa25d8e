/*
 * Binds each cover to a row with its rounded picture, name and content count; tapping a row opens
 * PlayDeatalActivity for that cover.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.AllplayerData;
import com.brisatix.voicepacket.utils.GlideCornerTransform;

import java.util.List;

/**
 * Rows of all covers: picture, name and clip count; a tap opens the cover's detail.
 */
public class AllPlayerAdapter extends MBaseAdapter<AllplayerData.DataBean.ListBean> {

    /**
     * The rows need neither the fragment manager nor the playlist flag that the screen hands on.
     */
    public AllPlayerAdapter(Context context, List<AllplayerData.DataBean.ListBean> list, FragmentManager fragment, Boolean isBodan) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_allplayer, null);
        }
        final AllplayerData.DataBean.ListBean data = mList.get(position);
        // Glide shows the placeholder while loading, applies GlideCornerTransform with 8, and
        // skips the fade animation.
        Glide.with(mContext).load(data.getPic()).transform(new GlideCornerTransform(mContext, 8))
                .placeholder(R.drawable.icon_iv_fail).dontAnimate().into((ImageView) convertView.findViewById(R.id.iv_cover));
        ((TextView) convertView.findViewById(R.id.tv_cover_name)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.tv_cover_count)).setText(data.getAudio_num() + "条内容");
        // The listener is set again on each bind, so a recycled row opens the cover it now shows;
        // data is final so the listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayDeatalActivity.class);
                // The cover's id goes to the detail screen as the "list_id" extra.
                intent.putExtra("list_id", data.getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
