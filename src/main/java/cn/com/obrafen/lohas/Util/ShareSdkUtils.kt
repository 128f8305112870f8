/*
 * Wraps ShareSDK/MobSDK third-party login and share flows behind a singleton. initSDk must run
 * before the other calls, since it records policy consent and initialises MobSDK. Login and logout
 * look up a Platform by name, either directly or by index into platformName, and pass results to
 * the caller's PlatformActionListener. The two share methods build a OnekeyShare panel, fill
 * per-platform parameters in a customize callback once the user picks a target, and report the
 * outcome with toasts.
 */
package cn.com.obrafen.lohas.Util

import android.content.Context
import android.graphics.Bitmap

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.mob.MobSDK

import java.util.HashMap

object ShareSdkUtils {

    /**
     * Index table for thirdLogin(Int): 0 is SinaWeibo, 1 Wechat, 2 WechatMoments, 3 QQ, 4 QZone.
     * It is a var, so replacing it changes which platform each index means.
     */
    var platformName = arrayOf(SinaWeibo.NAME,Wechat.NAME,WechatMoments.NAME,QQ.NAME,QZone.NAME)

    fun initSDk(context: Context) {
        // Consent is submitted before init so MobSDK starts with the privacy policy already
        // granted.
        MobSDK.submitPolicyGrantResult(true, null)
        MobSDK.init(context)
    }

    //第三方登录
    fun thirdLogin(nameId: Int, listener: PlatformActionListener) {
        // An index outside 0..4 throws ArrayIndexOutOfBoundsException here rather than being
        // ignored.
        val name = platformName[nameId]
        thirdLogin(name, listener)
    }

    //第三方登录
    fun thirdLogin(name: String, listener: PlatformActionListener) {
        // An empty name does nothing, so the listener is never called.
        if (name.length > 0) {
            val platform = ShareSDK.getPlatform(name)
            // A still-valid authorization is dropped first, which forces the user through
            // authorization again instead of reusing the old account.
            if (platform.isAuthValid()) {
                platform.removeAccount(true)
            }
            platform.SSOSetting(false)
            platform.setPlatformActionListener(listener) //辅助支持，无论哪个平台，无论是否仅用于授权都需设置
            platform.showUser(null)  //执行图形化授权界面      获取用户资料。支持自动授权。
        }
    }

    fun thirdLogout(name:String){
        // With a name, logout removes only that platform's stored authorization; an empty name
        // takes the cookie-clearing branch below instead.
        if (name.length > 0) {
            val platform = ShareSDK.getPlatform(name)
            if (platform.isAuthValid()) {
                //如果授权了,移除授权,达到退出的效果
                platform.removeAccount(true)
            }
        }
        else{   //移除浏览器的第三方登录缓存，以达到退出第三方登录的目的
            ShareSDK.removeCookieOnAuthorize(true)
        }
    }

    fun shareUrl(
        context: Context, link: String, title: String, image: Bitmap, text: String
    ) {
        val oks = OnekeyShare()
        //设置使分享成功后默认的toast消失
        oks.setDisappearShareToast(true)
        //对不同平台进行特殊处理
        oks.setShareContentCustomizeCallback(object : ShareContentCustomizeCallback {
            // Runs after the user picks a target. Platform names are compared as plain strings,
            // and a platform not matched here gets no parameters from this callback.
            override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams?) {
                if ("SinaWeibo" == platform?.getName()) {
                    // Weibo receives only the text, without the link or the image.
                    paramsToShare?.setText(text)
                }
                if ("Wechat" == platform?.getName() || "WechatMoments" == platform?.getName()) {
                    paramsToShare?.setTitle(title)
                    paramsToShare?.setText(text)
                    paramsToShare?.setUrl(link)
                    paramsToShare?.setImageData(image)
                    // SHARE_WEBPAGE makes WeChat send a link card built from the title, text, URL
                    // and the bitmap thumbnail.
                    paramsToShare?.setShareType(Platform.SHARE_WEBPAGE)
                }
                if ("QQ" == platform?.getName() || "QZone" == platform?.getName()) {
                    paramsToShare?.setTitle(title)
                    // QQ and QZone take the link through setTitleUrl, as the target of the title.
                    paramsToShare?.setTitleUrl(link)
                    paramsToShare?.setText(text)
                }
            }
        })
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                action: Int,
                res: HashMap<String, Any>?
            ) {
                SettingUtil.toast("分享成功", context)
            }

            override fun onError(
                platform: Platform?,
                action: Int,
                throwable: Throwable?
            ) {
                SettingUtil.toast("分享失败", context)
                // Only this error path logs. It uses the throwable's toString, which gives "null"
                // when no throwable is passed.
                loge(throwable.toString())
            }

            override fun onCancel(platform: Platform?, action: Int) {
                SettingUtil.toast("取消分享", context)
            }
        })
        // 启动分享GUI
        oks.show(context)
    }



    /**
     * Shares a remote image whose address is in image. The same string serves as the image URL and
     * as the link.
     */
    fun shareImage(context: Context, image: String, title: String) {
        val oks = OnekeyShare()
        //使分享成功后默认的toast消失
        oks.setDisappearShareToast(true)

        //对不同平台进行特殊处理
        oks.setShareContentCustomizeCallback(object : ShareContentCustomizeCallback {
            override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams?) {
                if ("SinaWeibo" == platform?.getName()) {
                    // Weibo text is the title followed directly by the image string; for example,
                    // title "Look" and image "p.jpg" give "Lookp.jpg".
                    paramsToShare?.setText(title + image)
                    paramsToShare?.setImageUrl(image)
                } else if ("Wechat" == platform?.getName() || "WechatMoments" == platform?.getName()) {
                    paramsToShare?.setTitle(title)
                    paramsToShare?.setText(title)
                    paramsToShare?.setImageUrl(image)
                    paramsToShare?.setUrl(image)
                    // SHARE_IMAGE tells WeChat to send the picture itself rather than a link card.
                    paramsToShare?.setShareType(Platform.SHARE_IMAGE)
                } else {
                    // Every other platform, QQ and QZone included, gets the image string both as
                    // the title link and as the page URL.
                    paramsToShare?.setTitle(title)
                    paramsToShare?.setTitleUrl(image)
                    paramsToShare?.setText(title)
                    paramsToShare?.setImageUrl(image)
                    paramsToShare?.setUrl(image)
                }
            }
        })

        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                action: Int,
                res: HashMap<String, Any>?
            ) {
                SettingUtil.toast("分享成功", context)
            }

            override fun onError(
                platform: Platform?,
                action: Int,
                throwable: Throwable?
            ) {
                // Unlike shareUrl, errors here only show a toast and are not logged.
                SettingUtil.toast("分享失败", context)
            }

            override fun onCancel(platform: Platform?, action: Int) {
                SettingUtil.toast("取消分享", context)
            }
        })

        // 启动分享GUI
        oks.show(context)
    }
}
