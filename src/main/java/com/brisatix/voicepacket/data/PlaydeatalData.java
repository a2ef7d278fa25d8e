/*
 * Holds a deserialized cover-detail reply in nested static beans: the cover's own info, its clips
 * and a share block. Server fields are Strings kept as received. The clip bean adds three
 * client-only fields for row state and has setters so screens can rewrite it. The clip and share
 * beans are Serializable and can be serialized on their own, while the outer reply and the cover
 * info cannot.
 */
package com.brisatix.voicepacket.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean of the /cover/detail reply: the cover, one page of its clips and its share block.
 * ListBean carries the row state of the detail screens: isSelect (0 normal, 1 unchecked, 2
 * checked), cheak (playing) and pause.
 */
public class PlaydeatalData {
    /**
     * Kept as a String, so it is compared as text rather than as a number.
     */
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private CoverInfoBean cover_info;
        private List<ListBean> list;
        private ShareBean share;

        public CoverInfoBean getCover_info() { return cover_info; }
        public List<ListBean> getList() { return list; }
        public ShareBean getShare() { return share; }

        public static class CoverInfoBean {
            private String id;
            private String name;
            private String pic;
            /**
             * category_id here and in ListBean keeps the key's snake-case spelling so Gson can
             * bind it by field name.
             */
            private String category_id;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getPic() { return pic; }
            public String getCategory_id() { return category_id; }
        }

        /**
         * Static nesting lets a ListBean be serialized without its enclosing DataBean. No
         * serialVersionUID is declared, so the default one changes whenever the fields change.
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
            private String category_id;
            private String pic;
            /**
             * When the reply lacks these keys, Gson keeps the defaults 0 and false, so a fresh row
             * is unselected, not playing and not paused.
             */
            private int isSelect;
            private boolean cheak;
            private boolean pause;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getDuration() { return duration; }
            public String getStar() { return star; }
            public String getShare() { return share; }
            public String getCollect() { return collect; }
            public String getCover_id() { return cover_id; }
            /**
             * Setters cover the identity, media and state fields, while duration, star, share and
             * collect stay read-only.
             */
            public void setCover_id(String cover_id) { this.cover_id = cover_id; }
            public String getCover_name() { return cover_name; }
            public void setCover_name(String cover_name) { this.cover_name = cover_name; }
            public String getCategory_id() { return category_id; }
            public void setCategory_id(String category_id) { this.category_id = category_id; }
            public String getPic() { return pic; }
            public void setPic(String pic) { this.pic = pic; }
            public int getIsSelect() { return isSelect; }
            public void setIsSelect(int isSelect) { this.isSelect = isSelect; }
            public boolean isCheak() { return cheak; }
            public void setCheak(boolean cheak) { this.cheak = cheak; }
            public boolean isPause() { return pause; }
            public void setPause(boolean pause) { this.pause = pause; }
        }

        /**
         * Every field is settable, so a share block can be filled by hand as well as by Gson.
         */
        public static class ShareBean implements Serializable {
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
