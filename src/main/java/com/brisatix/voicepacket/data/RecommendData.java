/*
 * Holds a deserialized discover reply: one data object with four lists for categories, header
 * covers, banners and clips. Most beans expose only getters. PlayCoversBean can be rewritten, so a
 * cover's share and unlock state can change after it loads. Every field except unlockSuccess is a
 * String or a nested bean, bound under its key name, and none of these types is Serializable.
 */
package com.brisatix.voicepacket.data;

import java.util.List;

/**
 * Gson bean of the /discover reply: the categories, and for one category its header covers,
 * banners and first page of clips.
 */
public class RecommendData {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Each list is null, not empty, when its key is missing from the reply, so callers check
         * before iterating.
         */
        private List<CategoryBean> category;
        private List<PlayCoversBean> play_covers;
        private List<BannerBean> banner;
        private List<AudioListBean> audio_list;

        public List<CategoryBean> getCategory() { return category; }
        public List<PlayCoversBean> getPlay_covers() { return play_covers; }
        public List<BannerBean> getBanner() { return banner; }
        public List<AudioListBean> getAudio_list() { return audio_list; }

        public static class CategoryBean {
            private String id;
            private String name;

            public String getId() { return id; }
            public String getName() { return name; }
        }

        public static class PlayCoversBean {
            private String id;
            private String name;
            private String pic;
            private String audio_num;
            private String is_share;
            /**
             * is_share and is_unlocked are flag strings from the server, and their setters let
             * code change a loaded cover's state in place.
             */
            private String is_unlocked;
            private String tag_id;
            private ShareBean share;
            /**
             * A client-side flag that Gson leaves false unless the reply carries an unlockSuccess
             * key.
             */
            private boolean unlockSuccess;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getPic() { return pic; }
            public String getAudio_num() { return audio_num; }
            public String getIs_share() { return is_share; }
            public void setIs_share(String is_share) { this.is_share = is_share; }
            public String getIs_unlocked() { return is_unlocked; }
            public void setIs_unlocked(String is_unlocked) { this.is_unlocked = is_unlocked; }
            public String getTag_id() { return tag_id; }
            public ShareBean getShare() { return share; }
            public boolean isUnlockSuccess() { return unlockSuccess; }
            public void setUnlockSuccess(boolean unlockSuccess) { this.unlockSuccess = unlockSuccess; }

            /**
             * A separate nested copy of the share fields, distinct from the other share beans, so
             * values can move between them only by copying.
             */
            public static class ShareBean {
                private String title;
                private String desc;
                private String h5_url;
                private String pic_url;

                public String getTitle() { return title; }
                public String getDesc() { return desc; }
                public String getH5_url() { return h5_url; }
                public String getPic_url() { return pic_url; }
            }
        }

        public static class BannerBean {
            /**
             * Banners carry only a type string and a picture, with no id or target field.
             */
            private String type;
            private String pic;

            public String getType() { return type; }
            public String getPic() { return pic; }
        }

        /**
         * Unlike RecommendFeed's ListBean, this has no setters and no play state, so a first-page
         * clip stays as it was loaded.
         */
        public static class AudioListBean {
            private String id;
            private String title;
            private String url;
            private String duration;
            private String star;
            private String share;
            private String collect;
            private String cover_id;
            private String cover_name;
            /**
             * Clip fields differ by reply: this one has cover_pic and category_name where the
             * detail reply's ListBean has pic and category_id.
             */
            private String cover_pic;
            private String category_name;
            private String is_share;
            private String is_unlocked;
            private String tag_id;
            /**
             * Named share_info here and share on covers, and each name must match its reply key
             * for Gson to fill it.
             */
            private ShareInfoBean share_info;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getUrl() { return url; }
            public String getDuration() { return duration; }
            public String getStar() { return star; }
            public String getShare() { return share; }
            public String getCollect() { return collect; }
            public String getCover_id() { return cover_id; }
            public String getCover_name() { return cover_name; }
            public String getCover_pic() { return cover_pic; }
            public String getCategory_name() { return category_name; }
            public String getIs_share() { return is_share; }
            public String getIs_unlocked() { return is_unlocked; }
            public String getTag_id() { return tag_id; }
            public ShareInfoBean getShare_info() { return share_info; }

            public static class ShareInfoBean {
                private String title;
                private String desc;
                private String h5_url;
                private String pic_url;

                public String getTitle() { return title; }
                public String getDesc() { return desc; }
                public String getH5_url() { return h5_url; }
                public String getPic_url() { return pic_url; }
            }
        }
    }
}
