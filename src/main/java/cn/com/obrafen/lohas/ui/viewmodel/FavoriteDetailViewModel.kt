/*
 * Loads favorites of one category page by page through apiService and publishes each result,
 * tagged with the refresh flag, as a ListDataUiState. The page counter is shared across calls.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.FavoriteContent
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class FavoriteDetailViewModel : BaseViewModel() {

    var page = 1

    val favoriteResponse = MutableLiveData<ListDataUiState<FavoriteContent>>()

    fun getFavoriteData(isRefresh: Boolean, category: String) {
        request(
            {
                // The reset sits inside the request block, before page is read for the query.
                if (isRefresh) {
                    page = 1
                }
               apiService.getFavoriteData(
                    token,
                    "1",
                    category,
                    page.toString(),
                    Constant.pageSize.toString(),
                    "1",
                )
            },
            {
                // Example: a refresh sends page 1 and leaves page at 2, so the next non-refresh
                // call asks for page 2.
                page++
                val listDataUiState = ListDataUiState(
                    it.status,
                    isRefresh,
                    it.content,
                    it.error
                )
                favoriteResponse.value = listDataUiState
            }
        )
    }

}
