/*
 * Holds a Sina account profile, including uid and access_token, in package-private String fields
 * with no methods.
 */
package cn.com.obrafen.lohas.model;

public class SinaAccountModel {
	String verified;
	String favourites_count;
	String description;
	String profile_image_url;
	String friends_count;
	String access_token;
	String followers_count;
	String gender;
	String location;
	String screen_name;
	String statuses_count;
	String uid;
}
