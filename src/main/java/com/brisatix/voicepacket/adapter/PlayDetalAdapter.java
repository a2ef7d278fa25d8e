/*
 * Renders the rows of a playlist detail list and runs the same multi-select edit mode as the
 * own-playlist adapter. Each bean's isSelect value is 0 for normal, 1 for unchecked and 2 for
 * checked, and the bulk methods rewrite it and then notify so getView redraws. isBodan picks the
 * row actions. When true, the share icon is hidden and the right button opens MypalyModalCancel.
 * When false, share shows a CopyShareFragment dialog and collect opens Add2ListActivity.
 * getSelectIds and getSelect hand the checked rows to the caller.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.Add2ListActivity;
import com.brisatix.voicepacket.MypalyModalCancel;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayDetalAdapter extends MBaseAdapter<PlaydeatalData.DataBean.ListBean> {
    /**
     * The manager that getView's share click uses to show the CopyShareFragment dialog.
     */
    private FragmentManager fragment;
    /**
     * Read in getView to pick icon visibility, and again at click time to pick the collect
     * button's branch.
     */
    private Boolean isBodan;

    public PlayDetalAdapter(Context context, List<PlaydeatalData.DataBean.ListBean> list, FragmentManager fragment, Boolean isBodan) {
        super(context, list);
        this.fragment = fragment;
        this.isBodan = isBodan;
    }

    /**
     * Holds a row's child views on the view's tag so that recycled rows reuse them.
     */
    private class ViewHolder {

        TextView tv_num;
        TextView tv_title;
        TextView tv_time;
        ImageView iv_righticon;
        ImageView iv_rightshoucang;
        ImageView iv_ischeck;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_playdetail, null);
            holder = new ViewHolder();
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_righticon = (ImageView) convertView.findViewById(R.id.iv_righticon);
            holder.iv_rightshoucang = (ImageView) convertView.findViewById(R.id.iv_rightshoucang);
            holder.iv_ischeck =  (ImageView) convertView.findViewById(R.id.iv_ischeck);
            convertView.setTag(holder);
        }

        PlaydeatalData.DataBean.ListBean  bean = mList.get(position);
        //状态
        int isSelect = bean.getIsSelect();
        // In normal state both right buttons show. In edit mode the check box replaces the index
        // and both buttons, drawing unchecked for 1 and checked for any other nonzero value.
        if (isSelect ==0){
            holder.iv_ischeck.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.iv_rightshoucang.setVisibility(View.VISIBLE);
            holder.iv_righticon.setVisibility(View.VISIBLE);
        }else {
            holder.iv_ischeck.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.iv_rightshoucang.setVisibility(View.GONE);
            holder.iv_righticon.setVisibility(View.GONE);
            if (isSelect ==1){
                holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_no);
            }else {
                {
                    holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_yes);

                }

            }
        }
        // Playing takes precedence over paused, and each hides the number behind an icon.
        // Otherwise position+1 is printed, so row 0 reads "1".
        if (mList.get(position).isCheak()) {
            holder.tv_num.setBackgroundResource(R.drawable.icon_playing_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#CE3838"));
        } else if(mList.get(position).isPause()) {

            holder.tv_num.setBackgroundResource(R.drawable.icon_pause_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#CE3838"));
        }else{
            holder.tv_num.setBackgroundResource(R.color.color_fff);
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_num.setText(position+1 + "");
        }

        // This runs after the state block. With isBodan true, the share icon is hidden even in
        // normal state. With false, only the images are set and the visibility from the state
        // block stands.
        if (isBodan){
            holder.iv_righticon.setVisibility(View.GONE);
        }else {
            holder.iv_righticon.setImageResource(R.drawable.icon_playshare_deep);
            holder.iv_rightshoucang.setImageResource(R.drawable.icon_paly_shoucang);
        }
        // The listener is reset on every getView call, so a recycled view shares the row it is
        // currently bound to.
        holder.iv_righticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("onClick: 'jinblai", "为何进不来");
                // The local variable shadows the field, so the manager is reached as
                // PlayDetalAdapter.this.fragment. After showing the dialog, the click stores a
                // converted copy of the row in TempData.AudioData and logs the title to both
                // analytics SDKs.
                CopyShareFragment fragment  = new CopyShareFragment();
                fragment.show(PlayDetalAdapter.this.fragment, "Dialog");
                TempData.AudioData =  changeBean(mList.get(position));
                MobclickAgent.onEvent(mContext,"bag_feed_share",mList.get(position).getTitle());
                HashMap<String, Object> databuildp = new HashMap<>();
                databuildp.put("网络播单分享",mList.get(position).getTitle().toString());
                ZhugeSDK.getInstance().track(mContext, "bag_feed_share", databuildp);

            }
        });

        holder.tv_title.setText(mList.get(position).getTitle());
        holder.iv_rightshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isBodan is false, a RecommendFeed bean is built with more fields than
                // changeBean copies: category id, cover pic taken from getPic, and cover name. It
                // is passed under "audio_id" to Add2ListActivity.
                if (!isBodan) {

                    RecommendFeed.DataBean.ListBean  bean = new RecommendFeed.DataBean.ListBean();
                    PlaydeatalData.DataBean.ListBean  mbean = mList.get(position);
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
                    Intent intent = new Intent(mContext, Add2ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_id", bean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                } else {
                    // When isBodan is true, TempData.AudioData is set and the full row goes under
                    // "mypaly" to MypalyModalCancel. Here the analytics events are sent after
                    // startActivity.
                    TempData.AudioData = changeBean(mList.get(position));
                    Intent inted = new Intent(mContext,MypalyModalCancel.class);
                    Bundle bundled = new Bundle();
                    bundled.putSerializable("mypaly",mList.get(position));
                    inted.putExtras(bundled);
                    mContext.startActivity(inted);
                    MobclickAgent.onEvent(mContext,"bag_feed_clot",mList.get(position).getTitle());
                    HashMap<String, Object> databuildp1 = new HashMap<>();
                    databuildp1.put("网络播单收藏",mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext, "bag_feed_clot", databuildp1);
                }
            }
        });

        return convertView;
    }

    //开启编辑状态
    public void startManager(){
        EventBus.getDefault().post(new PlayerServiceData(4, "stop"));
        for (int i = 0; i < getCount(); i++) {
             PlaydeatalData.DataBean.ListBean  bean = mList.get(i);
            bean.setIsSelect(1);
            bean.setCheak(false);
            bean.setPause(false);

        }
        notifyDataSetChanged();
    }
    //全选
    public void selectAll(){
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean  bean = mList.get(i);
            bean.setIsSelect(2);
        }
        notifyDataSetChanged();
    }
    //按位置删除单条
    public void remove(int position){
        mList.remove(position);
        notifyDataSetChanged();
    }
    //按位置添加单条
    public void insert(PlaydeatalData.DataBean.ListBean item,int index){
        mList.add(index ,item);
        notifyDataSetChanged();
    }
    //取消编辑
    public void cancelManager(){
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean  bean = mList.get(i);
            bean.setIsSelect(0);
        }
        notifyDataSetChanged();
    }

    //取消全选
    public void cancelSelectAll(){
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean  bean = mList.get(i);
            bean.setIsSelect(1);
        }
        notifyDataSetChanged();

    }

    /**
     * Example toggle: 1 becomes 2, and 2 becomes 1. Any other value, including 0, becomes 1.
     */
    public void selectItem(int index){
        PlaydeatalData.DataBean.ListBean  bean = mList.get(index);
        int isSelect = bean.getIsSelect();
        if (isSelect ==1){
            bean.setIsSelect(2);
        }else{
            bean.setIsSelect(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the ids of rows in state 2 in list order, or an empty list when none are checked.
     */
    public ArrayList<String> getSelectIds(){
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean  bean = mList.get(i);
            if (bean.getIsSelect()==2){
                strings.add(bean.getId());
            }
        }
        return strings;
    }
    /**
     * Returns the adapter's own bean objects rather than copies, so changes made through the
     * result show in the list. Order and empty-list behaviour match getSelectIds.
     */
    public ArrayList<PlaydeatalData.DataBean.ListBean> getSelect(){
        ArrayList<PlaydeatalData.DataBean.ListBean > strings = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean  bean = mList.get(i);
            if (bean.getIsSelect()==2){
                strings.add(bean);
            }
        }
        return strings;
    }
    /**
     * Builds the RecommendFeed form stored in TempData.AudioData, copying only title, id, url,
     * duration, star, share, collect and cover id. Category, cover pic and cover name stay unset.
     */
    private RecommendFeed.DataBean.ListBean changeBean(PlaydeatalData.DataBean.ListBean bean){
        RecommendFeed.DataBean.ListBean  listBean = new RecommendFeed.DataBean.ListBean();
        listBean.setTitle(bean.getTitle());
        listBean.setId(bean.getId());
        listBean.setUrl(bean.getUrl());
        listBean.setDuration(bean.getDuration());
        listBean.setStar(bean.getStar());
        listBean.setShare(bean.getShare());
        listBean.setCollect(bean.getCollect());
        listBean.setCover_id(bean.getCover_id());
        return listBean;
    }

}
