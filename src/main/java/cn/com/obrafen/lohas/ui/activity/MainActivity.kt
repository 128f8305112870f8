/*
 * Hosts the main screen: a ViewPager2 set up by initMain, switched by a three-tab TabLayout whose
 * tabs use custom icon views. Selecting a tab moves the pager without animation, swaps every tab
 * icon between its selected and unselected drawable, and shows the settings button only on the
 * third tab. Reselecting the second tab rebuilds the pager. The back key needs two presses within
 * 2000 ms to close the app.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityMainBinding
import cn.com.obrafen.lohas.ext.initMain
import cn.com.obrafen.lohas.ui.viewmodel.MainViewModel
import com.google.android.material.tabs.TabLayout

class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>(),
    TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    var mExitTime: Long = 0
    /**
     * Both arrays are indexed by tab position and must hold one entry per tab, three here, to
     * match the 0..2 loop and tabCount.
     */
    private val mTabResPressed = intArrayOf(R.drawable.menb1, R.drawable.menb2,R.drawable.menb4)
    private val mTabResSelected= intArrayOf(R.drawable.menb1s, R.drawable.menb2s,R.drawable.menb4s)

    override fun getLayout(): Int =  R.layout.activity_main
    override fun initData() {
        initMain(findViewById<ViewPager2>(R.id.main_viewpager) ,this)
        // The listener is registered before the tabs are added, so any selection made while the
        // tabs are set up also goes through onTabSelected.
        findViewById<TabLayout>(R.id.tab_main).addOnTabSelectedListener(this)
        for (i in 0..2) {
            findViewById<TabLayout>(R.id.tab_main).addTab(findViewById<TabLayout>(R.id.tab_main).newTab().setCustomView(this.getTabView(this,i)))
        }
        // Forces the first tab selected. If it already is, TabLayout reports a reselect instead,
        // and onTabReselected does nothing for position 0.
        findViewById<TabLayout>(R.id.tab_main).getTabAt(0)?.select()
        findViewById<ImageView>(R.id.right_menu_im).setOnClickListener(this)
        findViewById<ImageView>(R.id.right_menu_setting).setOnClickListener(this)

    }

    /**
     * Tab 0 is given its selected icon and the others their unselected one, so the icons already
     * match the initial selection.
     */
    private fun getTabView(context: Context, position: Int): View {     // 获取自定义标签界面，并给标签图形赋值
        val view = LayoutInflater.from(context).inflate(R.layout.select_mode, null)
        if (position == 0) {
            view.findViewById<ImageView>(R.id.iv_tab_icon).setBackgroundResource(
                mTabResSelected[0]
            )
        } else {
            view.findViewById<ImageView>(R.id.iv_tab_icon).setBackgroundResource(
                mTabResPressed[position]
            )
        }
        return view
    }

    override fun onTabSelected(mTab: TabLayout.Tab?) {
        onItemTabSelected(mTab?.position)
        // Every tab's icon is reset on each selection. For example, selecting position 2 gives tab
        // 2 menb4s and tabs 0 and 1 menb1 and menb2. A null tab or custom view throws here.
        val tabCount: Int = findViewById<TabLayout>(R.id.tab_main).tabCount
        for (i in 0 until tabCount) {
            if (i == mTab!!.position) { // 选中状态
                val customView = findViewById<TabLayout>(R.id.tab_main).getTabAt(i)!!.customView!!
                customView.findViewById<ImageView>(R.id.iv_tab_icon).setBackgroundResource(mTabResSelected[i])
            } else { // 未选中状态
                val customView = findViewById<TabLayout>(R.id.tab_main).getTabAt(i)!!.customView!!
                customView.findViewById<ImageView>(R.id.iv_tab_icon)
                    .setBackgroundResource(mTabResPressed[i])
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Only a reselect of position 1 reinitialises the pager and jumps back to that page;
        // reselecting 0 or 2 has no effect.
        if (tab?.position == 1){
            initMain(findViewById<ViewPager2>(R.id.main_viewpager),this)
            onItemTabSelected(tab.position)
        }
    }

    private  fun onItemTabSelected(position: Int?) {
        // A null or out-of-range position matches no branch, leaving the pager and buttons
        // unchanged; false disables the smooth scroll.
        when (position) {
            0 -> {
                findViewById<ImageView>(R.id.right_menu_im).visibility = View.GONE
                findViewById<ImageView>(R.id.right_menu_setting).visibility = View.GONE
                findViewById<ViewPager2>(R.id.main_viewpager).setCurrentItem(0,false)
            }
            1 -> {
                findViewById<ImageView>(R.id.right_menu_im).visibility = View.GONE
                findViewById<ImageView>(R.id.right_menu_setting).visibility = View.GONE
                findViewById<ViewPager2>(R.id.main_viewpager).setCurrentItem(1,false)
            }
            // Only the third page shows the settings button; right_menu_im stays hidden on every
            // tab.
            2 -> {
                findViewById<ViewPager2>(R.id.main_viewpager).setCurrentItem(2,false)
                findViewById<ImageView>(R.id.right_menu_im).visibility = View.GONE
                findViewById<ImageView>(R.id.right_menu_setting).visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view throws here rather than being ignored.
        when (v!!.id){
            R.id.right_menu_im ->{
                startActivity(Intent(this, SquareListActivity::class.java).putExtras("form" to "square"))
            }

            R.id.right_menu_setting ->{
                startActivity(Intent(this, SettingActivity::class.java).putExtras())
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first event of a held back key is handled; repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
        ) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        // Example: a press at 10000 ms sets mExitTime. Another press at 11500 ms is 1500 ms later,
        // under 2000, so the activity finishes and the process exits. A press at 12500 ms instead
        // shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mExitTime < 2000) {
            this.finish()
            System.exit(0)
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
            mExitTime = System.currentTimeMillis()
        }
    }

}
