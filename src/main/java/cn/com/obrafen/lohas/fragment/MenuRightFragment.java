/*
 * A side-menu fragment with a user header and six menu entries that open other screens.
 * onCreateView calls findView, which inflates a logged-out header and a logged-in header once and
 * wires their click listeners. onResume and login results call refreshUserInfoView, which puts one
 * header into user_info_root_view based on BusinessController's account info. When the user is
 * logged in, it fills the header from a UserInfoModel callback. Login requests use request codes
 * 3, 4 and 6, and onActivityResult resumes the step the user asked for once login returns
 * RESULT_OK.
 */
package cn.com.obrafen.lohas.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.SettingActivity;
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2;
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.account.MineInfoEnterActivtiy;
import cn.com.obrafen.lohas.activity.account.ThirdBindLoginActivity;
import cn.com.obrafen.lohas.activity.favorite.MineFavoritesActivity;
import cn.com.obrafen.lohas.activity.note.MyHomePageActivity;
import cn.com.obrafen.lohas.activity.note.UserNoteActivity;
import cn.com.obrafen.lohas.activity.sns.FansListActivity;
import cn.com.obrafen.lohas.activity.sns.FollowListActivity;
import cn.com.obrafen.lohas.activity.sns.RecommListActivity;
import cn.com.obrafen.lohas.activity.sns.SquareListActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.notify.NotifyCenterActivity;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.widget.CircleImageView;

/**
 * Handles clicks for the six menu items itself, switching on the view id in onClick.
 */
public class MenuRightFragment extends Fragment implements OnClickListener {
    /**
     * Shared instance set in onCreate. updateUserInfoView uses it to load the avatar, so onCreate
     * must run before any header refresh.
     */
    LoHasBtMapUtils bitmapUtils;
    View item_me;
    View item_discovery;
    View item_notify;
    View item_community;
    View item_fav;
    View item_setting;
    /**
     * Holds the last account info seen. Most paths read BusinessController.getUserAcountInfo()
     * into it right before use, and updateUserInfoView overwrites it with the refreshed model.
     */
    UserInfoModel userAcountInfo;
    
    LayoutInflater inflater;
    /**
     * Holds one header at a time. Every switch calls removeAllViews before addView, because a view
     * can have only one parent.
     */
    LinearLayout user_info_root_view;
    /**
     * Both headers are inflated once and then swapped in and out, so their listeners and text
     * views are kept.
     */
    View right_menu_unlogin_view;
    View right_menu_login_view;
    
    View loginBtn;

    /*登陆用户信息view*/
    TextView     mine_bj_num_tv;//笔记
    TextView     mine_gz_num_tv;//关注数
    TextView     mine_fanz_num_tv;//粉丝数
    TextView     user_name_tv;
    CircleImageView user_icon_im;
    View                 mine_bj_num_view;
    View                 mine_gz_num_view;
    View                 mine_fanz_num_view;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmapUtils =  LoHasBtMapUtils.getInstance();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        // Passing a null root returns the layout unattached, and the fragment machinery attaches
        // it to the container.
        View rootView = inflater.inflate(R.layout.fragment_right_menu, null);
        findView(rootView, inflater);
        return rootView;
    }

    private void findView(View rootView, LayoutInflater inflater) {
        user_info_root_view  = (LinearLayout)rootView.findViewById(R.id.user_info_root_view);
        // Clears whatever the layout put in the header slot; refreshUserInfoView adds the proper
        // header in onResume.
        user_info_root_view.removeAllViews();
        
        // Inflated with no parent so it can later be added to user_info_root_view without first
        // being removed from another parent.
        right_menu_unlogin_view = inflater.inflate(R.layout.right_menu_unlogin_view, null);
        loginBtn = right_menu_unlogin_view.findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new OnClickListener() {
        
            @Override
            public void onClick(View arg0) {
                Intent intent_paper = new Intent();
                intent_paper.setClass(getActivity(), LoginActivity.class);
                // Starting from the fragment sends the result to this fragment's onActivityResult,
                // where request code 6 refreshes the header and handles third-party login or
                // registration.
                startActivityForResult(intent_paper, 6);
            }
        });
        right_menu_login_view = inflater.inflate(R.layout.right_menu_login_view, null);
        user_icon_im = (CircleImageView) right_menu_login_view.findViewById(R.id.user_icon_im);
        // Tapping the avatar opens the profile edit screen.
        user_icon_im.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //登录进入我的信息编辑
                Intent go_to_setting_intent = new Intent();
                go_to_setting_intent.setClass(getActivity(), MineInfoEnterActivtiy.class);
                getActivity().startActivity(go_to_setting_intent);
            }
        });
        user_name_tv = (TextView) right_menu_login_view.findViewById(R.id.user_name_tv);
        mine_bj_num_tv = (TextView) right_menu_login_view.findViewById(R.id.mine_bj_num_tv);
        mine_gz_num_tv = (TextView) right_menu_login_view.findViewById(R.id.mine_gz_num_tv);
        mine_fanz_num_tv = (TextView) right_menu_login_view.findViewById(R.id.mine_fanz_num_tv);

        mine_bj_num_view = right_menu_login_view.findViewById(R.id.mine_bj_num_view);
        mine_gz_num_view = right_menu_login_view.findViewById(R.id.mine_gz_num_view);
        mine_fanz_num_view = right_menu_login_view.findViewById(R.id.mine_fanz_num_view);
        
        // Each of the three count listeners reads the account at tap time and passes its uid as
        // KEY_USER_ID. These views are only shown after updateUserInfoView has put the logged-in
        // header in place.
        mine_bj_num_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent go_to_mine_intent = new Intent();
                go_to_mine_intent.setClass(getActivity(), UserNoteActivity.class);
                userAcountInfo = BusinessController.getUserAcountInfo();
                go_to_mine_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
                getActivity().startActivity(go_to_mine_intent);
            }
        });
        mine_gz_num_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent go_to_follow_intent = new Intent();
                go_to_follow_intent.setClass(getActivity(), FollowListActivity.class);
                userAcountInfo = BusinessController.getUserAcountInfo();
                go_to_follow_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
                getActivity().startActivity(go_to_follow_intent);
            }
        });
        mine_fanz_num_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent go_to_fans_intent = new Intent();
                go_to_fans_intent.setClass(getActivity(), FansListActivity.class);
                userAcountInfo = BusinessController.getUserAcountInfo();
                go_to_fans_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
                getActivity().startActivity(go_to_fans_intent);
            }
            
        });
        //other
        item_me = rootView.findViewById(R.id.item_me);
        item_discovery = rootView.findViewById(R.id.item_discovery);
        item_notify = rootView.findViewById(R.id.item_notify);
        item_community = rootView.findViewById(R.id.item_community);
        item_fav = rootView.findViewById(R.id.item_fav);
        item_setting = rootView.findViewById(R.id.item_setting);
        item_me.setOnClickListener(this);
        item_discovery.setOnClickListener(this);
        item_notify.setOnClickListener(this);
        item_community.setOnClickListener(this);
        item_fav.setOnClickListener(this);
        item_setting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so a login or logout done on another screen shows up when the
        // menu is seen again.
        refreshUserInfoView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled login leaves both the header and the pending
        // action untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 3 and 4 come from startMyHomePage and startMyfav when no account was
                // found. Running the same method again after login now finds the account and opens
                // the target. Example: tapping item_me while logged out starts LoginActivity with
                // code 3, and on RESULT_OK startMyHomePage opens MyHomePageActivity.
                case 3://进入我的主页面
                    startMyHomePage();
                    break;
                case 4://进入我的收藏
                    startMyfav();
                    break;
                case 5://进入发现
                    startSquareListPage();
                    break;
                // Code 6 comes from the login button and from both bind-dialog buttons. A Sina
                // third-party login result opens the bind dialog with the returned open id, and a
                // successful registration opens the recommended-follow list.
                case 6:
                    if (data != null && "THRID_LOGIN_SINA".equals(data.getStringExtra("KEY_THRID_LOGIN"))) {
                        String openId = data.getStringExtra("KEY_OPEN_ID");
                        showBindThirdLoginDialog(openId);
                    } else if (data != null && "REQUEST_REGISTER_SUCCESSED".equals(data.getStringExtra("REQUEST_REGISTER_SUCCESSED"))) {
                        //注册成功推荐关注页面
                        Intent go_to_recomm_intent = new Intent();
                        go_to_recomm_intent.setClass(getActivity(), RecommListActivity.class);
                        userAcountInfo = BusinessController.getUserAcountInfo();
                        go_to_recomm_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
                        getActivity().startActivity(go_to_recomm_intent);
                    }
                    // Runs on every code-6 success, including when neither extra matches, so the
                    // header switches to the logged-in view.
                    refreshUserInfoView();
                    break;
            }
        }
    }

    /**
     * Needs no login, so there is no login fallback.
     */
    private void startSquareListPage() {
        Intent go_to_square_intent = new Intent();
        go_to_square_intent.setClass(getActivity(), SquareListActivity.class);
        getActivity().startActivity(go_to_square_intent);
    }

    /**
     * Checks for an account first and falls back to login with code 3, which onActivityResult uses
     * to call this method again.
     */
    private void startMyHomePage() {
        userAcountInfo = BusinessController.getUserAcountInfo();
        if (userAcountInfo != null) {
            Intent go_to_mine_intent = new Intent();
            go_to_mine_intent.setClass(getActivity(), MyHomePageActivity.class);
            go_to_mine_intent.putExtra("KEY_USER_ID", userAcountInfo.uid);
            startActivity(go_to_mine_intent);
        } else {
            Intent intent_paper = new Intent();
            intent_paper.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent_paper, 3);
        }
    }
    
    /**
     * Same pattern as startMyHomePage, but for favorites, with request code 4.
     */
    private void startMyfav() {
        userAcountInfo = BusinessController.getUserAcountInfo();
        if (userAcountInfo != null) {
            Intent go_to_fav_intent = new Intent();
            go_to_fav_intent.setClass(getActivity(), MineFavoritesActivity.class);
            startActivity(go_to_fav_intent);
        } else {
            Intent intent_paper = new Intent();
            intent_paper.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent_paper, 4);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that CheckDoubleClick reports as too quick are ignored. This only guards the six
        // menu items, not the header listeners.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.item_me://进入我的
                    startMyHomePage();
                    break;
                case R.id.item_discovery:
                    startSquareListPage();
                    break;
                case R.id.item_notify:
                    Intent go_to_notify_intent = new Intent();
                    go_to_notify_intent.setClass(getActivity(), NotifyCenterActivity.class);
                    getActivity().startActivity(go_to_notify_intent);
                    break;
                case R.id.item_community:
                    //社区
                    Intent go_to_community_intent  = new Intent();
                    
                    // With a null or empty token the community page opens at the base address.
                    // Otherwise the token is added as a query parameter, so a token "abc" gives
                    // the base address followed by "?token=abc".
                    String token = UserInfoModel.getUserToken();
                    String url = null;
                    if (TextUtils.isEmpty(token)) {
                        url = "https://community.sample-host.example/";
                    } else {
                        url = "https://community.sample-host.example/"+"?token="+token;
                    }
                    go_to_community_intent.putExtra("KEY_URL", url);
                    go_to_community_intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
                    getActivity().startActivity(go_to_community_intent);
                    break;
                case R.id.item_fav:
                    startMyfav();
                    break;
                case R.id.item_setting:
                    Intent go_to_setting_intent = new Intent();
                    go_to_setting_intent.setClass(getActivity(), SettingActivity.class);
                    getActivity().startActivity(go_to_setting_intent);
                    break;
            }
        }
    }
    
    
    
    /**
     * Takes the model from the refresh callback. A null model leaves the current header as it is;
     * otherwise it swaps in the logged-in header, fills name, counts and avatar, and keeps the
     * model in userAcountInfo.
     */
    private void updateUserInfoView(UserInfoModel userInfoModel) {
        //更新用户信息
        if (userInfoModel != null) {
             user_info_root_view.removeAllViews();
             user_info_root_view.addView(right_menu_login_view);
             
             user_name_tv.setText(userInfoModel.username);
             mine_bj_num_tv.setText(userInfoModel.note_total);
             mine_gz_num_tv.setText(userInfoModel.follows);
             mine_fanz_num_tv.setText(userInfoModel.fans);
             
             bitmapUtils.display(user_icon_im, userInfoModel.avatar);
             userAcountInfo = userInfoModel;
        }

    }

    /**
     * Public so code outside this fragment can force a header update. When logged in, the
     * logged-in header is only shown once the update callback delivers a model, so until then the
     * previous header stays visible.
     */
    public void refreshUserInfoView() {
        userAcountInfo = BusinessController.getUserAcountInfo();
        if (userAcountInfo != null) {
            UserInfoModel.sendUpdateUserInfoModelService(new UserInfoModel.IUpdateUserInfoModel() {
                
                @Override
                public void onUpdateUserInfoModel(UserInfoModel userInfoModel) {
                    updateUserInfoView(userInfoModel);
                }
            }, false);
        } else {
            // With no account, the logged-out header with the login button replaces whatever was
            // shown.
            user_info_root_view.removeAllViews();
            user_info_root_view.addView(right_menu_unlogin_view);
        }
        
       
    }
    
    /**
     * Both buttons start ThirdBindLoginActivity with the same open id and request code 6 and
     * differ only in the bind state: KEY_THRID_LOGIN_BING_NEW for the positive button and
     * KEY_THRID_LOGIN_BING_EXIST for the negative one. The result comes back through
     * onActivityResult case 6, which refreshes the header.
     */
    private void showBindThirdLoginDialog( final String openId) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setTitle("\ufffd\ufffd\ufffd\u02fa\ufffd");
        builder.setMessage("\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u02fa\ufffd");
        builder.setPositiveButton("\ufffd\ufffd\ufffd\u00b5\ufffd\ufffd\u02fa\ufffd",new DialogInterface.OnClickListener(){  
            public void onClick(DialogInterface dialog, int which) {  
                Intent intent_login = new Intent();
                intent_login.putExtra("KEY_OPEN_ID", openId);
                intent_login.putExtra("KEY_THRID_LOGIN_BING_STATE", "KEY_THRID_LOGIN_BING_NEW");
                intent_login.setClass(getActivity(), ThirdBindLoginActivity.class);
                startActivityForResult(intent_login, 6);
            }  
        });
        builder.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02fa\ufffd",new DialogInterface.OnClickListener(){  
            public void onClick(DialogInterface dialogInterface, int i) {  
                Intent intent_login = new Intent();
                intent_login.putExtra("KEY_OPEN_ID", openId);
                intent_login.putExtra("KEY_THRID_LOGIN_BING_STATE", "KEY_THRID_LOGIN_BING_EXIST");
                intent_login.setClass(getActivity(), ThirdBindLoginActivity.class);
                startActivityForResult(intent_login, 6);
            }  
        });  
      builder.show();
    }
}
