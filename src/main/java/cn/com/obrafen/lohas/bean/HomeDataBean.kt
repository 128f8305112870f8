/*
 * Wraps one page of HomeContent items with their page number and page size.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

data class HomeDataBean(
        val content: List<HomeContent>,
        val page: Int,
        val pagesize: Int,
        val status: Int,
        val error: String?) : BaseResponse() {
    /**
     * Only status 0 counts as success; any other value, such as 1, is a failure.
     */
    override fun isSuccess() = status == 0
}
