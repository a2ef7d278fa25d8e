/*
 * Static helpers over the audio-detail table; each call fetches the DAO fresh from
 * DBManager.getDaoSession(context). The batch insert turns feed items into detail rows and skips
 * any audio id that isExists already finds through a where-query. The playlist lookup reads a
 * playlist row's comma-separated audio id list and resolves each id to its detail row, keeping the
 * list's order.
 */
package com.brisatix.voicepacket.dbmanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brisatix.voicepacket.dao.DBFloatPlayListDetailDao;
import com.brisatix.voicepacket.dao.DBFloatPlaylistDao;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DBFloatPlayListDetailDaoHelp {
    /**
     * Returns all detail rows matching the condition, as an empty list when none match.
     */
    public static List<DBFloatPlayListDetail> queryBuilder(Context context, WhereCondition where) {
        DBFloatPlayListDetailDao dbFloatPlayListDetailDao = DBManager.getDaoSession(context).getDBFloatPlayListDetailDao();
        List<DBFloatPlayListDetail> list = dbFloatPlayListDetailDao.queryBuilder().where(where).list();
        return list;
    }

    public static void insert(Activity context, DBFloatPlayListDetail data) {

        DBFloatPlayListDetailDao dbFloatPlayListDetailDao = DBManager.getDaoSession(context).getDBFloatPlayListDetailDao();
        dbFloatPlayListDetailDao.insert(data);
    }

    /**
     * Each item costs one lookup plus an insert. Because every insert is written before the next
     * isExists check, a duplicate id later in the same dataList is skipped too. Note that the
     * cover picture is stored in audio_ps.
     */
    public static void insert(Activity context, List<RecommendFeed.DataBean.ListBean> dataList) {
        for (RecommendFeed.DataBean.ListBean temp : dataList) {
            if (!isExists(context, temp.getId())) {
                DBFloatPlayListDetail data = new DBFloatPlayListDetail();
                data.setAudio_id(temp.getId());
                data.setAudio_title(temp.getTitle());
                data.setAudio_url(temp.getUrl());
                data.setAudio_cover_id(temp.getCover_id());
                data.setAudio_ps(temp.getCover_pic());
                data.setAudio_cover_name(temp.getCover_name());
                data.setAudio_category_id(temp.getCategory_id());
                data.setAudio_category_name(temp.getCategory_name());
                DBFloatPlayListDetailDao dbFloatPlayListDetailDao = DBManager.getDaoSession(context).getDBFloatPlayListDetailDao();
                dbFloatPlayListDetailDao.insert(data);
            }
        }
    }

    /**
     * 查看该推荐数据是否已经存在于数据库中
     *
     * @param context
     * @param audioId
     * @return
     */
    public static boolean isExists(Context context, String audioId) {
        // Matches on audio id only; one or more matching rows count as existing.
        List<DBFloatPlayListDetail> dataList = DBFloatPlayListDetailDaoHelp.queryBuilder(context, DBFloatPlayListDetailDao.Properties.Audio_id.eq(audioId));
        if (dataList != null && dataList.size() > 0) {
            Log.i("WLVP", "audio already existed");
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns null when no playlist has this id, but an empty list when the playlist exists and
     * none of its ids has a detail row, so callers must handle both. Example: list_audio
     * "a1,a2,a3" with only a1 and a3 stored yields [a1, a3].
     */
    public static List<DBFloatPlayListDetail> queryBuilder(Context context, String play_list_id) {
        List<DBFloatPlayListDetail> audioList = new ArrayList<>();
        List<DBFloatPlaylist> dataList = DBFloatPlayListDaoHelp.queryBuilder(context, DBFloatPlaylistDao.Properties.Id.eq(play_list_id));
        if (dataList.size() == 0) {
            Log.i("DBHelper", "未根据播单id查询到该播单");
            return null;
        }
        // Only the first playlist matching the id is used.
        DBFloatPlaylist listData = dataList.get(0);
        // A null list_audio throws here; an empty one splits into a single empty id that is
        // queried like any other.
        String[] audio_ids = listData.getList_audio().split(",");
        for (String audio_id : audio_ids) {
            // unique() expects at most one detail row per audio id, which the batch insert's
            // isExists check keeps; ids with no row are skipped.
            DBFloatPlayListDetail audioData = DBManager.getDaoSession(context).getDBFloatPlayListDetailDao().queryBuilder().where(DBFloatPlayListDetailDao.Properties.Audio_id.eq(audio_id)).unique();
            if (audioData != null) {
                audioList.add(audioData);
            }
        }
        return audioList;
    }

}
