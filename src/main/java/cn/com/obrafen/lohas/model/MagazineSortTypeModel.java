/*
 * Data holder for one magazine category: its id, display name and sort value.
 */
package cn.com.obrafen.lohas.model;

public class MagazineSortTypeModel {
	/**
	 * 杂志类型
	 */
	public String id;
	/**
	 * 类型名称
	 */
	public String name;
	/**
	 * 杂志排序
	 */
	public String sort;
}
