package com.dalvivan.config;

/**
 * 全局配置: the server address, the reply flags and the switches the app reads. Each value is written
 * once; the other names the code reads it under refer to it.
 */
public class AppConfig {
	/** The app's server (setting me.server): requests go to it + "Yang", "UserRand", "PhoneRand" … */
	public static final String baseUrl = System.getProperty("me.server", "http://127.0.0.1:18080/");
	public static final String BASE_URL = baseUrl, serverUrl = baseUrl, SERVER_URL = baseUrl,
			apiBaseUrl = baseUrl, PAY_ADDR = baseUrl;
	/** The Wi-Fi portal (setting me.portal): + "info", "api", "auth". */
	public static final String PORTAL_URL = System.getProperty("me.portal", baseUrl + "portalos/");
	/** QQ sign-in (nick, gender, personlImg, openid). */
	public static final String loginUrl = baseUrl + "QQLogin";
	/** Latest release as JSON (flag, appVer, versionCode, content, downloadUrl). */
	public static final String UPDATE_URL = baseUrl + "version";
	/** Banner web page; the caller appends "type=0". */
	public static final String webBaseUrl = baseUrl + "banner?";

	/** Share links; the callers append "id=" and the user, video or activity id. */
	public static final String shareUrlUser = baseUrl + "share/user?", userShareUrl = shareUrlUser;
	public static final String shareUrlVideo = baseUrl + "share/video?", videoShareUrl = shareUrlVideo,
			shareUrl = shareUrlVideo;
	public static final String shareBaseUrl = baseUrl + "share/act?", SHARE_URL = shareBaseUrl;

	/** The reply flag of a request that succeeded. */
	public static final String successFlag = "1";
	public static final String SUCCESS_FLAG = successFlag, FLAG_SUCCESS = successFlag, SUCCESS = successFlag,
			successCode = successFlag, SUCCESS_CODE = successFlag;
	/**
	 * The flag of a profile still to complete ("4", as QqLoginListener reads it), not the success flag:
	 * HomePageResponseListener opens EditPerInfo2 only for a successful 289 reply under this flag, so the
	 * profile the home screen loads opens no editor.
	 */
	public static final String EDIT_INFO_FLAG = "4";

	/** The build's invite (channel) code, sent as "inv" with every request; this build has none. */
	public static final String inv = "";
	public static final String invCode = inv, inviteCode = inv;
	public static final String defaultSetting = "";

	/** Debug build: keeps the platform crash handling and writes replies to log files. */
	public static final boolean debug = false;
	public static final boolean debugLog = debug, IS_DEBUG = debug;
	/** A picked picture also becomes the video thumbnail. */
	public static final boolean showVideoThumb = false;
}
