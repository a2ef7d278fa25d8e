/*
 * Holds string keys as plain public static final String values, grouped into sections by the
 * comments above them. The class has no methods or state, and the text of each value is the
 * constant's name in lower case.
 */
package com.brisatix.voicepacket.utils;

/**
 * Callers only read these values. Renaming a constant changes only Java references, while editing
 * a string changes the value every caller passes on.
 */
public class MobClickHelper {

	//聚落
	public static final String  CLOT_RECORD="clot_record";
	public static final String  CLOT_BUILD="clot_build";
	public static final String  CLOT_TXTOSPEECH="clot_txtospeech";
	public static final String  CLOT_FEED="clot_feed";
	public static final String  CLOT_FEED_MORE="clot_feed_more";

	//我的聚落
	public static final String  MYCLOT_FEED_PLAY="myclot_feed_play";
	public static final String  MYCLOT_FEED_MORE="myclot_feed_more";

	//包袱铺子
	public static final String  BAG_FEED_PLAY="bag_feed_play";
	public static final String  BAG_FEED_SHARE="bag_feed_share";
	public static final String  BAG_FEED_CLOT="bag_feed_clot";

	//发现铺子
	public static final String  DIS_BAG="dis_bag";
	public static final String  DIS_BAG_OPEN="dis_bag_open";
	public static final String  DIS_BAG_LOCK="dis_bag_lock";
	public static final String  DIS_BAG_ALL="dis_bag_all";
	public static final String  DIS_TAB="dis_tab";
	public static final String  DIS_VOICE_PLAY="dis_voice_play";
	public static final String  DIS_VOICE_SHARE="dis_voice_share";
	public static final String  DIS_VOICE_LOCK="dis_voice_lock";
	public static final String  DIS_VOICE_TAG="dis_voice_tag";
	public static final String  DIS_VOICE_CLOT="dis_voice_clot";
	/**
	 * Each O-prefixed key pairs with a plain one above it (play, share, tag, clot) and is a
	 * separate value, so the two can be told apart.
	 */
	public static final String  DIS_VOICE_OPLAY="dis_voice_oplay";
	public static final String  DIS_VOICE_OSHARE="dis_voice_oshare";
	public static final String  DIS_VOICE_OTAG="dis_voice_otag";
	public static final String  DIS_VOICE_OCLOT="dis_voice_oclot";
	//悬浮窗
	public static final String  FLOAT_EXP="float_exp";
	public static final String  FLOAT_CLOT="float_clot";
	public static final String  FLOAT_FOLD="float_fold";
	public static final String  FLOAT_UNFOLD="float_unfold";
	/**
	 * The value keeps the same spelling as the constant name, so a search for either finds the
	 * other.
	 */
	public static final String  FLOAT_SETING="float_seting";

}
