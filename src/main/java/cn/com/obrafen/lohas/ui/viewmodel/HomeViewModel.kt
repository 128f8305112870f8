/*
 * Loads the home feed page by page and loads the home banner for a platform, exposing each result
 * through LiveData. A refresh resets the page counter to 1, and each handled response advances it.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.HomeBannerBean
import cn.com.obrafen.lohas.bean.HomeContent
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class HomeViewModel : BaseViewModel() {
    var page = 1

    var homeDataResponse = MutableLiveData<ListDataUiState<HomeContent>>()
    var homeBannerResponse = MutableLiveData<HomeBannerBean>()

    fun getHomeData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }

        request({ apiService.getHomeData(token, page.toString(), Constant.pageSize.toString()) }, {
            // With page at 1, a load asks for page 1, and this line makes the next load ask for
            // page 2. A load started before an earlier one returns would ask for the same page.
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
     * The banner has no paging, and each call replaces the previous value.
     */
    fun getHomeBanner(platform: String) {
        request({ apiService.getHomeBanner(platform) }, {
            homeBannerResponse.value = it
        })
    }
}
