/*
 * Read-only data holders for a cover list reply, filled by field name and exposed through getters
 * only, with every value, counts included, kept as a String.
 */
package com.brisatix.voicepacket.data;

import java.util.List;

/**
 * Gson bean of the /cover reply: one page of covers and the share block of the cover list.
 */
public class AllplayerData {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;
        private ShareBean share;

        public List<ListBean> getList() { return list; }
        public ShareBean getShare() { return share; }

        public static class ListBean {
            private String id;
            private String name;
            private String pic;
            /**
             * Kept as text exactly as received, so callers must parse it before doing arithmetic.
             */
            private String audio_num;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getPic() { return pic; }
            public String getAudio_num() { return audio_num; }
        }

        public static class ShareBean {
            private String title;
            private String desc;
            /**
             * The snake-case names must match the reply's keys, since Gson maps fields by name
             * unless told otherwise.
             */
            private String h5_url;
            private String pic_url;

            public String getTitle() { return title; }
            public String getDesc() { return desc; }
            public String getH5_url() { return h5_url; }
            public String getPic_url() { return pic_url; }
        }
    }
}
