/*
 * Shows recommended play lists as cards, each with a rounded cover, a name, a content count, a
 * share-to-unlock badge and a "new" badge. A click opens a share sheet for a locked item, opens
 * AllPlayerAcitivity for a trailing item named "全部", or opens PlayDeatalActivity by id, and every
 * click also logs a "dis_tab" event to MobclickAgent and ZhugeSDK. A reported successful share
 * makes shareResult post to the server's /audio/share endpoint. On a "200" reply it posts a
 * ShareUnlock event and marks the item unlocked, so later clicks on it log the unlocked event.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.AllPlayerAcitivity;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.GlideCornerTransform;
import com.brisatix.voicepacket.utils.JSONUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecommendRVAdapter extends RecyclerView.Adapter<RecommendRVAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Assigned by reference in the constructor and in addList, and returned as-is by getList, so
     * setUnlockSuccess in shareResult changes the caller's own item objects.
     */
    private List<RecommendData.DataBean.PlayCoversBean> mList;
    /**
     * The view fields are filled in by onCreateViewHolder after construction, not by this
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_header_bg,iv_share_use,iv_name_new,iv_lock_cover;
        TextView tv_header_name;
        TextView tv_num_name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RecommendRVAdapter(Context context, List<RecommendData.DataBean.PlayCoversBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params while RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_header, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_header_bg= (ImageView) view.findViewById(R.id.iv_header_bg);
        viewHolder.tv_header_name= (TextView) view.findViewById(R.id.tv_header_name);
        viewHolder.tv_num_name= (TextView) view.findViewById(R.id.tv_num_name);
        viewHolder.iv_share_use= (ImageView) view.findViewById(R.id.iv_share_use);
        viewHolder.iv_name_new= (ImageView) view.findViewById(R.id.iv_name_new);
        viewHolder.iv_lock_cover= (ImageView) view.findViewById(R.id.iv_lock_cover);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Object picValue = mList.get(position).getPic();
        // The fixed icon needs both the last position and the name "全部"; an item with that name
        // anywhere else loads its own pic here, yet still gets the "更多播单" label below.
        if (mList != null && position == mList.size() - 1 && "全部".equals(mList.get(position).getName())) {
            // 更多数据（最后一条）固定图标
            Glide.with(mContext).load(R.drawable.icon_all).transform(new GlideCornerTransform(mContext,8)).dontAnimate().into(holder.iv_header_bg);

        }else{
            // 正常数据
            Glide.with(mContext).load(TextUtils.isEmpty((CharSequence) picValue)?R.drawable.icon_all:picValue)
                    .transform(new GlideCornerTransform(mContext,8)).placeholder(R.drawable.icon_iv_fail).dontAnimate().into(holder.iv_header_bg);
        }
            // This label check uses the name alone, unlike the icon check above.
            if ("全部".equals(mList.get(position).getName())){
                //给“更多”专门设置
                holder.tv_header_name.setText("更多播单");
                holder.tv_header_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_2ba7ff));
                holder.tv_num_name.setBackgroundResource(R.color.color_00000000);
        }else{
            // 正常数据
            holder.tv_header_name.setText(mList.get(position).getName());
            holder.tv_header_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
            holder.tv_num_name.setBackgroundResource(R.drawable.item_recommend_header_name);
        }

        String audio_num= mList.get(position).getAudio_num();
        // A null or empty count clears the text so a reused card shows nothing stale; "12" becomes
        // "12条内容".
        if (TextUtils.isEmpty(audio_num)){
            holder.tv_num_name.setText("");
        }else {
            holder.tv_num_name.setText(audio_num+"条内容");
        }
        final String isShare = mList.get(position).getIs_share();
        final String tagId = mList.get(position).getTag_id();
        final String isUnlocked = mList.get(position).getIs_unlocked();  // 0 未解锁
        // The badge shows only for is_share "1" with is_unlocked "0"; any other value, null
        // included, hides it.
        if ("1".equals(isShare) && "0".equals(isUnlocked)) {  //解锁按钮事件
            holder.iv_share_use.setVisibility(View.VISIBLE);
        }else {
            holder.iv_share_use.setVisibility(View.GONE);
        }
        // Only a tag_id of "1" shows the badge; any other value, null included, hides it.
        if ("1".equals(tagId)){ // 新前缀
            holder.iv_name_new.setVisibility(View.VISIBLE);
        }else {
            holder.iv_name_new.setVisibility(View.GONE);
        }
        // The listener captures position and the three flags as they were at bind time, so a later
        // change to the list is seen only after the card is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isShare) && "0".equals(isUnlocked)) {  //解锁按钮事件
                    // Copies the four share fields into the detail screen's ShareBean type, which
                    // is what the dialog takes.
                    RecommendData.DataBean.PlayCoversBean.ShareBean share = mList.get(position).getShare();
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    // The context cast below means this adapter must be built with a
                    // FragmentActivity, or a click on a locked item throws ClassCastException.
                    new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            // Hands over the item's id together with the bind-time position, so a
                            // later success updates that same slot.
                            shareResult(isSuccess,mList.get(position).getId(), position);
                        }
                    }, true).show(((FragmentActivity) mContext).getSupportFragmentManager(), "abc");
                    // 友盟统计
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_bag_lock", mList.get(position).getName());
                    // The same click is logged twice: once to MobclickAgent by name, once to
                    // ZhugeSDK with a one-entry property map.
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("分享后解锁的播单",mList.get(position).getName().toString());

                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(),"dis_bag_lock",temp);

                }else{     // 更多、正常播单跳转
                    // Like the icon, "more" is the last position when it is named "全部".
                    if (position == mList.size() - 1 && "全部".equals(mList.get(position).getName())) {// 更多 播单跳转
                        Intent intentList = new Intent(mContext, AllPlayerAcitivity.class);
                        intentList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MobclickAgent.onEvent(mContext.getApplicationContext(),"dis_bag_all"); //全部按钮统计
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(),"dis_bag_all");
                        mContext.startActivity(intentList);
                    }else if(!TextUtils.isEmpty(mList.get(position).getId())){ // 正常播单跳转
                        Intent intentDetail = new Intent(mContext, PlayDeatalActivity.class);
                        intentDetail.putExtra("list_id", mList.get(position).getId());
                        intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The flag is set only by shareResult, so it picks "dis_bag_open" for
                        // items unlocked by sharing here and "dis_bag" for all others.
                        if (mList.get(position).isUnlockSuccess()){//已经解锁过，直接进入详情页
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_bag_open", mList.get(position).getName());
                            HashMap<String, Object> temp = new HashMap<>(); // 分享解锁后的播单
                            temp.put("已经分享解锁的播单",mList.get(position).getName().toString());
                            ZhugeSDK.getInstance().track(mContext.getApplicationContext(),"dis_bag_open",temp);
                        }else {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_bag", mList.get(position).getName());
                            HashMap<String, Object> temp = new HashMap<>();//非分享解锁，点击进入详情页
                            temp.put("非分享后解锁的播单",mList.get(position).getName().toString());
                            ZhugeSDK.getInstance().track(mContext.getApplicationContext(),"dis_bag",temp);
                        }
                        mContext.startActivity(intentDetail);
                    }
                }
                // Runs after every branch, the share sheet included, so each click gives one
                // "dis_tab" event on top of any branch event.
                MobclickAgent.onEvent(mContext.getApplicationContext(),"dis_tab",mList.get(position).getName());
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("点击播单",mList.get(position).getName().toString());
                ZhugeSDK.getInstance().track(mContext.getApplicationContext(),"dis_tab",temp);



            }
        });
    }

    /**
     * A false result does nothing, and a network failure is ignored, so the item stays locked with
     * no message.
     */
    private void shareResult(boolean isSuccess,final String audioId,final int position) {
        /**
         * 分享后解锁
         */
        if (isSuccess) { // 分享成功，解锁
            // TreeMap keeps the request parameters in sorted key order.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("audio_id", audioId);
            map.put("type","2");
            HttpClient.post(HttpConfig.SERVER + "/audio/share", map, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read once here and then parsed as a JSON list of maps.
                    String string = response.body().string();
                    ArrayList<Map<String, String>> mapList = JSONUtils.getListMapByJson(string);
                    // Unlocking needs a non-empty list whose first map has code "200"; an empty
                    // list or any other code leaves the item locked.
                    if (mapList.size() > 0 && "200".equals(mapList.get(0).get("code"))) {// 分享解锁成功
                        EventBus.getDefault().post(new ShareUnlock(false,position,audioId));
                        // Only the flag changes here; nothing in this class calls notify, so the
                        // card keeps its badge until it is rebound.
                        mList.get(position).setUnlockSuccess(true); // 标记已解锁
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public void addList(List<RecommendData.DataBean.PlayCoversBean> list) {
        // Swaps in the caller's list without copying and redraws every row.
        mList = list;
        notifyDataSetChanged();
    }

    public List<RecommendData.DataBean.PlayCoversBean> getList() {
        // Returns the live list, so outside edits show up at the next bind.
        return mList;
    }
}
