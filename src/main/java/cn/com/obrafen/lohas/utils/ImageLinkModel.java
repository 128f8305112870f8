/*
 * Plain holder of string fields: ids, a URL, a type, and the link box's top, left, width and
 * height.
 */
package cn.com.obrafen.lohas.utils;

public class ImageLinkModel {

	public String id;

	public String url;

	public String image_id;

	public String type;
	public String link_top;
	public String link_left;
	public String link_width;
	public String link_height;

}
