/*
 * Sends an account and feedback content through apiService and publishes the returned
 * ApiConfigResponse in a LiveData for observers.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.ApiConfigResponse
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class FeedBackViewModel : BaseViewModel() {

    var feedBackResponse = MutableLiveData<ApiConfigResponse>()

    fun feedBack(account: String, content: String) {
        request(
            { apiService.feedBack(account, content) },
            {
                // Each call replaces the previous value, so observers see only the latest result.
                feedBackResponse.value = it
            }
        )
    }
}
