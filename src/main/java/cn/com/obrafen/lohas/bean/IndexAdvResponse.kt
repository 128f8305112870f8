/*
 * Parcelable response holding a content string and a jumpUrl.
 */
package cn.com.obrafen.lohas.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import cn.com.obrafen.lohas.base.BaseResponse

@Parcelize
data class IndexAdvResponse(
        val status: Int,
        val content: String,
        val jumpUrl: String,
        val error: String?,
        val errmsg: String?
): BaseResponse(), Parcelable {
    /**
     * Success depends only on status being 0; the nullable error and errmsg fields are not
     * checked.
     */
    override fun isSuccess() = status == 0
}
