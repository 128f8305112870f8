/*
 * Loads the shop page data through apiService.requestTaoBao and publishes the result in
 * indexAdvResponse. requestData passes no error callback or dialog options, so request's defaults
 * apply.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class ShopViewModel : BaseViewModel() {



    /**
     * 淘宝商城数据
     */
    var indexAdvResponse: MutableLiveData<IndexAdvResponse> = MutableLiveData()
    fun requestData() {
        request(
            {
                apiService.requestTaoBao()
            },
            {
                indexAdvResponse.value = it

            }
        )
    }


}
