/*
 * Gathers fixed settings used across the app: a test flag, default image size, service endpoints
 * built by appending query paths to one host constant, and outside links. It also holds a lazily
 * filled table that turns two-digit month strings into short English month names.
 */
package cn.com.obrafen.lohas.constants;

import java.util.HashMap;

public class Config {

	public static final boolean IS_TEST = true;

	/**
	 * Matches the default size below: 810 / 1080 = 0.75.
	 */
	public static final float DEFAULT_IMAGE_RATIO = 0.75f;

	public static final int DEFAULT_IMAGE_WITDTH = 1080;
	public static final int DEFAULT_IMAGE_HEIGHT = 810;

	public static final String HOST_URL_V2 = "https://api.greenlife.example/v2";

	/**
	 * Every endpoint here is HOST_URL_V2 plus a query path, so changing the host moves all of them
	 * together.
	 */
	public static final String MAGAZINE_GET_YEAR = HOST_URL_V2
			+ "/index.php?m=magazine&a=get_year";
	public static final String MAGAZINE_GET_SEMINAR = HOST_URL_V2
			+ "/index.php?m=magazine&a=get_seminar";
	public static final String MAGAZINE_GET_SUPPLEMENT = HOST_URL_V2
			+ "/index.php?m=magazine&a=get_supplement";

	public static final String VIDEO_URL = "http://web.greenlife.example/video";

	public static final String PHONE_RESET_PSW_URL = HOST_URL_V2
			+ "/index.php?m=user&a=mobile_reset_password";
	public static final String PHONE_REGISTER_URL = HOST_URL_V2
			+ "/index.php?m=user&a=register_from_mobile";
	public static final String PHONE_GET_SMS_CODE = HOST_URL_V2
			+ "/index.php?m=user&a=send_sms";

	public static final String BIND_VIP_MEMBER_URL = HOST_URL_V2
			+ "/index.php?m=user&a=mobile_vipid";

	/**
	 * 微博
	 */
	public static final String WEIBO_URL = "http://weibo.com/u/0000000000";
	public static final String HONORED_URL = "http://www.greenlife.example/index.php?a=android_honored";

	public static final String SHOP_URL = "https://shop000000000.taobao.com";

	public static final String WANDOUJIA_URL = "http://web.greenlife.example/subscribe";

	/** 月份 **/
	public static HashMap<String, String> senMonthHashMap = new HashMap<String, String>();

	/**
	 * Clears before filling, so calling it again leaves exactly the twelve entries.
	 */
	public static void getEnMonthHashMap() {
		senMonthHashMap.clear();
		senMonthHashMap.put("01", "Jan");
		senMonthHashMap.put("02", "Feb");
		senMonthHashMap.put("03", "Mar");
		senMonthHashMap.put("04", "Apr");
		senMonthHashMap.put("05", "May");
		senMonthHashMap.put("06", "Jun");
		senMonthHashMap.put("07", "Jul");
		senMonthHashMap.put("08", "Aug");
		senMonthHashMap.put("09", "Sep");
		senMonthHashMap.put("10", "Oct");
		senMonthHashMap.put("11", "Nov");
		senMonthHashMap.put("12", "Dec");
	}

	/**
	 * The first call fills the table. Keys are zero-padded, so "03" gives "Mar", while "3" or "13"
	 * gives null.
	 */
	public static String getEnMonth(String month) {
		if (senMonthHashMap.size() == 0)
			getEnMonthHashMap();
		return senMonthHashMap.get(month);
	}

}
