/*
 * Collects shared constants: string keys for values passed between screens or stored, category
 * names, link prefixes, integer codes for login-state changes, fragment selectors, cache and
 * gallery paths, and message codes for saving images. The category values "daily", "season" and
 * "magazine" are the ones BusinessController compares against to choose which favourite list to
 * fill. Changing one of them changes which list a request updates.
 */
package cn.com.obrafen.lohas.constants;

import android.os.Environment;

public class Constants {

	public final static String TOKEN = "TOKEN";
	public final static String LOGIN_NAME = "LOGIN_NAME";
	public final static String LOGIN_PSW = "LOGIN_PSW";

	public final static String SDK_SINAWEIBO_UID = "sample_weibo_uid";

	/**
	 * The follow states are kept as the strings "0", "1" and "2", so comparisons must be text
	 * comparisons, not numeric ones.
	 */
	public final static String FOLLOW_STATE_UNFOLLOWED = "0";// 关系状态 未关注
	public final static String FOLLOW_STATE_FOLLOWED = "1";// 已关注
	public final static String FOLLOW_STATE_EACH_FOLLOWED = "2";// 相互关注 已互相

	public final static String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=cn.com.obrafen.lohas";

	/**
	 * 首页上新浪、qq和绑定时参数标识
	 */
	public final static String KEY_THRID_LOGIN = "KEY_THRID_LOGIN";
	public final static String THRID_LOGIN_SINA = "THRID_LOGIN_SINA";
	public final static String THRID_LOGIN_QQ = "THRID_LOGIN_QQ";
	public final static String THRID_LOGIN_BING_EXIST = "KEY_THRID_LOGIN_BING_EXIST";
	public final static String THRID_LOGIN_BING_NEW = "KEY_THRID_LOGIN_BING_NEW";
	public final static String KEY_THRID_LOGIN_BING_STATE = "KEY_THRID_LOGIN_BING_STATE";

	public final static String KEY_USER_PHONE = "KEY_USER_PHONE";
	public final static String KEY_USER_PHONE_CODE = "KEY_USER_PHONE_CODE";
	public final static String KEY_USER_PSW = "KEY_USER_PSW";
	public final static String KEY_USER_REGISTER_TYPE = "KEY_USER_REGISTER_TYPE";
	public final static String KEY_USER_ID = "KEY_USER_ID";
	public final static String KEY_USER_EMAIL = "KEY_USER_EMAIL";
	public final static String KEY_USER_NICKNAME = "KEY_USER_NICKNAME";
	public final static String KEY_OPEN_ID = "KEY_OPEN_ID";
	/** 控制用户引导界面的显示 **/
	public final static String KEY_SHOW_USER_GUIDE = "KEY_SHOW_USER_GUIDE";
	/** 欢迎界面图片 **/
	public final static String KEY_WELCOMING_IMAGE_URL = "KEY_WELCOMING_IMAGE_URL";

	public final static String KEY_URL = "KEY_URL";

	public final static String KEY_BIG_FONT = "KEY_BIG_FONT";

	public final static String KEY_PAGE_ID = "KEY_PAGE_ID";

	/**
	 * Kept as a string, the same form in which request body values are added in
	 * BusinessController.
	 */
	public final static String PAGE_SIZE = "10";

	public final static String TYPE_BANNER_VEDIO = "banner_vedio";

	/** 杂志加载页广告ID */
	public final static String MAGAZINE_AD_ID = "91";

	/**
	 * A category value that BusinessController compares with equals against favourite request
	 * types. A type string it does not list updates no favourite list.
	 */
	public final static String TYPE_MAGAZINE = "magazine";

	public final static String TYPE_VIDEO = "video";
	public final static String TYPE_PHONE = "phone";

	public final static String TYPE_SNS = "sns";
	public final static String TYPE_MAP = "map";
	public final static String TYPE_WEBSITE = "website";

	/**
	 * Matched by equals in BusinessController to pick the season favourite list.
	 */
	public final static String TYPE_SEASON = "season";

	/**
	 * Matched by equals in BusinessController to pick the daily favourite list.
	 */
	public final static String TYPE_DAILY = "daily";

	public final static String PAGE_MAGAZINE_SIZE = "9";

	public final static String KEY_TAOBAO_LINK_URL = "KEY_TAOBAO_LINK_URL";

	/**
	 * Each prefix ends in a colon, so the rest of a string follows it directly.
	 */
	public final static String PRIX_LOHASPHONE = "lohasphone:";
	public final static String PRIX_LOHASPLACE = "lohasplace:";
	public final static String PRIX_LOHAWEBSITE = "lohaswebsite:";
	public final static String PRIX_LOHASNONE = "lohasnone:";

	/**
	 * 首页选择日期和赛季跳转
	 */
	public final static String KEY_BANNER_CHOOSE = "KEY_BANNER_CHOOSE";

	public final static String KEY_COMMENT_TYPE = "KEY_COMMENT_TYPE";
	public final static String COMMENT_TYPE_SELF_NOTE = "COMMENT_TYPE_SELF_NOTE";
	public final static String COMMENT_TYPE_ACTICLE = "COMMENT_TYPE_ACTICLE";
	public final static String KEY_FEED_ID = "KEY_FEED_ID";
	public final static String KEY_ACTICLE_ID = "KEY_ACTICLE_ID";

	/**
	 * The login-state codes run from 1 to 7 and are all different. A new code should use an unused
	 * value so it can be told apart from the others.
	 */
	public final static int LOGIN_IN_STATE_CHANGE_WRITE_NOTE = 0x001;
	public final static int LOGIN_IN_STATE_CHANGE_FAV = 0x002;
	public final static int LOGIN_IN_STATE_CHANGE_MY_HOME_PAGE = 0x003;
	public final static int LOGIN_IN_STATE_CHANGE_MY_FAV_PAGE = 0x004;
	public final static int LOGIN_IN_STATE_CHANGE_SQUARE_LIST = 0x005;
	public final static int LOGIN_IN_STATE_CHANGE = 0x006;
	public final static int LOGIN_IN_STATE_CHANGE_VIP_MEMBER = 0x007;

	/**
	 * Crop target is a 150 by 150 square.
	 */
	public static final int DEFALULT_CROP_IMAGE_WIDTH = 150;
	public static final int DEFALULT_CROP_IMAGE_HEIGHT = 150;

	/**
	 * 動態緩存路徑
	 */
	public static final String DISK_CACHE_PATH = "/mnt/sdcard/lohas/cache";
	/**
	 * Worked out once when the class loads, from the external storage directory. It ends in a
	 * slash so a file name can be appended directly.
	 */
	public static final String SYSTEM_GALLARY_PATH = Environment
			.getExternalStorageDirectory() + "/DCIM/Camera/";
	/**
	 * Built from DISK_CACHE_PATH, so moving the cache directory moves both default image files
	 * with it.
	 */
	public static final String DEFALULT_IMAGE_PATH = Constants.DISK_CACHE_PATH
			+ "/default_lohas_photo.jpg";
	public static final String DEFALULT_ICON_IMAGE_PATH = Constants.DISK_CACHE_PATH
			+ "/default_lohas_icon.png";

	/**
	 * 插页广告URL 用于保存跳转链接
	 */
	public static final String KEY_OPENING_JUMP_URL = "KEY_OPENING_JUMP_URL";

	/**
	 * 插页广告地址 用于保存图片地址
	 */
	public static final String KEY_OPENING_IMAGE_URL = "KEY_OPENING_IMAGE_URL";

	public static final String FRAGMENT_TYPE_KEY = "FRAGMENT_TYPE_KEY";
	/**
	 * Fragment selectors run from 0 to 5 and are all different.
	 */
	public static final int FRAGMENT_DAILYS = 0x0000;
	public static final int FRAGMENT_SEASON = 0x0001;
	public static final int FRAGMENT_VIDEO = 0x0002;
	public static final int FRAGMENT_PAPER = 0x0003;
	public static final int FRAGMENT_SHOP = 0x0004;
	public static final int FRAGMENT_ABOUT_US = 0x0005;
	public static final String FRAGMENT_LOHAS_DETAILED = "FRAGMENT_LOHAS_DETAILED";
	public static final String FRAGMENT_MAGAZINE_DETAILED = "FRAGMENT_MAGAZINE_DETAILED";
	public static final String LOHAS_TYPE_KEY = "LOHAS_TYPE_KEY";
	public static final String LOHAS_DETAILED_PAGE_ID = "LOHAS_DETAILED_PAGE_ID";
	public static final String LOHAS_DETAILED_PAGE_INDEX = "LOHAS_DETAILED_PAGE_INDEX";
	public static final String LOHAS_DETAILED_ITEM_INDEX = "LOHAS_DETAILED_ITEM_INDEX";
	public static final String KEY_MINE_FAV_ITEM = "KEY_MINE_FAV_ITEM";

	/**
	 * The success and failure codes are 11 and 12, so a handler can tell the two outcomes apart.
	 */
	public static final int SAVE_IMAGE_MSG_SUCCESS = 0x000b;
	public static final int SAVE_IMAGE_MSG_FAILED = 0x000c;
}
