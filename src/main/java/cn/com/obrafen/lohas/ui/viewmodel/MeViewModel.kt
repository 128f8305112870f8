/*
 * Fetches user info for a uid through the shared request helper and writes the response into
 * userResponse, where observers pick up each successful result.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.UserInfoResponse
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.getApiService

class MeViewModel : BaseViewModel() {

    var userResponse = MutableLiveData<UserInfoResponse>()

    fun getUserInfo(uid: String) {
        request({
            getApiService().getUserInfo(uid)
        }, {
            userResponse.value = it
        })
    }
}
