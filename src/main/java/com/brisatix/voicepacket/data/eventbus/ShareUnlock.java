package com.brisatix.voicepacket.data.eventbus;

/**
 * Posted when the server accepts a share unlock: from the feed (islist) or a header cover, the
 * position of the item, and the cover that is now unlocked.
 */
public class ShareUnlock {
    public boolean islist;
    public int item;
    private String cover_id;

    public ShareUnlock(boolean islist, int item, String cover_id) {
        this.islist = islist;
        this.item = item;
        this.cover_id = cover_id;
    }

    public String getCover_id() {
        return cover_id;
    }
}
