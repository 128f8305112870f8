/*
 * Data holder for one season topic item; counts such as likes, replies, favorites and hits are
 * strings.
 */
package cn.com.obrafen.lohas.model;

public class LoHasSeasonItemModel {
	/**
	 * 季节ID
	 */
	public String id;
	/**
	 * 封面
	 */
	public String cover;
	/**
	 * 缩图
	 */
	public String cover_small;
	/**
	 * APP缩图
	 */
	public String app_cover;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 图片
	 */
	public String image;
	/**
	 * 专题内容
	 */
	public String content;
	/**
	 * 日期
	 */
	public String dateline;
	/**
	 * 赞
	 */
	public String likes;
	public String replies;
	
	public String favorites;
	public String hits;
	public String seo_keywords;
	public String seo_description;
	
}
