package com.brisatix.voicepacket.data.eventbus;

import com.brisatix.voicepacket.data.PlaydeatalData;

/**
 * Posted by MypalyModalCancel: "share", "remove", or an add-to-playlist message, for one clip.
 */
public class NotifyPlayDetal {
    private String message;
    private PlaydeatalData.DataBean.ListBean listBean;

    public NotifyPlayDetal(String message, PlaydeatalData.DataBean.ListBean listBean) {
        this.message = message;
        this.listBean = listBean;
    }

    public String getMessage() {
        return message;
    }

    public PlaydeatalData.DataBean.ListBean getListBean() {
        return listBean;
    }
}
