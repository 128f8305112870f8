/*
 * Loads the inform feed in pages. Each response is split into the feed list, wrapped for paging,
 * and the whole response for its other fields. A refresh resets page to 1, and each handled
 * response advances it.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.Feed
import cn.com.obrafen.lohas.bean.InformResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class InformViewModel : BaseViewModel() {

    var page = 1
    val feedResponse = MutableLiveData<ListDataUiState<Feed>>()
    val informResponse = MutableLiveData<InformResponse>()

    fun getInformData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        request({
            // The last argument is always "1", while page changes with each call.
            apiService.getInformData(
                token,
                page.toString(),
                Constant.pageSize.toString(),
                "1"
            )
        }, {
            page++
            val state = ListDataUiState(
                status = it.status,
                isRefresh = isRefresh,
                listData = it.content.feed_list,
                error = it.error
            )
            // feedResponse is set before informResponse. Once the second is set, both hold data
            // from the same response.
            feedResponse.value = state
            informResponse.value = it
        })
    }
}
