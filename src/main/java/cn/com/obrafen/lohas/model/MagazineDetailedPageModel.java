/*
 * Builds a magazine detail page from a JSON string. The constructor copies the top-level fields,
 * turns the nested image object into an ordered list of URLs, keeps image_link as raw JSON, and
 * parses the catalog array into MagazineCatalogModel objects with Gson.
 */
package cn.com.obrafen.lohas.model;

import android.text.TextUtils;

import cn.com.obrafen.lohas.utils.JsonParserUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class MagazineDetailedPageModel {
	public String id;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 封面
	 */
	public String cover;
	public String pub_date;
	public String platform;
	public String likes;
	public String favorites;
	public String replies;
	public String dateline;
	/**
	 * 目录
	 */
	public ArrayList<MagazineCatalogModel> catalog;
	/**
	 * 杂志图片
	 */
	public ArrayList<String> images;
	/**
	 * 杂志图片链接
	 */
	public String image_link_json;

	/**
	 * optString yields an empty string for any missing key, so absent fields become "" rather than
	 * null. The one exception is catalog: it stays null when Gson throws, because that exception
	 * is swallowed.
	 */
	public MagazineDetailedPageModel(String intent_magazine_data){
		JSONObject obj = JsonParserUtil.getJSONObject(intent_magazine_data);
		this.id = obj.optString("id");
		this.title = obj.optString("title");
		this.cover = obj.optString("cover");
		this.pub_date = obj.optString("pub_date");
		this.platform = obj.optString("platform");
		this.likes = obj.optString("likes");
		this.favorites = obj.optString("favorites");
		this.replies = obj.optString("replies");
		this.dateline = obj.optString("dateline");
		this.images = getMagazineImageList(obj.optString("image"));
		this.image_link_json = obj.optString("image_link");
		try{
		Gson gson = new Gson();
		catalog = gson.fromJson(obj.optString("catalog"), 
				new TypeToken<ArrayList<MagazineCatalogModel>>(){}.getType());
		}catch(Exception e){}
	}
	
	/**
	 * 按 "1"、"2"、… 的顺序读取图片地址，遇到第一个空值为止
	 */
	public static ArrayList<String> getMagazineImageList(String image_json){
		ArrayList<String> result = new ArrayList<String>();
		JSONObject obj = JsonParserUtil.getJSONObject(image_json);
		if(obj != null){
			// Keys are tried as "1", "2", "3" and so on. For {"1":"a","2":"b","4":"d"} the result
			// is [a, b], because the empty value at "3" stops the loop before "4". A null parse
			// result gives an empty list.
			int num  = 0;
			boolean isRun = true;
			while(isRun){
				num++;
				String image = obj.optString(String.valueOf(num));
				if(!TextUtils.isEmpty(image)){
					result.add(image);
				}else{
					isRun = false;
				}
			}
		}
		return result;
	}
	
	
	
}
