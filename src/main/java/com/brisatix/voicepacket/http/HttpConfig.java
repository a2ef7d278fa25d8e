package com.brisatix.voicepacket.http;

public class HttpConfig {

	private static boolean isTest=false;
	private static final String ONLINE_URL = "http://api.voiceapp.example";
	private static final String TEST_URL = "http://192.168.1.101:9281";
	/**
	 * SERVER is computed once, when the class loads, from the isTest value at that moment. Every
	 * endpoint path below is appended to it, so changing isTest later has no effect. The system
	 * property voicepacket.server, when set, points it at another server.
	 */
	public static final String	SERVER			=System.getProperty("voicepacket.server", isTest?TEST_URL:ONLINE_URL);

	public static final String  COVER ="/cover";
	public static final String  COVER_DETAIL ="/cover/detail";
	public static final String  DISCOVER ="/discover";
	public static final String  DISCOVER_FEED ="/discover/feed";
	public static final String  SHARE ="/audio/share";
	public static final String  collect ="/audio/set_collect";
	public static final String  SET_STAR ="/audio/set_star";
	public static final String  VERSION ="/version/index";
}
