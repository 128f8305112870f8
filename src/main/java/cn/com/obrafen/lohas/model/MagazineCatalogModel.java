/*
 * Data holder for one magazine catalog entry, tied to its magazine by magazine_id.
 */
package cn.com.obrafen.lohas.model;

public class MagazineCatalogModel {
	/**
	 * 目录ID
	 */
	public String id;
	/**
	 * 目录标题
	 */
	public String title;
	/**
	 * 目录页
	 */
	public String page;
	/**
	 * 目录小图标
	 */
	public String icon;
	/**
	 * 所属杂志
	 */
	public String magazine_id;
	
}
