/*
 * Shows the account page: a header that switches between a login prompt and the signed-in user's
 * name, avatar and note, follow and fan counts, plus a menu of rows that open other screens.
 * onCreate builds both header variants once, and refreshUserInfoView, run on every onResume,
 * decides which one sits in user_info_root_view. Destinations that need an account go through
 * helpers that open LoginActivity for a result when no account is stored. onActivityResult then
 * uses the request code to resume the destination the user first chose. Before each of these
 * decisions the userAcountInfo field is reread from BusinessController.
 */
package cn.com.obrafen.lohas.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.SettingActivity;
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2;
import cn.com.obrafen.lohas.activity.VipMemberActivity;
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.account.MineInfoEnterActivtiy;
import cn.com.obrafen.lohas.activity.favorite.MineFavoritesActivity;
import cn.com.obrafen.lohas.activity.note.MyHomePageActivity;
import cn.com.obrafen.lohas.activity.note.UserNoteActivity;
import cn.com.obrafen.lohas.activity.sns.FansListActivity;
import cn.com.obrafen.lohas.activity.sns.FollowListActivity;
import cn.com.obrafen.lohas.activity.sns.SquareListActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.notify.NotifyCenterActivity;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LohasMineActivity extends Activity implements OnClickListener {

	LayoutInflater inflater;

	View layout_home;
	View layout_found;
	View layout_shequ;
	View layout_favorite;
	View layout_huiyuan;

	View layout_notice;

	/**
	 * The most recent account seen. The click handlers and helpers overwrite it from
	 * BusinessController, and updateUserInfoView overwrites it with the freshly fetched model, so
	 * it is not a stable snapshot.
	 */
	UserInfoModel userAcountInfo;
	CircleImageView user_icon_im;
	TextView user_name_tv;
	TextView mine_bj_num_tv;
	TextView mine_gz_num_tv;
	TextView mine_fanz_num_tv;
	View mine_bj_num_view;
	View mine_gz_num_view;
	View mine_fanz_num_view;

	/**
	 * Holds one of the two header views below at a time. Every add is preceded by removeAllViews,
	 * so a header view is never added while it is still attached here.
	 */
	LinearLayout user_info_root_view;
	View right_menu_unlogin_view;
	View right_menu_login_view;
	View loginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lohas_mine_layout);
		// initData must run first because initView inflates the header layouts with the inflater
		// it creates.
		initData();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here and not only in onCreate lets the header follow logins and logouts made
		// on other screens, including a return from LoginActivity.
		refreshUserInfoView();
	}

	private void initData() {
		inflater = LayoutInflater.from(this);
	}

	private void initView() {

		ImageView right_menu_im = (ImageView) findViewById(R.id.right_menu_im);
		right_menu_im.setImageResource(R.drawable.ico_setting);
		right_menu_im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 进入设置页面
				Intent go_to_setting_intent = new Intent();
				go_to_setting_intent.setClass(LohasMineActivity.this,
						SettingActivity.class);
				startActivity(go_to_setting_intent);

			}
		});

		user_info_root_view = (LinearLayout) findViewById(R.id.user_info_root_view);
		// Cleared so the header stays empty until refreshUserInfoView picks the logged-in or
		// logged-out view.
		user_info_root_view.removeAllViews();
		layout_home = findViewById(R.id.layout_home);
		layout_found = findViewById(R.id.layout_found);
		layout_shequ = findViewById(R.id.layout_shequ);
		layout_favorite = findViewById(R.id.layout_favorite);
		layout_huiyuan = findViewById(R.id.layout_huiyuan);
		layout_notice = findViewById(R.id.layout_notice);

		// Both header variants are inflated once with attachToRoot false. They get layout params
		// from the container without being attached, so they can be swapped in and out later.
		right_menu_unlogin_view = inflater.inflate(
				R.layout.right_menu_unlogin_view, user_info_root_view, false);
		loginBtn = right_menu_unlogin_view.findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_paper = new Intent();
				intent_paper.setClass(LohasMineActivity.this,
						LoginActivity.class);
				// Request code 6 matches no branch of onActivityResult, so after this login the
				// only follow-up is the header refresh in onResume.
				startActivityForResult(intent_paper, 6);
			}
		});

		right_menu_login_view = inflater.inflate(
				R.layout.right_menu_login_view, user_info_root_view, false);
		user_icon_im = (CircleImageView) right_menu_login_view
				.findViewById(R.id.user_icon_im);

		user_icon_im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 进入个人信息页面
				Intent go_to_setting_intent = new Intent();
				go_to_setting_intent.setClass(LohasMineActivity.this,
						MineInfoEnterActivtiy.class);
				startActivity(go_to_setting_intent);

			}
		});
		user_name_tv = (TextView) right_menu_login_view
				.findViewById(R.id.user_name_tv);

		mine_bj_num_tv = (TextView) right_menu_login_view
				.findViewById(R.id.mine_bj_num_tv);

		mine_gz_num_tv = (TextView) right_menu_login_view
				.findViewById(R.id.mine_gz_num_tv);
		mine_fanz_num_tv = (TextView) right_menu_login_view
				.findViewById(R.id.mine_fanz_num_tv);
		mine_bj_num_view = right_menu_login_view
				.findViewById(R.id.mine_bj_num_view);
		mine_gz_num_view = right_menu_login_view
				.findViewById(R.id.mine_gz_num_view);
		mine_fanz_num_view = right_menu_login_view
				.findViewById(R.id.mine_fanz_num_view);
		mine_bj_num_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 进入我发布的笔记界面

				Intent go_to_mine_intent = new Intent();
				go_to_mine_intent.setClass(LohasMineActivity.this,
						UserNoteActivity.class);
				// The account is reread at click time, so the id passed under KEY_USER_ID belongs
				// to whoever is signed in now. The follow and fan handlers below do the same.
				userAcountInfo = BusinessController.getUserAcountInfo();
				go_to_mine_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
				startActivity(go_to_mine_intent);

			}
		});
		mine_gz_num_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 进入我的关注界面

				Intent go_to_follow_intent = new Intent();
				go_to_follow_intent.setClass(LohasMineActivity.this,
						FollowListActivity.class);
				userAcountInfo = BusinessController.getUserAcountInfo();
				go_to_follow_intent
						.putExtra("KEY_USER_ID", userAcountInfo.uid);
				startActivity(go_to_follow_intent);

			}
		});
		mine_fanz_num_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 进入我的粉丝界面

				Intent go_to_fans_intent = new Intent();
				go_to_fans_intent.setClass(LohasMineActivity.this,
						FansListActivity.class);
				userAcountInfo = BusinessController.getUserAcountInfo();
				go_to_fans_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
				startActivity(go_to_fans_intent);

			}
		});

		// The six menu rows share this activity's onClick, which dispatches on the view id.
		layout_home.setOnClickListener(this);
		layout_found.setOnClickListener(this);
		layout_shequ.setOnClickListener(this);
		layout_favorite.setOnClickListener(this);
		layout_huiyuan.setOnClickListener(this);
		layout_notice.setOnClickListener(this);

	}

	public void refreshUserInfoView() {

		// With an account stored, the header is updated asynchronously through the callback. With
		// none, the login prompt is swapped in at once.
		userAcountInfo = BusinessController.getUserAcountInfo();
		if (userAcountInfo != null) {
			UserInfoModel
					.sendUpdateUserInfoModelService(
							new UserInfoModel.IUpdateUserInfoModel() {

								@Override
								public void onUpdateUserInfoModel(
										UserInfoModel userInfoModel) {
									updateUserInfoView(userInfoModel);
								}
							}, false);

		} else {
			user_info_root_view.removeAllViews();
			user_info_root_view.addView(right_menu_unlogin_view);
		}

	}

	private void updateUserInfoView(UserInfoModel userInfoModel) {
		// A null model from the callback leaves the header as it was.
		if (userInfoModel != null) {
			user_info_root_view.removeAllViews();
			user_info_root_view.addView(right_menu_login_view);

			user_name_tv.setText(userInfoModel.username);

			mine_bj_num_tv.setText(userInfoModel.note_total);
			mine_gz_num_tv.setText(userInfoModel.follows);
			mine_fanz_num_tv.setText(userInfoModel.fans);

			// An empty or failing avatar address shows the placeholder user image. Results are
			// cached in memory and on disk, so repeated resumes can reuse the image.
			DisplayImageOptions option_1 = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.img_noneuser)
					.showImageForEmptyUri(R.drawable.img_noneuser)
					.cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoader.getInstance().displayImage(userInfoModel.avatar,
					user_icon_im, option_1);

			// Keeps the fetched model as the current account for later clicks.
			userAcountInfo = userInfoModel;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each request code pairs with the helper that launched login: 4 with startMyfav, 7 with
		// startVipMemberActivity and 3 with startMyHomePage. For example, tapping favorites while
		// logged out starts login with code 4. If login returns RESULT_OK and an account now
		// exists, startMyfav runs again and this time opens the favorites screen. A cancelled
		// login does nothing here, and so does any other code.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			if (BusinessController.getUserAcountInfo() != null) {
				startMyfav();
			}
		} else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			if (BusinessController.getUserAcountInfo() != null) {
				startVipMemberActivity();
			}
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if (BusinessController.getUserAcountInfo() != null) {
				startMyHomePage();
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Taps that CheckDoubleClick reports as a fast repeat are ignored, and no screen is opened
		// for them.
		if (!CheckDoubleClick.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.layout_home: {
				startMyHomePage();
			}
				break;
			case R.id.layout_found: {
				startSquareListPage();
			}
				break;
			case R.id.layout_shequ: {
				Intent go_to_community_intent = new Intent();
				// The community page opens in a web view activity. The user token is appended as a
				// query parameter only when it is non-empty, so a logged-out user gets the plain
				// address.
				String token = UserInfoModel.getUserToken();
				String url = "https://club.app.example/";
				if (TextUtils.isEmpty(token)) {
					url = "https://club.app.example/";
				} else {
					url = "https://club.app.example/?token=" + token;
				}
				go_to_community_intent.putExtra("KEY_URL", url);
				go_to_community_intent.setClass(this,
						VideoHtml5ActivityV2.class);
				startActivity(go_to_community_intent);

			}
				break;
			case R.id.layout_favorite: {
				startMyfav();
			}
				break;
			case R.id.layout_huiyuan: {
				startVipMemberActivity();

			}
				break;
			case R.id.layout_notice: {
				Intent go_to_notify_intent = new Intent();
				go_to_notify_intent.setClass(this, NotifyCenterActivity.class);
				startActivity(go_to_notify_intent);
			}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Opens the user's own home page when logged in. Otherwise it starts login with request code
	 * 3, so that onActivityResult can call this method again after a successful login.
	 */
	private void startMyHomePage() {

		userAcountInfo = BusinessController.getUserAcountInfo();
		if (userAcountInfo != null) {
			Intent go_to_mine_intent = new Intent();
			go_to_mine_intent.setClass(LohasMineActivity.this,
					MyHomePageActivity.class);
			go_to_mine_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
			startActivity(go_to_mine_intent);
		} else {
			Intent intent_paper = new Intent();
			intent_paper.setClass(LohasMineActivity.this, LoginActivity.class);
			startActivityForResult(intent_paper, 3);
		}

	}

	private void startSquareListPage() {
		Intent go_to_square_intent = new Intent();
		go_to_square_intent.setClass(this, SquareListActivity.class);
		startActivity(go_to_square_intent);
	}

	/**
	 * Same pattern as startMyHomePage with request code 4, except that the favorites screen is
	 * opened without a user id extra.
	 */
	private void startMyfav() {
		userAcountInfo = BusinessController.getUserAcountInfo();
		if (userAcountInfo != null) {
			Intent go_to_fav_intent = new Intent();
			go_to_fav_intent.setClass(LohasMineActivity.this,
					MineFavoritesActivity.class);
			startActivity(go_to_fav_intent);
		} else {
			Intent intent_paper = new Intent();
			intent_paper.setClass(LohasMineActivity.this, LoginActivity.class);
			startActivityForResult(intent_paper, 4);
		}
	}

	/**
	 * Same pattern with request code 7 for the membership screen.
	 */
	private void startVipMemberActivity() {
		userAcountInfo = BusinessController.getUserAcountInfo();
		if (userAcountInfo != null) {
			Intent go_to_fav_intent = new Intent();
			go_to_fav_intent.setClass(LohasMineActivity.this,
					VipMemberActivity.class);
			startActivity(go_to_fav_intent);
		} else {
			Intent intent_paper = new Intent();
			intent_paper.setClass(LohasMineActivity.this, LoginActivity.class);
			startActivityForResult(intent_paper, 7);
		}
	}

}
