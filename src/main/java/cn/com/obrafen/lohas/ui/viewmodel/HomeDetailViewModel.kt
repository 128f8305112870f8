/*
 * Loads pages of home content and sends collect and cancel-collect requests, with each result
 * going to its own LiveData. getHomeData shares the page counter across its calls. A refresh
 * resets the counter to 1, and each handled response moves it on by one.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.HomeContent
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class HomeDetailViewModel : BaseViewModel() {
    /**
     * The next page number to request. It starts at 1, and only getHomeData changes it.
     */
    var page = 1
    var articleId: String = "0"
    var articleFav: String = "0"

    var homeDataResponse = MutableLiveData<ListDataUiState<HomeContent>>()
    var collectResponse = MutableLiveData<IndexAdvResponse>()
    var cancelCollectResponse = MutableLiveData<IndexAdvResponse>()

    fun getHomeData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        request({ apiService.getHomeData(token, page.toString(), Constant.pageSize.toString()) }, {
            // The counter moves on only after a response arrives. So a refresh asks for page 1 and
            // leaves page at 2 for the next load.
            page++
            var state = ListDataUiState<HomeContent>(
                status = it.status,
                isRefresh = isRefresh,
                listData = it.content,
                error = it.error,
            )
            homeDataResponse.value = state
        })
    }

    /**
     * Sends the token argument rather than the shared token. The page argument is sent as given
     * and does not touch the page field.
     */
    fun requestCollect(token: String, category: String, item_id: String, page: String) {
        request({ apiService.requestCollect(token, category, item_id, page) }, {
            collectResponse.value = it
        })
    }

    fun cancelRequestCollect(token: String, category: String, item_id: String, page: String) {
        request({ apiService.cancelRequestCollect(token, category, item_id, page) }, {
            cancelCollectResponse.value = it
        })
    }
}
