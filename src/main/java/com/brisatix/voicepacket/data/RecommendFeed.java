/*
 * Holds one deserialized page of feed clips under data.list. Unlike the discover reply's clip
 * bean, ListBean has a setter for every field plus two client-only flags, so a clip can be built,
 * copied or changed by hand. ListBean and its ShareInfoBean are both Serializable, so a whole
 * clip, share info included, can be written as one object graph.
 */
package com.brisatix.voicepacket.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean of the /discover/feed reply. ListBean is also the clip type the feed adapter, the
 * share dialogs and Add2ListActivity pass around, so it is Serializable.
 */
public class RecommendFeed {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Null rather than empty when the reply has no list key, while a page with no clips comes
         * through as an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * No serialVersionUID is declared, so adding or renaming a field changes the computed one
         * and older serialized copies no longer read back.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String title;
            private String url;
            private String duration;
            private String star;
            private String share;
            private String collect;
            private String cover_id;
            private String cover_name;
            private String cover_pic;
            /**
             * Holds both category_id and category_name, unlike the detail and discover clip beans,
             * which each carry only one of them.
             */
            private String category_id;
            private String category_name;
            private String is_share;
            private String is_unlocked;
            private String tag_id;
            /**
             * This must be Serializable too, because serializing a ListBean with a non-null
             * share_info would otherwise throw NotSerializableException.
             */
            private ShareInfoBean share_info;
            /**
             * playing and unlockSuccess are client state. When the reply lacks them, Gson leaves
             * both false, and being non-transient they are serialized with the clip.
             */
            private boolean playing;
            private boolean unlockSuccess;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getDuration() { return duration; }
            /**
             * duration, star, share and collect are writable here, unlike in the detail bean, so
             * counts can be changed after load, as text.
             */
            public void setDuration(String duration) { this.duration = duration; }
            public String getStar() { return star; }
            public void setStar(String star) { this.star = star; }
            public String getShare() { return share; }
            public void setShare(String share) { this.share = share; }
            public String getCollect() { return collect; }
            public void setCollect(String collect) { this.collect = collect; }
            public String getCover_id() { return cover_id; }
            public void setCover_id(String cover_id) { this.cover_id = cover_id; }
            public String getCover_name() { return cover_name; }
            public void setCover_name(String cover_name) { this.cover_name = cover_name; }
            public String getCover_pic() { return cover_pic; }
            public void setCover_pic(String cover_pic) { this.cover_pic = cover_pic; }
            public String getCategory_id() { return category_id; }
            public void setCategory_id(String category_id) { this.category_id = category_id; }
            public String getCategory_name() { return category_name; }
            public void setCategory_name(String category_name) { this.category_name = category_name; }
            public String getIs_share() { return is_share; }
            public void setIs_share(String is_share) { this.is_share = is_share; }
            /**
             * The lock and share flags stay Strings, as in the discover reply, so changing a
             * clip's lock state means setting a String, not a boolean.
             */
            public String getIs_unlocked() { return is_unlocked; }
            public void setIs_unlocked(String is_unlocked) { this.is_unlocked = is_unlocked; }
            public String getTag_id() { return tag_id; }
            public void setTag_id(String tag_id) { this.tag_id = tag_id; }
            public ShareInfoBean getShare_info() { return share_info; }
            public void setShare_info(ShareInfoBean share_info) { this.share_info = share_info; }
            public boolean isPlaying() { return playing; }
            public void setPlaying(boolean playing) { this.playing = playing; }
            public boolean isUnlockSuccess() { return unlockSuccess; }
            public void setUnlockSuccess(boolean unlockSuccess) { this.unlockSuccess = unlockSuccess; }

            /**
             * All four fields are settable, so share text can be set on a clip that arrived
             * without it.
             */
            public static class ShareInfoBean implements Serializable {
                private String title;
                private String desc;
                private String h5_url;
                private String pic_url;

                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
                public String getDesc() { return desc; }
                public void setDesc(String desc) { this.desc = desc; }
                public String getH5_url() { return h5_url; }
                public void setH5_url(String h5_url) { this.h5_url = h5_url; }
                public String getPic_url() { return pic_url; }
                public void setPic_url(String pic_url) { this.pic_url = pic_url; }
            }
        }
    }
}
