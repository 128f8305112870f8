/*
 * Shows the signed-in user's name and avatar and lets them replace the avatar, change their
 * password or log out. On start, initView binds the views, then refreshUserInfoView asks
 * UserInfoModel for the user and hands the result to updateUserInfoView. Tapping the avatar opens
 * a sheet whose choice starts the camera or the gallery. Both results are routed through
 * cropImage, and the cropped result in onActivityResult is decoded, shown at once and posted to
 * the server as a string. The photoUri field carries the camera's output file from launch to
 * result, and userInfoModel lets a failed upload put the previous avatar back.
 */
package cn.com.obrafen.lohas.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zf.iosdialog.widget.IosDialog;
import com.zf.iosdialog.widget.OnSheetMyItemClickListner;
import com.zf.iosdialog.widget.SheetItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class MineInfoEnterActivtiy extends Activity implements View.OnClickListener {
	TextView user_info_user_tv;
	ImageView close_icon_im;
	CircleImageView user_icon_im;
	/**
	 * Last non-null model shown; the upload failure handler redisplays it to undo the locally
	 * shown new avatar.
	 */
	UserInfoModel userInfoModel;
	TextView login_out_bt;
	TextView modify_psd_bt;

	/**
	 * The three request codes must stay distinct because onActivityResult tells the camera,
	 * gallery and crop results apart only by them.
	 */
	private static final int REQ_CODE_TAKE_PHOTO = 11;
	private static final int REQ_CODE_FROM_GALLARY = 12;
	private static final int CROP_PICTURE = 13;
	/**
	 * Set when the camera is launched and read when its result arrives; the image is written to
	 * this file, not returned in the result intent.
	 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_info_enter_layout);
		initView();
		// Must come after initView because the callback writes into the bound views.
		refreshUserInfoView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		user_info_user_tv = (TextView) findViewById(R.id.user_info_user_tv);
		close_icon_im = (ImageView) findViewById(R.id.close_icon_im);
		user_icon_im = (CircleImageView) findViewById(R.id.user_icon_im);
		login_out_bt = (TextView) findViewById(R.id.login_out_bt);
		modify_psd_bt = (TextView) findViewById(R.id.modify_psd_bt);
		close_icon_im.setOnClickListener(this);
		user_icon_im.setOnClickListener(this);
		login_out_bt.setOnClickListener(this);
		modify_psd_bt.setOnClickListener(this);
	}

	public void refreshUserInfoView() {
		UserInfoModel
				.sendUpdateUserInfoModelService(
						new UserInfoModel.IUpdateUserInfoModel() {
							@Override
							public void onUpdateUserInfoModel(
									UserInfoModel userInfoModel) {
								updateUserInfoView(userInfoModel);
							}
						}, false);
	}

	private void updateUserInfoView(UserInfoModel userInfoModel) {
		// A null model leaves both the views and the stored field unchanged.
		if (userInfoModel != null) {
			this.userInfoModel = userInfoModel;
			user_info_user_tv.setText(userInfoModel.username);
	
			// A missing or failing avatar URL shows the placeholder drawable; images are cached in
			// memory and on disc and drawn with a corner radius of 20.
			DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.img_noneuser).showImageForEmptyUri(R.drawable.img_noneuser)
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(20)).build();
			ImageLoader.getInstance().displayImage(userInfoModel.avatar,
					user_icon_im, displayOptions);
		}
	}

	/**
	 * The which value is the id given to each SheetItem in showSelectWindow: 0 opens the camera, 1
	 * opens the gallery, and any other value does nothing.
	 */
	OnSheetMyItemClickListner itemsBaseOnClick = new OnSheetMyItemClickListner() {

		@Override
		public void onClickItem(int which) {
			switch (which) {
			case 0:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Passing this Uri as EXTRA_OUTPUT makes the camera save the full image to a fixed
				// file on external storage.
				photoUri = Uri.fromFile(new File("/mnt/sdcard/lohas/cache/default_lohas_photo.jpg"));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, REQ_CODE_TAKE_PHOTO);
				break;
			case 1:
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(pickIntent, REQ_CODE_FROM_GALLARY);
				break;
			default:
				break;
			}
			
		}
	};

	/** 接受Activity Result */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for all three request codes, so the avatar stays
		// as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQ_CODE_TAKE_PHOTO: // 拍照
			if (photoUri != null) {
				// Both sources feed the same crop step, whose result comes back under
				// CROP_PICTURE.
				cropImage(photoUri, Constants.DEFALULT_CROP_IMAGE_WIDTH, Constants.DEFALULT_CROP_IMAGE_HEIGHT, CROP_PICTURE);
			}
			break;
		case REQ_CODE_FROM_GALLARY: // 从照片中选取.
			Uri uri = data.getData();
			cropImage(uri, Constants.DEFALULT_CROP_IMAGE_WIDTH, Constants.DEFALULT_CROP_IMAGE_HEIGHT, CROP_PICTURE);
			break;

		case CROP_PICTURE: // 裁剪完成后，显示图片
			// This local shadows the photoUri field; it holds the cropper's result, not the camera
			// file.
			Uri photoUri = data.getData();
			if (photoUri != null) {
				String path = FileUtil.Uri2FilePath(photoUri,
						getContentResolver());
				// If the file cannot be decoded, photo is null and nothing is shown or uploaded.
				Bitmap photo = BitmapFactory.decodeFile(path);
				if (photo != null) {
					user_icon_im.setImageBitmap(photo);
					sendUplaodAvatarImageService(ImageUtils.bitmap2String(photo));
				}
				LogUtils.d("CROP_PICTURE CROP_PICTURE !!!");
			}
			break;
		default:
			break;
		}
	}

	private void showSelectWindow() {
		IosDialog iosDialog = new IosDialog(this);
		 ArrayList<SheetItem> listSheetItems=new ArrayList<SheetItem>();
		 listSheetItems.add(new SheetItem("拍照", 0));
		 listSheetItems.add(new SheetItem("从相册选择", 1));
		    iosDialog.setSheetItems(listSheetItems, itemsBaseOnClick);
		    iosDialog.show();
	}

	/** 裁剪图片方法实现 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// 裁剪框的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", false);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The upload only happens when the network is up and a token exists; otherwise it is skipped
	 * silently and the new avatar stays displayed locally.
	 */
	private void sendUplaodAvatarImageService(String avatarImage) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			String token = UserInfoModel.getUserToken();
			if (!TextUtils.isEmpty(token)) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", token);
				params.addBodyParameter("avatar_image", avatarImage);
				HttpUtils http = new HttpUtils();
				// Caches the response of this request for 10000 ms.
				http.configCurrentHttpCacheExpiry(10000L);
				// 发送请求
				http.send(HttpRequest.HttpMethod.POST, "https://api.healthy-living.example/v2/edit_avatar",
						params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
							}
							@Override
							public void onLoading(long total, long current, boolean isUploading) {
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.d("response:" + responseInfo.result);
								String json = responseInfo.result;
								JSONObject jsonObject = JsonParserUtil
										.getJSONObject(json);
								if (jsonObject != null) {
									String status = jsonObject
											.optString("status");
									// Only a status of "0" counts as success; a missing status
									// reads as "" and is treated as an error, showing the error
									// field.
									if (!"0".equals(status)) {
										String error = jsonObject
												.optString("error");
										Toast.makeText(MineInfoEnterActivtiy.this, error, Toast.LENGTH_LONG).show();
									} else {
										String content = jsonObject
												.optString("content");
										if (!TextUtils.isEmpty(content)) {
											Toast.makeText(MineInfoEnterActivtiy.this, content, Toast.LENGTH_LONG).show();
										}
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								LogUtils.d("upload avatar failure:" + msg);
								// Reverts to the last loaded avatar; if no model was ever loaded,
								// updateUserInfoView ignores null and the new image stays.
								updateUserInfoView(userInfoModel);
								Toast.makeText(MineInfoEnterActivtiy.this, "头像上传失败", Toast.LENGTH_LONG).show();
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that CheckDoubleClick reports as too fast are ignored entirely.
		if (!CheckDoubleClick.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.close_icon_im:
				finish();
				break;

			case R.id.user_icon_im:
				showSelectWindow();
				break;
			case R.id.modify_psd_bt:
				Intent go_to_modify_psd = new Intent();
				go_to_modify_psd.setClass(MineInfoEnterActivtiy.this, ModifyPassWordActivity.class);
				startActivity(go_to_modify_psd);
				break;
			case R.id.login_out_bt:
				/**清除用户信息**/
				UserInfoModel.clearUserInfoModel();
				/**清除收藏记录**/
				BusinessController.clearfavoriteItemModels();
				this.finish();
				break;
	
			default:
				break;
			}
		}
	}
}
