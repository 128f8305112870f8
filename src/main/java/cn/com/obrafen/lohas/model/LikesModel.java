/*
 * Keeps the like count and the row of liker avatars on screen in step with a like or unlike, and
 * sends like and unlike requests to the server. The two addOccupyNum overloads and
 * addArticleCommentOccupyNum change the number shown in a TextView and copy it into the item's
 * likes field, then redraw the avatar row. The overloads rebuild that row from item.zan through
 * refreshLikesIconList, while the comment variant adds or removes one avatar through
 * refreshLikesIconView. The two send methods post through xUtils HttpUtils and return before the
 * request completes.
 */
package cn.com.obrafen.lohas.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 点赞数据模型
 * 
 */
public class LikesModel {
	/**
	 * 添加点赞数量
	 * @param context
	 * @param mine_occupy_num_tv
	 * @param item
	 * @param likes_icon_root_view
	 * @param isLike
	 */
	public static void addOccupyNum(Context context , TextView mine_occupy_num_tv , FeedItemModel item , LinearLayout likes_icon_root_view , boolean isLike){
		// The current count is read back from the TextView itself, so the view holds the number.
		// For example, a shown "12" becomes "13" when isLike is true and "11" when it is false.
		String old_occupy_num = (String)mine_occupy_num_tv.getText();
		// Empty or non-digit text, including text with a leading minus sign, skips the count
		// update entirely, but the avatar row below is still refreshed.
		if(!TextUtils.isEmpty(old_occupy_num) && TextUtils.isDigitsOnly(old_occupy_num)){
			int old_num = Integer.parseInt(old_occupy_num);
			if(isLike){
				old_num++;
			}else{
				old_num--;
			}
			mine_occupy_num_tv.setText(String.valueOf(old_num));
			// item.likes is written only when it already holds a value, so a null field stays
			// null.
			if(item != null && item.likes != null){
				item.likes = String.valueOf(old_num);
			}
		}
		
		// The avatar row is rebuilt wholly from item.zan rather than changed by one, so it shows
		// whatever list the item carries at this moment.
		refreshLikesIconList(LayoutInflater.from(context), likes_icon_root_view, item.zan);
	}
	/**
	 * 添加点赞数量
	 * @param context
	 * @param mine_occupy_num_tv
	 * @param item
	 * @param likes_icon_root_view
	 * @param isLike
	 */
	public static void addOccupyNum(Context context , TextView mine_occupy_num_tv , ArticleCommentItemModel item , LinearLayout likes_icon_root_view , boolean isLike){
		// Same counting rules as the FeedItemModel overload, applied to an article comment item.
		String old_occupy_num = (String)mine_occupy_num_tv.getText();
		if(!TextUtils.isEmpty(old_occupy_num) && TextUtils.isDigitsOnly(old_occupy_num)){
			int old_num = Integer.parseInt(old_occupy_num);
			if(isLike){
				old_num++;
			}else{
				old_num--;
			}
			mine_occupy_num_tv.setText(String.valueOf(old_num));
			if(item != null && item.likes != null){
				item.likes = String.valueOf(old_num);
			}
		}
		// Rebuilds the row from the comment item's zan list, as in the feed overload.
		refreshLikesIconList(LayoutInflater.from(context), likes_icon_root_view, item.zan);
	}
	/**
	 * 添加评论占座数量
	 * @param context
	 * @param mine_occupy_num_tv
	 * @param item
	 * @param likes_icon_root_view
	 * @param isLike
	 */
	public static void addArticleCommentOccupyNum(Context context , TextView mine_occupy_num_tv , ArticleCommentItemModel item , LinearLayout likes_icon_root_view , boolean isLike){
		// Counts the same way as addOccupyNum, but the avatar row is then patched by one entry
		// instead of being rebuilt from a list.
		String old_occupy_num = (String)mine_occupy_num_tv.getText();
		if(!TextUtils.isEmpty(old_occupy_num) && TextUtils.isDigitsOnly(old_occupy_num)){
			int old_num = Integer.parseInt(old_occupy_num);
			if(isLike){
				old_num++;
			}else{
				old_num--;
			}
			mine_occupy_num_tv.setText(String.valueOf(old_num));
			if(item != null && item.likes != null){
				item.likes = String.valueOf(old_num);
			}
		}
		refreshLikesIconView(context, likes_icon_root_view, isLike);
	}
	
	/**
	 * Patches the avatar row by one. On a like it makes the row visible and appends the logged-in
	 * user's avatar taken from BusinessController. On an unlike it removes the last child,
	 * whichever avatar that shows, and hides the row once it is empty.
	 */
	private static void refreshLikesIconView(Context context , LinearLayout likes_icon_root_view , boolean isLike){
		UserInfoModel info = BusinessController.getUserAcountInfo();
		int child_count = likes_icon_root_view.getChildCount();
		if(isLike){
			if(likes_icon_root_view.getVisibility() != View.VISIBLE){
				likes_icon_root_view.setVisibility(View.VISIBLE);
			}
			View view = LayoutInflater.from(context).inflate(R.layout.likes_head_icon_item, null);
			CircleImageView iv = (CircleImageView) (view.findViewById(R.id.head_image_im));
			ImageLoader.getInstance().displayImage(info.avatar , iv);
			likes_icon_root_view.addView(view);
		}else{
			// This guard means an unlike on an already empty row removes nothing, and the recount
			// below then hides the row.
			if(child_count >= 1){
				likes_icon_root_view.removeViewAt(child_count-1);
			}
			child_count = likes_icon_root_view.getChildCount();
			if(child_count == 0){
				likes_icon_root_view.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Clears and hides the row first, so a null or empty list leaves it hidden. Otherwise one
	 * likes_head_icon_item view is added per ZanModel, in list order, with its avatar loaded
	 * through Universal Image Loader.
	 */
	public static void refreshLikesIconList(LayoutInflater inflater , LinearLayout likes_icon_root_view ,ArrayList<ZanModel> zan_list){
		likes_icon_root_view.removeAllViews();
		likes_icon_root_view.setVisibility(View.GONE);
		if(zan_list == null || zan_list.size() == 0){
			return;
		}
		likes_icon_root_view.setVisibility(View.VISIBLE);
		int size = zan_list.size();
		for(int i = 0 ; i < size ; i++){
			ZanModel info = zan_list.get(i);
			View view = inflater.inflate(R.layout.likes_head_icon_item, null);
			CircleImageView iv = (CircleImageView) (view.findViewById(R.id.head_image_im));
			
			ImageLoader.getInstance().displayImage(info.avatar , iv); 
			
			likes_icon_root_view.addView(view);
		}
	}
	
	/**
	 * Posts a like or an unlike for a note. It returns without sending when there is no network or
	 * the stored token is empty, and it reports no outcome to its caller.
	 */
	public static void sendLikesService(String note_id , boolean isLike){
		
		if(!DeviceUtil.isNetworkAvailable(MyApplication.mContext)){
			return;
		}
		String token = UserInfoModel.getUserToken();
		if(TextUtils.isEmpty(token)){
			return;
		}
		RequestParams params = new RequestParams();
	    params.addBodyParameter("id", note_id);
	    params.addBodyParameter("token", token);
	    String url = null;
	    // isLike picks the endpoint: add_note_like to like, or the feed del_like action to unlike.
	    // Both receive the same id and token body.
	    if(isLike){
	    	url = "https://api.greenlife.example/v2/club/add_note_like";
	    }else{
	    	url = "https://api.greenlife.example/v2/index.php?m=feed&a=del_like";
	    }
	    HttpUtils httpUtils = new HttpUtils();
	    // 设置缓存（10秒)
	    httpUtils.configCurrentHttpCacheExpiry(10000L);
	    httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {

	      @Override
	      public void onStart() {
	        
	      }
	      
	        @Override
	        public void onLoading(long total, long current, boolean isUploading) {
	         
	        }
	        
	        @Override
	        public void onSuccess(ResponseInfo<String> responseInfo) {
	          LogUtils.d("response:" + responseInfo.result);
	          String s = responseInfo.result;
	          JSONObject obj = JsonParserUtil.getJSONObject(s);
	          // Only a parsed object whose status is exactly the string "0" goes on to the content
	          // read. A null parse result or any other status ends the callback there.
	          if(obj != null){
	        	  String status = obj.optString("status");
	        	  if("0".equals(status)){
	        		  String content = obj.optString("content");
	        		  if(TextUtils.isEmpty(content)){
	        			  
	        		  }else{
	        			  
	        		  }
	        	  }
	          }
	          
	        }

	        @Override
	        public void onFailure(HttpException error, String msg) {
	          
	        }
	    });
	}

	/**
	 * Same flow as sendLikesService, for an article or comment entry, with an extra category body
	 * parameter. Its endpoints are the comment add_like and del_like actions.
	 */
	public static void sendArticleLikesService(String entry_id , String category , boolean isLike){
		
		if(!DeviceUtil.isNetworkAvailable(MyApplication.mContext)){
			return;
		}
		String token = UserInfoModel.getUserToken();
		if(TextUtils.isEmpty(token)){
			return;
		}
		RequestParams params = new RequestParams();
	    params.addBodyParameter("id", entry_id);
	    params.addBodyParameter("token", token);
	    params.addBodyParameter("category", category);
	    String url = null;
	    if(isLike){
	    	url = "https://api.greenlife.example/v2/comment/add_like";
	    }else{
	    	url = "https://api.greenlife.example/v2/index.php?m=comment&a=del_like";
	    }
	    HttpUtils httpUtils = new HttpUtils();
	    // 设置缓存（10秒)
	    httpUtils.configCurrentHttpCacheExpiry(10000L);
	    httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {

	      @Override
	      public void onStart() {
	        
	      }
	      
	        @Override
	        public void onLoading(long total, long current, boolean isUploading) {
	         
	        }
	        
	        @Override
	        public void onSuccess(ResponseInfo<String> responseInfo) {
	          LogUtils.d("response:" + responseInfo.result);
	          String s = responseInfo.result;
	          JSONObject obj = JsonParserUtil.getJSONObject(s);
	          if(obj != null){
	        	  String status = obj.optString("status");
	        	  if("0".equals(status)){
	        		  String content = obj.optString("content");
	        		  if(TextUtils.isEmpty(content)){
	        			  
	        		  }else{
	        			  
	        		  }
	        	  }
	          }
	          
	        }

	        @Override
	        public void onFailure(HttpException error, String msg) {
	          
	        }
	    });
	}
	
	
}
