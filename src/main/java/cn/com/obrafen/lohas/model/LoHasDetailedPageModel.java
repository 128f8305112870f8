/*
 * Data holder for a detailed content page: counts kept as strings plus a list of attached links.
 */
package cn.com.obrafen.lohas.model;

import java.util.ArrayList;

public class LoHasDetailedPageModel {
	/**
	 * id号码
	 */
	public String id;
	/**
	 * 缩略图
	 */
	public String cover;
	/**
	 * 小缩略图
	 */
	public String cover_small;
	public String app_cover;
	/**
	 * 题目
	 */
	public String title;
	/**
	 * 图片
	 */
	public String image;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 时间
	 */
	public String dateline;
	/**
	 * 赞
	 */
	public String likes;
	/**
	 * 回复
	 */
	public String replies;
	/**
	 * 收藏
	 */
	public String favorites;
	/**
	 * 点中
	 */
	public String hits;
	public String seo_keywords;
	public String seo_description;
	/**
	 * LinkModel entries, each with its own id, title, url, article id and icon.
	 */
	public ArrayList<LinkModel> link;
}
