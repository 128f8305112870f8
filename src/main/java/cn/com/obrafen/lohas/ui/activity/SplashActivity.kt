/*
 * Shows the splash screen: it asks for consent to the privacy terms first, then either shows a
 * welcome page or an advert before opening MainActivity. Consent and first-start state are kept in
 * mmkv, so the dialog and the welcome page appear only until the user accepts or presses start.
 * agreePolicy asks the view model for data, and the observers in createObserver fill the views
 * when the responses arrive. On the advert path, a delayed handler message moves on after three
 * seconds unless the skip button does so first. Every route to MainActivity sets the map privacy
 * flags and starts ShareSdk before it opens the screen and finishes this one.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.RsaUtils
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.ShareSdkUtils
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivitySplashBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.viewmodel.SplashViewModel
import cn.com.obrafen.lohas.umeng.UMengHelper

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.amap.api.maps.MapsInitializer
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar

import org.json.JSONObject

import kotlin.system.exitProcess

class SplashActivity : BaseActivity<SplashViewModel, ActivitySplashBinding>(),
        View.OnClickListener {
    /**
     * True once the user has tapped agree in the consent dialog. It is loaded from mmkv in
     * initData.
     */
    private var isClickFirst = false
    /**
     * True once the user has pressed tv_start on the welcome page. While it is false, each launch
     * shows the welcome page instead of the advert.
     */
    private var isStartFirst = false
    val MSG_GET_CDATA_LIST_SUCC = 1
    override fun getLayout() = R.layout.activity_splash

    override fun initData() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(false)
            statusBarDarkFont(false)//状态栏字体为亮色
            transparentBar()
            init()
        }.init()

        // A key that has never been written reads as false, so a fresh install takes the consent
        // dialog path and the welcome-page path.
        isStartFirst = mmkv.decodeBool("isStartFirst")
        isClickFirst = mmkv.decodeBool("isClickFirst")
        // Without consent, both buttons are hidden and the method returns before agreePolicy. No
        // view model request is made until the user taps agree.
        if (!isClickFirst) {
            val dialog = MaterialDialog(this)
                    .cancelOnTouchOutside(false)
                    .cancelable(false)
                    .customView(R.layout.agreement_dialog, scrollable = true)
            setAgreementTv(dialog.findViewById(R.id.tv_agreement))
            val tvAgree = dialog.findViewById<TextView>(R.id.tv_agree)
            val tvNoAgree = dialog.findViewById<TextView>(R.id.tv_no_agree)
            tvAgree.setOnClickListener {
                // The flag is stored before agreePolicy runs, so later launches skip the dialog
                // even if this one is interrupted.
                mmkv.encode("isClickFirst", true)
                agreePolicy()
                dialog.dismiss()
            }
            tvNoAgree.setOnClickListener {
                dialog.dismiss()
                // Refusing ends the whole process rather than only this activity.
                exitProcess(0)
            }
            dialog.show()
            findViewById<TextView>(R.id.tv_start).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.iv_jump).setVisibility(View.GONE)
            return
        }
        agreePolicy()
    }

    fun agreePolicy() {
        // On first start, the welcome content is requested and only tv_start can go forward. Later
        // starts request an advert sized to the screen and show the skip button.
        if (!isStartFirst) {
            mViewModel.getWelcome()
            mViewModel.getApiConfig()
            findViewById<TextView>(R.id.tv_start).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_jump).setVisibility(View.GONE)
        } else {
            mViewModel.getIndexAdv(SettingUtil.getDispalyWidth(this).toString(), SettingUtil.getDispalyHigh(this).toString(), SettingUtil.getAppVersion(this))
            mViewModel.getApiConfig()
            findViewById<TextView>(R.id.tv_start).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.iv_jump).setVisibility(View.VISIBLE)
        }
        // Both views get listeners on both paths, and onClick tells them apart. Only the visible
        // one can be tapped.
        findViewById<TextView>(R.id.tv_start).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_jump).setOnClickListener(this)
        // This runs on every launch that reaches this point, not just the first time consent is
        // given.
        UMengHelper.submitPolicyGrantResult()
    }

    override fun createObserver() {
        mViewModel.indexAdvResponse.observe(this, Observer {
            Glide.with(this).load(it.content).centerCrop().into(findViewById<ImageView>(R.id.iv_guide))
            // Only the advert response schedules the automatic move to MainActivity, 3000 ms after
            // the image load starts. The welcome path waits for tv_start.
            mHandler.sendEmptyMessageDelayed(MSG_GET_CDATA_LIST_SUCC, 3000)
        })
        mViewModel.welcomeResponse.observe(this, Observer {
            // On failure, the layout's default text and image stay in place.
            if (it.isSuccess) {
                findViewById<TextView>(R.id.tv_start).setText(it.title)
                Glide.with(this).load(it.content).centerCrop().into(findViewById<ImageView>(R.id.iv_guide))
            }
        })
        mViewModel.apiConfigResponse.observe(this, Observer {
            // The payload is only handled when errno is 0. It is decrypted with the RSA public
            // key, read as JSON, and its three url entries are saved to mmkv for use elsewhere.
            if (it.errno == 0) {
                //解密
                val publicKey = RsaUtils.getPublicKey(RsaUtils.getPublicKey())
                val response = RsaUtils.decrypt(it.data.str, publicKey)
                val json = JSONObject(response)
                val object_url = json.optJSONObject("url")
                val str1 = object_url.optString("cancellation_user")
                val str2 = object_url.optString("club_website")
                val str3 = object_url.optString("about")
                mmkv.encode("cancellation_user", str1)
                mmkv.encode("club_website", str2)
                mmkv.encode("about", str3)

            }
        })
    }

    /**
     * This handler runs on the main thread and handles only MSG_GET_CDATA_LIST_SUCC. Its pending
     * message is removed on skip and in onDestroy, so MainActivity is not started twice or after
     * this screen is gone.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_GET_CDATA_LIST_SUCC) {
                MapsInitializer.updatePrivacyShow(this@SplashActivity, true, true);
                MapsInitializer.updatePrivacyAgree(this@SplashActivity, true);
                ShareSdkUtils.initSDk(this@SplashActivity)
                startActivity(Intent(this@SplashActivity, MainActivity::class.java).putExtras())
                finish()
            }

        }
    }


    //设置隐私协议按钮
    private fun setAgreementTv(tvPrivacy: TextView?) {
        // The span ranges are fixed character offsets into R.string.agreementTv. Any change to
        // that text must move all eight ranges with it.
        val sStyle = SpannableStringBuilder(
                getString(R.string.agreementTv)
        )
        sStyle.setSpan(
                ForegroundColorSpan(Color.parseColor("#4ba7ed")), 52, 58, //隐私政策
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sStyle.setSpan(
                ForegroundColorSpan(Color.parseColor("#4ba7ed")), 59, 65, //用户协议
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // These ranges get the same click spans as 52–58 and 59–65, so 244–250 opens the privacy
        // page and 251–257 opens the terms page.
        sStyle.setSpan(
                ForegroundColorSpan(Color.parseColor("#4ba7ed")), 244, 250,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sStyle.setSpan(
                ForegroundColorSpan(Color.parseColor("#4ba7ed")), 251, 257,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        //设置点击事件
        sStyle.setSpan(TextCLick1(), 52, 58,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sStyle.setSpan(TextCLick2(), 59, 65,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sStyle.setSpan(TextCLick1(), 244, 250,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sStyle.setSpan(TextCLick2(), 251, 257,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        //设置事件
        tvPrivacy?.setMovementMethod(LinkMovementMethod.getInstance())
        //设置内容
        tvPrivacy?.setText(sStyle)
    }

    /**
     * 隐私政策文本点击事件
     */
    inner class TextCLick1 : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the privacy URL in BannerDetailActivity and leaves the splash screen in place
            // behind it.
            startActivity(Intent(this@SplashActivity, BannerDetailActivity::class.java).putExtras("url" to Constant.PRIVACY))
        }
    }

    /**
     * 用户协议文本点击事件
     */
    inner class TextCLick2 : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the terms URL the same way as TextCLick1.
            startActivity(Intent(this@SplashActivity, BannerDetailActivity::class.java).putExtras("url" to Constant.TERMS))
        }
    }

    override fun onClick(v: View?) {
        // The tapped view is matched by identity against a fresh findViewById lookup for each
        // button.
        if (v == findViewById<TextView>(R.id.tv_start)) {
            MapsInitializer.updatePrivacyShow(this, true, true)
            MapsInitializer.updatePrivacyAgree(this, true)
            ShareSdkUtils.initSDk(this)
            // Only this button marks the first start as done, so the next launch goes straight to
            // the advert path.
            mmkv.encode("isStartFirst", true)
            startActivity(Intent(this, MainActivity::class.java).putExtras())
            finish()
        } else if (v == findViewById<ImageView>(R.id.iv_jump)) {
            MapsInitializer.updatePrivacyShow(this, true, true)
            MapsInitializer.updatePrivacyAgree(this, true)
            ShareSdkUtils.initSDk(this)
            // This cancels the pending three-second move so it cannot open a second MainActivity.
            mHandler.removeMessages(MSG_GET_CDATA_LIST_SUCC)
            startActivity(Intent(this, MainActivity::class.java).putExtras())
            finish()
        }
    }

    override fun onDestroy() {
        // Removing the pending message here stops a queued auto-forward from firing after the
        // activity is destroyed.
        mHandler.removeMessages(MSG_GET_CDATA_LIST_SUCC)
        super.onDestroy()
    }

}
