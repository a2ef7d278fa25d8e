/*
 * Renders the rows of the user's own playlist and runs its multi-select edit mode. Each bean's
 * isSelect value is the shared state: 0 is normal display, 1 is edit mode unchecked, and 2 is edit
 * mode checked. startManager, selectAll, cancelSelectAll, selectItem and cancelManager rewrite
 * that value and then call notifyDataSetChanged, so getView redraws every row from it.
 * getSelectIds reads the checked ids and deleteList removes rows by id. The more button copies the
 * row into TempData.AudioData and opens MypalyModalCancel with the row attached.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.MypalyModalCancel;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayDetailMineAdapter extends MBaseAdapter<PlaydeatalData.DataBean.ListBean> {
    private FragmentManager fragment;
    private Boolean isBodan;

    public PlayDetailMineAdapter(Context context, List<PlaydeatalData.DataBean.ListBean> list, FragmentManager fragment, Boolean isBodan) {
        super(context, list);
        this.fragment = fragment;
        this.isBodan = isBodan;
    }

    /**
     * Holds a row's child views on the inflated view's tag, so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {

        TextView tv_num;
        TextView tv_title;
        TextView tv_time;
        ImageView iv_righticon;
        ImageView iv_rightshoucang;
        TextView tv_cover_name;
        ImageView iv_ischeck;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled convertView already carries the holder set in the else branch. Every shown
        // field is rewritten below, so nothing from the previously bound row survives.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_playdetail_mine, null);
            holder = new ViewHolder();
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_righticon = (ImageView) convertView.findViewById(R.id.iv_righticon);
            holder.iv_rightshoucang = (ImageView) convertView.findViewById(R.id.iv_rightshoucang);
            holder.tv_cover_name = (TextView) convertView.findViewById(R.id.tv_cover_name);
            holder.iv_ischeck =  (ImageView) convertView.findViewById(R.id.iv_ischeck);
            convertView.setTag(holder);
        }

        PlaydeatalData.DataBean.ListBean  bean = mList.get(position);
        //状态
        int isSelect = bean.getIsSelect();
        // In state 0 the check box is hidden and the index and more button show. Any other state
        // swaps them: 1 draws the unchecked icon and every other value (2 in practice) draws the
        // checked icon.
        if (isSelect ==0){
            holder.iv_ischeck.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.iv_rightshoucang.setVisibility(View.VISIBLE);
        }else {
            holder.iv_ischeck.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.iv_rightshoucang.setVisibility(View.GONE);
            if (isSelect ==1){
                holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_no);
            }else {
                {
                    holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_yes);

                }

            }
        }
        // The playing flag wins over the paused flag, and both blank the number so only the
        // background icon shows. Otherwise the 1-based index is printed, so position 0 displays
        // "1".
        if (mList.get(position).isCheak()) {
            holder.tv_num.setBackgroundResource(R.drawable.icon_playing_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#FC0719"));
        } else if(mList.get(position).isPause()) {

            holder.tv_num.setBackgroundResource(R.drawable.icon_pause_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#CE3838"));
        }else{
            holder.tv_num.setBackgroundResource(R.color.color_fff);
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_num.setText(position+1 + "");
        }

        holder.tv_cover_name.setText(bean.getCover_name());
        holder.iv_righticon.setVisibility(View.GONE);

        holder.tv_title.setText(mList.get(position).getTitle());
        // Listeners are reassigned on every getView call, so a recycled view's click acts on the
        // position it is bound to now.
        holder.iv_rightshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static TempData.AudioData and also passes the full row under "mypaly".
                // The click is logged with the title to both analytics SDKs before the activity
                // starts.
                TempData.AudioData = changeBean(mList.get(position));
                Intent inted = new Intent(mContext, MypalyModalCancel.class);
                Bundle bundled = new Bundle();
                bundled.putSerializable("mypaly", mList.get(position));
                inted.putExtras(bundled);
                MobclickAgent.onEvent(mContext.getApplicationContext(),"myclot_feed_more",mList.get(position).getTitle());
                HashMap<String, Object> databuildp1 = new HashMap<>();
                databuildp1.put("本地播单单条编辑点点点埋点", mList.get(position).getTitle().toString());
                ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "myclot_feed_more", databuildp1);
                mContext.startActivity(inted);
            }
        });

        // This is reachable only while isSelect is nonzero, because in state 0 the check box is
        // GONE.
        holder.iv_ischeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    selectItem(position);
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
     * Flips 1 to 2 and every other value, including 0, to 1.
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
     * Collects the ids of rows in state 2, in list order. Returns an empty list when no row is
     * checked.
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
     * For each id, removes only the first row whose id is equal. The break leaves the loop right
     * after the removal, so shifted indexes are never read. Ids with no matching row are skipped,
     * and one notify covers all removals. Example: rows [a,b,c] with ["c","a"] leave [b].
     */
    public void deleteList(ArrayList<String> oklist){
        for (int i = 0; i < oklist.size(); i++) {
            String delete = oklist.get(i);
            for (int j = 0; j < getCount(); j++) {
                PlaydeatalData.DataBean.ListBean  bean = mList.get(j);
                if (bean.getId().equals(delete)){
                    mList.remove(j);
                    break;
                }
            }

        }
        notifyDataSetChanged();
    }
    /**
     * Copies eight fields (title, id, url, duration, star, share, collect, cover id) into a new
     * RecommendFeed bean. All other fields keep that bean's defaults.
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
