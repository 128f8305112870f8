/*
 * Holds app-wide constants. PRIVACY and TERMS are rebuilt from serverUrl on each read, so they
 * follow a changed server address, and communityUrl is read again from MMKV on each access.
 */
package cn.com.obrafen.lohas.ext

import cn.com.obrafen.lohas.net.serverUrl

object Constant {
    /**
     * 设备类型（登录、广告、举报、注销时上传）
     */
    const val PL_TYPE = "android"

    /**
     * 隐私政策、使用条款：后台的网页，跟随当前后台地址
     */
    val PRIVACY: String get() = serverUrl + "privacy"
    val TERMS: String get() = serverUrl + "terms"

    /**
     * 社区：启动时由 api-config 下发并保存的 club_website
     */
    val communityUrl: String get() = getMmkv().decodeString("club_website").toString()

    /**
     * 分享时的默认标题
     */
    const val SHARE_TITLE = "分享自示例杂志 "

    /**
     * 收藏、评论的分类
     */
    const val TYPE_DAILY = "daily"
    const val TYPE_MAGAZINE = "magazine"

    /**
     * 每页条数
     */
    const val pageSize = "10"
}
