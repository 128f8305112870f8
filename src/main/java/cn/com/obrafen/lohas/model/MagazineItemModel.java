/*
 * Data holder for one magazine list entry, with every value, including year and counts, kept as a
 * string.
 */
package cn.com.obrafen.lohas.model;

public class MagazineItemModel {
	/**
	 * 杂志ID
	 */
	public  String id;
	/**
	 * 年份
	 */
	public String year;
	/**
	 * 副刊
	 */
	public String supplementid;
	/**
	 * 车轮字头+期号+第几期
	 */
	public String semiarid;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 封面
	 */
	public String cover;
	/**
	 * 时间
	 */
	public String pub_date;
	/**
	 * 数据类型
	 */
	public String platform;
	
	/**
	 * 点赞总数
	 */
	public String likes;
	
	public String favorites;
	public String replies;
	public String dateline;
	public String recomment;
	public String intro;
}
