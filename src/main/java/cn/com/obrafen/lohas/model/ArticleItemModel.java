/*
 * Serializable holder for an article's title and cover image.
 */
package cn.com.obrafen.lohas.model;

import java.io.Serializable;

public class ArticleItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title; /*文章名称*/
	public String app_cover;/*封面*/
}
