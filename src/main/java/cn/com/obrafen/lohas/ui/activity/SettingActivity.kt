package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ClearCacheUtil
import cn.com.obrafen.lohas.Util.SpUtil
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.bean.SettingInfo
import cn.com.obrafen.lohas.databinding.ActivitySettingBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.getMmkv
import cn.com.obrafen.lohas.ui.adapter.CopyrightInfoAdapter
import cn.com.obrafen.lohas.ui.viewmodel.CopyrightInfoViewModel
import cn.com.obrafen.lohas.ui.weight.OnOffView
import com.google.gson.Gson

/**
 * Every clickable view registered in initData uses this activity as its listener, so each new id
 * must also get a branch in onClick.
 */
class SettingActivity : BaseActivity<CopyrightInfoViewModel, ActivitySettingBinding>(),
    View.OnClickListener {
    // 脚注适配器
    private val copyrightInfoAdapter by lazy { CopyrightInfoAdapter(R.layout.copyrightinfo_item_layout, arrayListOf()) }

    override fun getLayout(): Int = R.layout.activity_setting
    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_copyrightInfo).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_copyrightInfo).adapter = copyrightInfoAdapter
        findViewById<TextView>(R.id.top_bar_tv).text = "设置"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_AboutUs).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_clear_cache).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_logoutAccount).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_terms).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(this)
        // When the key has never been written, MMKV returns false, so setDefOff(false) is applied
        // on first launch; the article switch below follows the same path.
        val isOffBanner = getMmkv().decodeBool("isOffBanner")
        if (isOffBanner) {
            findViewById<OnOffView>(R.id.iv_onOff_banner).setDefOff(true)
        } else {
            findViewById<OnOffView>(R.id.iv_onOff_banner).setDefOff(false)
        }
        val isOffArticle = getMmkv().decodeBool("isOffArticle")
        if (isOffArticle) {
            findViewById<OnOffView>(R.id.iv_onOff_article).setDefOff(true)
        } else {
            findViewById<OnOffView>(R.id.iv_onOff_article).setDefOff(false)
        }

        // Each callback stores the negation of the isOff value it receives under the same key that
        // was read above.
        findViewById<OnOffView>(R.id.iv_onOff_article).setCheckBoxCall(object : OnOffView.CheckBoxCall {
            override fun check(isOff: Boolean) {
                if (isOff) {
                    getMmkv().encode("isOffArticle", false)
                } else {
                    getMmkv().encode("isOffArticle", true)
                }
            }
        })

        findViewById<OnOffView>(R.id.iv_onOff_banner).setCheckBoxCall(object : OnOffView.CheckBoxCall {
            override fun check(isOff: Boolean) {
                if (isOff) {
                    getMmkv().encode("isOffBanner", false)
                } else {
                    getMmkv().encode("isOffBanner", true)
                }
            }
        })
        // Fills the cache-size label once here; the clear-cache dialog calls it again so the label
        // stays current.
        getCache()
        // 版权、法律以外信息
        val copyrightInfo = SpUtil.getString("copyrightInfo","")
        // The stored JSON lets the footer render before the network reply arrives; an empty string
        // means nothing is cached yet, so parsing is skipped.
        if (!TextUtils.isEmpty(copyrightInfo)){
            val setting = Gson().fromJson(copyrightInfo, SettingInfo::class.java)
            copyrightInfoAdapter.setList(setting.footer)
        }
        // 获取版权、法律以外信息
        getCopyrightInfo()
    }
    /**获取版权、法律以外信息*/
    private fun getCopyrightInfo() {
        mViewModel.getCopyrightInfo()
    }

    private fun getCache() {
        var totalCacheSize = ClearCacheUtil.getTotalCacheSize(this)
        findViewById<TextView>(R.id.cache_size_tv).text = totalCacheSize
    }

    override fun createObserver() {
        super.createObserver()
        // 版权、法律以外信息
        mViewModel.copyrightInfoResponse.observe(this) {
            // The default of 0 means a first reply always differs, e.g. stored 0 against
            // updatetime 5 causes both keys to be written.
            val localCopyrightUpdateTime = SpUtil.getInt("copyrightUpdateTime", 0)
            if (localCopyrightUpdateTime!=it.data.updatetime){
                // 更新版权、法律以外信息
                SpUtil.putInt("copyrightUpdateTime", it.data.updatetime)
                SpUtil.putString("copyrightInfo", Gson().toJson(it.data.setting))
            }
            // The list is replaced on every reply, even when the update times match, so the screen
            // always ends up showing the server's footer.
            copyrightInfoAdapter.setList(it.data.setting.footer)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_bar_left_btn -> finish()
            R.id.tv_AboutUs -> { // 关于我们
                // decodeString can return null, and calling toString on that null yields the text
                // "null" as the url extra.
                startActivity(Intent(this, BannerDetailActivity::class.java).putExtras("url" to getMmkv().decodeString("about").toString()))
            }
            R.id.tv_terms -> {// 使用条款
                startActivity(Intent(this, BannerDetailActivity::class.java).putExtras("url" to Constant.TERMS))
            }
            R.id.tv_privacy -> {// 隐私政策
                startActivity(Intent(this, BannerDetailActivity::class.java).putExtras("url" to Constant.PRIVACY))
            }
            R.id.rl_clear_cache -> { // 清除缓存
                val builder = AlertDialog.Builder(this)
                builder.apply {
                    setTitle("清除缓存")
                    setMessage("确定清除缓存吗?")
                    // The cache is cleared before the size is re-read, so the label shows the
                    // emptied size rather than the old value.
                    setPositiveButton("确定") { dialog, which ->
                        ClearCacheUtil.clearAllCache(this@SettingActivity)
                        getCache()
                    }
                    // This handler does nothing, so the button only dismisses the dialog.
                    setNegativeButton("取消") { dialog, which ->

                    }
                }
                builder.create().show()
            }
            R.id.tv_feedback -> { // 问题反馈
                startActivity(Intent(this, FeedBackActivity::class.java).putExtras())
            }
            R.id.rl_logoutAccount -> {// 注销账号
                // The url comes from the MMKV key "cancellation_user" and has the same
                // null-to-text behaviour as the About us link.
                startActivity(Intent(this, UnsubscribeActivity::class.java).putExtras("url" to getMmkv().decodeString("cancellation_user").toString()))
            }
        }
    }
}
