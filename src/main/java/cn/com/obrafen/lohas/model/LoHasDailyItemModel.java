/*
 * Data holder for one daily news item, with a static lookup by id over the item list held by
 * BusinessController.
 */
package cn.com.obrafen.lohas.model;

import cn.com.obrafen.lohas.business.BusinessController;

import java.util.ArrayList;

public class LoHasDailyItemModel {
	/**
	 * 新闻ID
	 */
	public String id;
	/**
	 * 内容缩略图
	 */
	public String cover;
	/**
	 * 内容缩略小图
	 */
	public String cover_small;
	/**
	 * App大图
	 */
	public String app_cover;
	/**
	 * 新闻标题
	 */
	public String title;
	/**
	 * 新闻图片
	 */
	public String image;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 日期
	 */
	public String dateline;
	/**
	 * 点赞数
	 */
	public String likes;
	/**
	 * 回复数
	 */
	public String replies;
	/**
	 * 关注数
	 */
	public String favorites;
	/**
	 * 浏览数
	 */
	public String hits;
	public String seo_keywords;
	public String seo_description;
	
	/**
	 * Scans BusinessController.getLoHasItemModels() in order and returns the first item whose id
	 * equals news_id. It returns null when the list is null or nothing matches. news_id must be
	 * non-null because equals is called on it, and items with a null id never match.
	 */
	public static LoHasDailyItemModel getLoHasDailyItemModel(String news_id){
		ArrayList<LoHasDailyItemModel> list = BusinessController.getLoHasItemModels();
		if(list == null){
			return null;
		}
		int size = list.size();
		for(int i = 0 ; i < size ; i++){
			LoHasDailyItemModel item = list.get(i);
			if(news_id.equals(item.id)){
				return item;
			}
		}
		
		return null;
		
	}
	
	
}
