/*
 * Bundles favorite items with a nullable error; isSuccess holds only when status is zero.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

data class FavoriteDataBean(
    val status: Int,
    val content: ArrayList<FavoriteContent>,
    val error: String?
) : BaseResponse() {
    override fun isSuccess(): Boolean {
        return status == 0
    }
}
