/*
 * Models the home banner response as a list of BannerContent entries plus a numeric status that
 * the BaseResponse override checks for success.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse
import java.io.Serializable

data class HomeBannerBean(
    val content: List<BannerContent>,
    val status: Int
) : BaseResponse() {
    
    /**
     * Each entry implements Serializable on its own, so it can be serialized apart from the outer
     * response.
     */
    data class BannerContent(
        val content: String,
        val id: String,
        val image: String,
        val main_image: String,
        val ord: String,
        val platform: String,
        val title: String,
        val type: String,
        val url: String,
        val link: String
    ) : Serializable
    
    /**
     * Only a status of exactly 0 counts as success; any other value, negative included, is a
     * failure.
     */
    override fun isSuccess(): Boolean = status == 0
}
