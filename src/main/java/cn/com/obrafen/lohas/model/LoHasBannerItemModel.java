/*
 * Serializable data holder for one banner entry, with all values kept as strings.
 */
package cn.com.obrafen.lohas.model;

import java.io.Serializable;

public class LoHasBannerItemModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -6310437243388230639L;
	/**
	 * 导航ID
	 */
	public String id;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * URL
	 */
	public String url;
	public String type;
	public String ord;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 平台
	 */
	public String platform;
	/**
	 * 内容图片地址
	 */
	public String image;
	
}
