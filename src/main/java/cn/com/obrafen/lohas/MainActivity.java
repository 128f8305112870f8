/*
 * Hosts a home content fragment between a left menu and a right sliding menu. onCreate writes the
 * launcher icon to the storage cache when the file is missing. It also places all three fragments
 * in one transaction, installs a custom action bar whose icon toggles the right menu, and starts
 * an update check. Left menu picks arrive in selectItem, which passes the position to the content
 * fragment and closes the menu. Back presses use a two-step exit guarded by isExit, which mHandler
 * clears 2000 ms after the first press.
 */
package cn.com.obrafen.lohas;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.obrafen.lohas.fragment.LoHasHomeFragment;
import cn.com.obrafen.lohas.fragment.MenuLeftFragment;
import cn.com.obrafen.lohas.fragment.MenuRightFragment;
import cn.com.obrafen.lohas.fragment.WhatsHotFragment;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.flurry.android.FlurryAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.update.UmengUpdateAgent;

/**
 * 程序主Activity
 */
public class MainActivity extends SlidingFragmentActivity implements
        MenuLeftFragment.SLMenuListOnItemClickListener, View.OnClickListener {
    /**
     * Set in onCreate and used by selectItem and onClick, so those handlers assume onCreate has
     * already run.
     */
    private SlidingMenu mSlidingMenu; //侧滑菜单工具类
    MenuLeftFragment menuLeftFragment; //侧边左栏
    MenuRightFragment menuRightFragment; //侧边栏右栏
    LoHasHomeFragment loHasHomeFragment; //主体fragment

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon is written only when the file is absent, so later launches skip decoding and
        // saving it.
        if(!FileUtil.isFileExsit("/mnt/sdcard/lohas/cache/default_lohas_icon.png")){
            ImageUtils.saveImageToSdCard(BitmapFactory.decodeResource(
                    this.getResources(),R.drawable.ic_launcher),"/mnt/sdcard/lohas/cache","default_lohas_icon.png");
        }
        setTitle("Home");
        // 设置主视图，装载内容部分fragments
        setContentView(R.layout.frame_content);
        // 设置左菜单
        setBehindContentView(R.layout.frame_left_menu);
        mSlidingMenu = getSlidingMenu();
        // LEFT_RIGHT mode is what lets the secondary (right) menu set on the next line be shown at
        // all.
        mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        mSlidingMenu.setSecondaryMenu(R.layout.frame_right_menu);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.35f);
        // With margin touch mode, a drag opens a menu only when it starts near the screen edge,
        // not anywhere over the content.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        menuLeftFragment = new MenuLeftFragment();
        menuRightFragment = new MenuRightFragment();
        loHasHomeFragment = new LoHasHomeFragment();

        // replace clears whatever fragment a container already holds, so each container ends up
        // with exactly one of the new fragments after commit.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.left_menu, menuLeftFragment);
        fragmentTransaction.replace(R.id.right_menu, menuRightFragment);
        fragmentTransaction.replace(R.id.content, loHasHomeFragment);
        fragmentTransaction.commit();

        ActionBar actionBar = this.getActionBar();
        // If there is no action bar, this block is skipped and the right menu icon never gets a
        // click listener.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.lohas_action_bar_view);
            this.getCustomActionBarView(actionBar.getCustomView());
        }
        UmengUpdateAgent.update(this);

    }

    /**
     * The custom action bar layout must contain right_menu_im, or the setOnClickListener call
     * fails; clicks on that icon go to onClick.
     */
    private void getCustomActionBarView(View actionBarView) {
        ImageView right_menu_im = (ImageView) actionBarView
                .findViewById(R.id.right_menu_im);
        right_menu_im.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void selectItem(int position, String title) {
        switch (position) {
            case 5:
                new WhatsHotFragment();
                break;
            default:

                break;
        }

        // The cast expects the content container to hold a LoHasHomeFragment; if it is still
        // empty, the menu stays open.
        LoHasHomeFragment homefragment = (LoHasHomeFragment) this
                .getSupportFragmentManager().findFragmentById(R.id.content);

        if (homefragment != null) {
            homefragment.setSelectItem(position);
            mSlidingMenu.showContent();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_menu_im:
                // The same icon both opens and closes the right menu, depending on its current
                // state.
                if (mSlidingMenu.isSecondaryMenuShowing()) {
                    mSlidingMenu.showContent();
                } else {
                    mSlidingMenu.showSecondaryMenu();
                }
                break;

            default:
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ShareSDK state that SplashActivty.initData set up.
        ShareSDK.deleteCache();
        ShareSDK.stopSDK();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and never reaches super, so only exitApp can finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only during the 2000 ms after a first back press; touched only on the main thread by
     * exitApp and mHandler.
     */
    boolean isExit = false;

    public void exitApp() {
        if (!isExit) {
            isExit = true;
            ToastWrapper.showText("再按一次退出程序");
            // For example, a press at 0 ms arms the exit and queues message 1 for 2000 ms; a
            // second press at 1500 ms finishes, while one at 2500 ms shows the toast again.
            mHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            StatService.onEvent(this, "102", "程序结束");
            FlurryAgent.logEvent("程序结束");
            finish();
        }
    }

    /**
     * Created with no looper, so it binds to the thread that builds the activity; only what == 1
     * is acted on, and it re-arms the first-press toast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isExit = false;
                    break;
                default:
                    break;
            }

        }
    };

}
