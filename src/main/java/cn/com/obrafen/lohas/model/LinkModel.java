package cn.com.obrafen.lohas.model;

public class LinkModel {
	/**
	 * 连接ID
	 */
	public String id;
	/**
	 * 连接标题
	 */
	public String title;
	/**
	 * 连接地址
	 */
	public String url;
	/**
	 * 文章ID
	 */
	public String article_id;
	/**
	 * 图标
	 */
	public String icon;
}
