/*
 * Sends the account-binding and account-cancellation requests and exposes each server reply to the
 * UI. Each of the five methods passes a suspend call on apiService to the shared request helper,
 * adding the imported token. The reply of each call is written to its own MutableLiveData, so
 * observers tell the replies apart by field, not by content. Nothing in this class forces an order
 * between the calls or links one reply to the next request.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.ApiConfigResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService

/**
 * 账号绑定与注销
 */
class UnsubscribeViewModel : BaseViewModel() {
    var isBinDingInfoResponse = MutableLiveData<ApiConfigResponse>()
    var getVerCodeResponse = MutableLiveData<ApiConfigResponse>()
    var binDingAccountResponse = MutableLiveData<ApiConfigResponse>()
    var logoutProveResponse = MutableLiveData<ApiConfigResponse>()
    var logoutAccountResponse = MutableLiveData<ApiConfigResponse>()

    /**
     * 检测用户是否绑定过手机号码邮箱地址
     */
    fun isBindingInfo() {
        // The first lambda makes the network call and the second receives its ApiConfigResponse;
        // assigning .value is only allowed on the main thread.
        request(
            { apiService.isBindingInfo(token) },
            { isBinDingInfoResponse.value = it }
        )
    }

    /**
     * 获取验证码，type 为 "4"
     */
    fun getVerCode(account: String) {
        request(
            {
                // The fixed "4" is passed as the second argument, between token and account.
                apiService.getVerCode(
                    token,
                    "4",
                    account
                )
            },
            { getVerCodeResponse.value = it }
        )
    }


    /**
     * 绑定账号（手机或邮箱）
     */
    fun binDingAccount(yzm: String, account: String) {
        request(
            {
                apiService.binDingAccount(
                    token,
                    yzm,
                    account
                )
            },
            { binDingAccountResponse.value = it }
        )
    }


    /**
     *  注销前验证
     */
    fun logoutProve() {
        request(
            {
                // The same fixed "4" is sent here as the only argument besides the token.
                apiService.logoutProve(
                    token, "4"
                )
            },
            { logoutProveResponse.value = it }
        )
    }

    /**
     *  注销账号
     */
    fun logoutAccount(code: String) {
        request(
            {
                // Only the code comes from the caller; "1.0" and Constant.PL_TYPE are fixed.
                apiService.logoutAccount(
                    token,
                    "1.0",
                    Constant.PL_TYPE,
                    code
                )
            },
            { logoutAccountResponse.value = it }
        )
    }

}
