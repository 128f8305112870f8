/*
 * Holds a QQ account profile in package-private String fields, with no methods.
 */
package cn.com.obrafen.lohas.model;

public class QQAccountModel {
	String is_yellow_year_vip;
	String yellow_vip_level;
	String province;
	String level;
	String screen_name;
	String gender;
	String followers_count;
	String vip;
	String profile_image_url;
}
