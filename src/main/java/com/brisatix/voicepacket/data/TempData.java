package com.brisatix.voicepacket.data;

import android.widget.ImageView;

/**
 * State shared between screens: the clip the share dialog acts on, and the feed row that is
 * playing (its bean, play icon and animation), reset when playback completes.
 */
public class TempData {
    public static RecommendFeed.DataBean.ListBean AudioData;
    public static RecommendFeed.DataBean.ListBean mLastData;
    public static ImageView mLastView;
    public static ImageView mLastAnime;
}
