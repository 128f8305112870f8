/*
 * Backs the splash screen with three independent fetches: the advert, the welcome image and the
 * API config. Each runs through request, and its result callback writes to its own LiveData. No
 * call reads another's result, so the screen may start them in any order, and the results arrive
 * separately.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.ApiConfigResponse
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.WelcomeResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class SplashViewModel : BaseViewModel() {

    /**
     * 启动页的广告信息
     */
    var indexAdvResponse: MutableLiveData<IndexAdvResponse> = MutableLiveData()
    /**
     * Width, height and version are passed through as strings, along with a fixed first argument
     * and Constant.PL_TYPE.
     */
    fun getIndexAdv(width: String, high: String, version: String) {
        request(
            {
                apiService.indexAdv("1", width, high, version, Constant.PL_TYPE)
            },
            {
                indexAdvResponse.value = it

            }
        )
    }

    /**
     * 获取闪屏图
     */
    var welcomeResponse: MutableLiveData<WelcomeResponse> = MutableLiveData()

    fun getWelcome() {
        request(
            {
                apiService.getWelcome("1")
            },
            {
                welcomeResponse.value = it
            }

        )
    }


    /**
     * 获取配置
     */
    var apiConfigResponse: MutableLiveData<ApiConfigResponse> = MutableLiveData()

    /**
     * LiveData keeps only the latest value, so a repeated call replaces the earlier config for
     * observers.
     */
    fun getApiConfig() {
        request(
            {
                apiService.getApiConfig("1")
            },
            {
                apiConfigResponse.value = it
            }

        )
    }

}
