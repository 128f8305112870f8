/*
 * Serializable record of one like notification: the ids of the liked comment, page and item, plus
 * the liker's name, uid, avatar, content and feed type.
 */
package cn.com.obrafen.lohas.model;

import java.io.Serializable;

public class ZanNotifyModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String comment_id;
	public String page_id;
	public String item_id;
	public String username;
	public String content;
	public String uid;
	public String avatar;
	public String feed_type;
}
