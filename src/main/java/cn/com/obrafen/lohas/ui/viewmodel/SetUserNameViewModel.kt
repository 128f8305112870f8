/*
 * Registers a new account either by phone or by email. Each method passes its arguments to the
 * matching apiService call through request, with a loading dialog shown, and posts the
 * RegisterResponse to its own LiveData for the screen to observe. The two flows share no state,
 * and neither method reads username.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.RegisterResponse
import cn.com.obrafen.lohas.databind.StringObservableField
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class SetUserNameViewModel : BaseViewModel() {

    var username = StringObservableField()
    /**
     * 使用手机注册
     */
    var phoneRegisterResponse: MutableLiveData<RegisterResponse> = MutableLiveData()
    /**
     * The SMS code and the password are forwarded as given, and the other arguments are fixed
     * literals.
     */
    fun phoneRegister(mobile: String, mobile_sms: String, password: String) {
        request(
            { apiService.phoneRegister(mobile, mobile_sms, "", "1", "1", password) },
            {
                phoneRegisterResponse.value = it
            }, {}, isShowDialog = true, loadingMessage = "正在注册中...."
        )
    }


    /**
     * 使用邮箱注册
     */
    var emailRegisterResponse: MutableLiveData<RegisterResponse> = MutableLiveData()
    fun emailRegister(email: String, password: String) {
        request(
            { apiService.emailRegister(email, "1", "1", password) },
            {
                emailRegisterResponse.value = it
            }, {}, isShowDialog = true, loadingMessage = "正在注册中...."
        )
    }


}
