/*
 * Backs a list of recommended audio feed items, inflating or reusing one row per item and filling
 * it with cover art, title, duration, a cover-name label and counts. An item whose is_share is "1"
 * and is_unlocked is "0" counts as locked, and then every clickable part opens a share bottom
 * sheet; a successful share triggers shareResult, which reports to the server and flags the item
 * unlocked. Unlocked items open a detail screen, a copy-share dialog or an add-to-list screen, and
 * the row itself toggles playback by posting PlayerServiceData events. The three mLast fields,
 * mirrored into TempData, remember the row most recently started so only one row shows as playing.
 * Each click also logs an event to the Umeng and Zhuge analytics SDKs.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.Add2ListActivity;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.GlideRoundTransform;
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

/**
 * Each element of mList is one feed item, and the position passed to getView is its index into
 * that list.
 */
public class FeedListAdapter extends MBaseAdapter<RecommendFeed.DataBean.ListBean> {

    /**
     * Play-state icon of the row most recently started from this adapter; reset to the play icon
     * when another row starts.
     */
    private ImageView mLastView;
    /**
     * Item most recently started here; its playing flag is cleared when a different row starts
     * playing.
     */
    private RecommendFeed.DataBean.ListBean mLastData;
    /**
     * Animation view of that row; its frame animation is stopped and replaced by a still frame
     * when another row starts.
     */
    private ImageView mLastAnime;

    /**
     * Receives the position of a row right after it starts playing, through showSBTips.
     */
    interface PositionCallBack {
        void callBack(int position);
    }

    private PositionCallBack pos;

    /**
     * Holds a single listener; a later call replaces it, and null means no callback is made.
     */
    public void setPostionCallBack(PositionCallBack pos) {
        this.pos = pos;
    }

    public FeedListAdapter(Context context, List<RecommendFeed.DataBean.ListBean> list) {
        super(context, list);
    }

    /**
     * A recycled convertView keeps whatever the previous row set, so every visible property and
     * listener is reassigned below, whichever item the view last showed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A reused view already carries its ViewHolder as its tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_recommend_feed, null);
            holder = new ViewHolder();
            holder.iv_feed = (ImageView) convertView.findViewById(R.id.iv_feed);
            holder.iv_play_state = (ImageView) convertView.findViewById(R.id.iv_play_state);
            holder.iv_feed_anime = (ImageView) convertView.findViewById(R.id.iv_feed_anime);
            holder.tv_feed_class = (TextView) convertView.findViewById(R.id.tv_feed_class);
            holder.tv_feed_content = (TextView) convertView.findViewById(R.id.tv_feed_content);
            holder.tv_feed_time = (TextView) convertView.findViewById(R.id.tv_feed_time);
            holder.tv_audio_name = (TextView) convertView.findViewById(R.id.tv_audio_name);
            holder.tv_feed_zan = (TextView) convertView.findViewById(R.id.tv_feed_zan);
            holder.tv_feed_share = (TextView) convertView.findViewById(R.id.tv_feed_share);
            holder.tv_feed_fav = (TextView) convertView.findViewById(R.id.tv_feed_fav);
            holder.iv_item_share_use = (ImageView) convertView.findViewById(R.id.iv_item_share_use);
            convertView.setTag(holder);
        }
        final RecommendFeed.DataBean.ListBean data = mList.get(position);
        // The class label is hidden for every item.
        holder.tv_feed_class.setVisibility(View.GONE);
        Glide.with(mContext)
                .load(data.getCover_pic())
                .transform(new GlideRoundTransform(mContext))
                .placeholder(R.drawable.icon_roud_placeholder)
                .error(R.drawable.icon_roud_error)
                .dontAnimate()
                .into(holder.iv_feed);
        holder.tv_feed_content.setText(data.getTitle());
        // Duration is shown with a trailing double quote, so a duration of 12 reads as 12".
        holder.tv_feed_time.setText(data.getDuration() + "\"");
        holder.tv_audio_name.setText(data.getCover_name());
        // Label backgrounds cycle by position in steps of three: position 0 gets bg_audio_name, 4
        // gives 4 % 3 = 1 and gets bg_audio_name2, 5 gets bg_audio_name3.
        if (position % 3 == 0) {
            holder.tv_audio_name.setBackgroundResource(R.drawable.bg_audio_name);
        } else if (position % 3 == 1) {
            holder.tv_audio_name.setBackgroundResource(R.drawable.bg_audio_name2);
        } else {
            holder.tv_audio_name.setBackgroundResource(R.drawable.bg_audio_name3);
        }
        // Both flags are read once at bind time and captured by the click listeners below, so a
        // listener keeps these values until the row is bound again.
        final String isShare = data.getIs_share();
        final String isUnlock = data.getIs_unlocked();
        // The share-to-use marker appears only on locked items; any other combination of the two
        // strings, null included, hides it.
        if ("1".equals(isShare) && "0".equals(isUnlock)) {
            holder.iv_item_share_use.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_share_use.setVisibility(View.GONE);
        }
        RecommendFeed.DataBean.ListBean.ShareInfoBean share_info = data.getShare_info();
        // A fresh share bean is built for every bind; when the item has no share_info its fields
        // are simply left unset.
        final PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
        if (share_info != null) {
            shareBean.setTitle(share_info.getTitle());
            shareBean.setPic_url(share_info.getPic_url());
            shareBean.setH5_url(share_info.getH5_url());
            shareBean.setDesc(share_info.getDesc());
        }
        // Tapping the cover-name label: a locked item opens the share sheet, otherwise the play
        // detail screen opens for the item's cover_id.
        holder.tv_audio_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    // The share callback passes the captured id, cover_id and position to
                    // shareResult, which contacts the server only when isSuccess is true.
                    CustomBottomSheetDialogFragment dialogFragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            shareResult(isSuccess, data.getId(), data.getCover_id(), position);
                        }
                    }, true);
                    // mContext must be a FragmentActivity here, because the dialog needs its
                    // support fragment manager.
                    dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", mList.get(position).getTitle());
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("推荐页feed被锁条目的整体点击", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                } else {
                    Intent intentDetail = new Intent(mContext, PlayDeatalActivity.class);
                    intentDetail.putExtra("list_id", data.getCover_id());
                    mContext.startActivity(intentDetail);
                    //推荐页播单文字标签
                    if (mList.get(position).isUnlockSuccess()) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_otag", mList.get(position).getTitle());
                        HashMap<String, Object> temp = new HashMap<>();
                        temp.put("推荐页feed被锁条目的整体点击", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_otag", temp);
                    } else {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_tag", mList.get(position).getTitle());
                        HashMap<String, Object> temp = new HashMap<>();
                        temp.put("推荐页feed非分享播单标签", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_tag", temp);

                    }

                }

            }
        });
        // Like, share and collect counts are set as strings directly from the item.
        holder.tv_feed_zan.setText(data.getStar());
        holder.tv_feed_share.setText(data.getShare());
        holder.tv_feed_fav.setText(data.getCollect());

        // Share button: a locked item gets the unlock share sheet, an unlocked one the copy-share
        // dialog.
        holder.tv_feed_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    CustomBottomSheetDialogFragment dialogFragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            shareResult(isSuccess, data.getId(), data.getCover_id(), position);
                        }
                    }, true);
                    dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", mList.get(position).getTitle());
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("推荐页feed被锁条目的整体点击", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                } else {
                    // The row is placed in the static TempData.AudioData just before the
                    // argument-less CopyShareFragment is shown.
                    TempData.AudioData = mList.get(position);
                    CopyShareFragment copyShareFragment = new CopyShareFragment();
                    copyShareFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "Dialog");
                    if (mList.get(position).isUnlockSuccess()) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_oshare", mList.get(position).getTitle());
                        HashMap<String, Object> temp = new HashMap<>();
                        temp.put("推荐页feed分享后条目的分享按钮", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_oshare", temp);
                    } else {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_share", mList.get(position).getTitle());
                        HashMap<String, Object> temp = new HashMap<>();
                        temp.put("推荐页feed非分享条目的分享按钮", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_share", temp);
                    }

                }
            }
        });
        // Locked items always show the lock icon, and their animation view is not touched in that
        // branch.
        if ("1".equals(isShare) && "0".equals(isUnlock)) {
            holder.iv_play_state.setImageResource(R.drawable.icon_audio_lock);
        } else {
            // The icon and animation are rebuilt from the item's playing flag, so a recycled row
            // cannot keep the previous item's animation running.
            if (data.isPlaying()) {
                holder.iv_play_state.setImageResource(R.drawable.icon_audio_pause);
                holder.iv_feed_anime.setImageResource(R.drawable.anime_playing);
                ((AnimationDrawable) holder.iv_feed_anime.getDrawable()).start();

            } else {
                holder.iv_play_state.setImageResource(R.drawable.icon_audio_play);
                // The drawable is checked before stop because it may already be the still frame
                // rather than an animation.
                Drawable d = holder.iv_feed_anime.getDrawable();
                if (d instanceof AnimationDrawable) {
                    ((AnimationDrawable) holder.iv_feed_anime.getDrawable()).stop();
                }
                holder.iv_feed_anime.setImageResource(R.drawable.frame3);

            }
        }
        // Collect button: locked items get the share sheet, unlocked items open the add-to-list
        // screen.
        holder.tv_feed_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    CustomBottomSheetDialogFragment dialogFragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            shareResult(isSuccess, data.getId(), data.getCover_id(), position);
                        }
                    }, true);
                    dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", mList.get(position).getTitle());
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("推荐页feed被锁条目的整体点击", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                } else {
                    Intent intent = new Intent(mContext, Add2ListActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole item, not just its id, is serialized into the bundle under the key
                    // audio_id.
                    bundle.putSerializable("audio_id", mList.get(position));
                    intent.putExtras(bundle);
                    if (mList.get(position).isUnlockSuccess()) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_oclot", mList.get(position).getTitle());
                        HashMap<String, Object> temp = new HashMap<>();
                        temp.put("推荐页feed分享后条目的收藏按钮", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_oclot", temp);
                    } else {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_clot", mList.get(position).getTitle());
                        HashMap<String, Object> temp = new HashMap<>();
                        temp.put("推荐页feed非分享条目的收藏按钮", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_clot", temp);
                    }
                    mContext.startActivity(intent);
                }
            }
        });
        // Tapping the row itself toggles playback for unlocked items and opens the share sheet for
        // locked ones.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    CustomBottomSheetDialogFragment dialogFragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            shareResult(isSuccess, data.getId(), data.getCover_id(), position);
                        }
                    }, true);
                    dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", mList.get(position).getTitle());
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("推荐页feed被锁条目的整体点击", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                } else {
                    // A playing row is stopped: its icon, flag and animation go back to the idle
                    // state and a PlayerServiceData with code 2 and the item's URL is posted.
                    if (data.isPlaying()) {
                        holder.iv_play_state.setImageResource(R.drawable.icon_audio_play);
                        data.setPlaying(false);
                        Drawable d = holder.iv_feed_anime.getDrawable();
                        if (d instanceof AnimationDrawable) {
                            ((AnimationDrawable) holder.iv_feed_anime.getDrawable()).stop();
                            holder.iv_feed_anime.setImageResource(R.drawable.frame3);
                        }
                        // EventBus delivers this to whatever subscriber handles the player; the
                        // adapter gets no reply.
                        EventBus.getDefault().post(new PlayerServiceData(2, data.getUrl()));
                    } else {
                        // Before starting the new row, the previously started row is reset, which
                        // keeps at most one item flagged as playing through this adapter. On the
                        // first play all three fields are null and the step is skipped.
                        if (mLastData != null && mLastView != null && mLastAnime != null) {
                            mLastView.setImageResource(R.drawable.icon_audio_play);
                            mLastData.setPlaying(false);
                            Drawable d = mLastAnime.getDrawable();
                            if (d instanceof AnimationDrawable) {
                                ((AnimationDrawable) mLastAnime.getDrawable()).stop();
                                mLastAnime.setImageResource(R.drawable.frame3);
                            }
                        }
                        // The new row switches to the pause icon, is flagged playing, and a
                        // PlayerServiceData with code 1 and its URL is posted.
                        holder.iv_play_state.setImageResource(R.drawable.icon_audio_pause);
                        data.setPlaying(true);
                        EventBus.getDefault().post(new PlayerServiceData(1, data.getUrl()));
                        holder.iv_feed_anime.setImageResource(R.drawable.anime_playing);
                        ((AnimationDrawable) holder.iv_feed_anime.getDrawable()).start();
                        // The new row becomes the one to reset on the next play; TempData receives
                        // the same three references so code outside this adapter can reach them.
                        mLastView = holder.iv_play_state;
                        mLastData = data;
                        mLastAnime = holder.iv_feed_anime;
                        TempData.mLastAnime = holder.iv_feed_anime;
                        TempData.mLastData = data;
                        TempData.mLastView = holder.iv_play_state;
                        if (mList.get(position).isUnlockSuccess()) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_oplay", mList.get(position).getTitle());
                            HashMap<String, Object> temp = new HashMap<>();
                            temp.put("推荐页feed分享后播放", mList.get(position).getTitle().toString());
                            ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_oplay", temp);
                        } else {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_play", mList.get(position).getTitle());
                            HashMap<String, Object> temp = new HashMap<>();
                            temp.put("推荐页feed非分享播放", mList.get(position).getTitle().toString());
                            ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_play", temp);
                        }
                        // The position listener is called only on this start-playing path, after
                        // the analytics are logged.
                        showSBTips(position);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Forwards the position to the registered PositionCallBack, doing nothing when none is set.
     */
    private void showSBTips(int position) {
        if (pos != null) {
            pos.callBack(position);
        }
    }

    /**
     * Runs when the share sheet reports its outcome; a false result does nothing.
     */
    private void shareResult(boolean isSuccess, String id, String cover_id, int position) {
        if (isSuccess) {
            // The request parameters are audio_id set to the item id and type set to "1"; TreeMap
            // keeps the keys in sorted order.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("audio_id", id);
            map.put("type", "1");
            // On network failure nothing changes, so the item stays locked and unlockSuccess stays
            // false.
            HttpClient.post(HttpConfig.SERVER + "/audio/share", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response body is parsed into a list of maps, and only the first entry's
                    // code is examined.
                    String string = response.body().string();
                    ArrayList<Map<String, String>> listMapByJson = JSONUtils.getListMapByJson(string);
                    // An empty parsed list counts as no success, and the item is not flagged.
                    if (listMapByJson.size() > 0) {
                        if ("200".equals(listMapByJson.get(0).get("code"))) {
                            // On code "200" a ShareUnlock event carries the position and cover_id
                            // to subscribers, and the item at that position is flagged as
                            // unlocked.
                            EventBus.getDefault().post(new ShareUnlock(true, position, cover_id));
                            mList.get(position).setUnlockSuccess(true);

                        }
                    }
                }
            });
        }
    }

    /**
     * Prepends newer items and refreshes the list; positions of existing items shift up by the
     * size of the new list, so prepending 5 items moves the old item at 0 to 5.
     */
    public void addBefore(List<RecommendFeed.DataBean.ListBean> list) {
        // The null check lets this be the first load when the adapter was built with no list.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView iv_feed;
        ImageView iv_feed_anime;
        ImageView iv_play_state;
        ImageView iv_item_share_use;
        TextView tv_feed_class;
        TextView tv_feed_content;
        TextView tv_feed_time;
        TextView tv_audio_name;
        TextView tv_feed_zan;
        TextView tv_feed_share;
        TextView tv_feed_fav;
    }

    /**
     * Returns the adapter's own list object, so changes made to it through this reference show up
     * in the adapter after notifyDataSetChanged.
     */
    public List<RecommendFeed.DataBean.ListBean> getList() {
        return mList;
    }
}
