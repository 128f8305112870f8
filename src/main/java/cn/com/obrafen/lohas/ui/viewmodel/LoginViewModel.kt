/*
 * Holds observable username, password and check fields for a login form and runs login requests
 * through the shared request helper. Both login and thirdLogin write their result into the same
 * loginResponse LiveData, so one observer handles either path.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.LoginResponse
import cn.com.obrafen.lohas.databind.BooleanObservableField
import cn.com.obrafen.lohas.databind.StringObservableField
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.getApiService

class LoginViewModel : BaseViewModel() {

    var username: StringObservableField = StringObservableField()
    var password: StringObservableField = StringObservableField()
    var check: BooleanObservableField = BooleanObservableField()

    var loginResponse = MutableLiveData<LoginResponse>()

    fun login(username: String, password: String, enhance: String) {
        request({
            getApiService().login(username, password, Constant.PL_TYPE, enhance)
        }, {
            // The failure callback below is empty, so a failed login leaves loginResponse
            // unchanged.
            loginResponse.value = it
        }, {
        }, true, "正在登录中....")
    }

    fun thirdLogin(str: String) {
        request({
            getApiService().thirdRegister(str, "1")
        }, {
            loginResponse.value = it
        }, {
        }, true, "正在登录中....")
    }
}
