/*
 * Holds the password-recovery form fields and runs the phone and email recovery requests through
 * request, posting each response to its own LiveData for the screen to observe; the two visibility
 * fields start with the phone form shown and the email form hidden.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.LoginResponse
import cn.com.obrafen.lohas.databind.IntObservableField
import cn.com.obrafen.lohas.databind.StringObservableField
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class FindPwdViewModel : BaseViewModel() {
    var phone = StringObservableField()
    var email = StringObservableField()
    var code = StringObservableField()
    var phoneFindPwd = IntObservableField(View.VISIBLE)
    var emailFindPwd = IntObservableField(View.GONE)
    var password = StringObservableField()

    var getCodeResponse = MutableLiveData<IndexAdvResponse>()
    var findPwdForPhone = MutableLiveData<LoginResponse>()
    var findPwdForEmail = MutableLiveData<IndexAdvResponse>()

    fun getCode(mobile: String) {
        request({ apiService.getCode(mobile, "3") }, {
            getCodeResponse.value = it
        })
    }

    fun findPwd(mobile: String, password: String, mobile_sms: String) {
        request({ apiService.findPwd(mobile, password, "1", mobile_sms) }, {
            findPwdForPhone.value = it
        })
    }

    fun findPwdForEmail(email: String) {
        request({ apiService.findPwdForEmail(email) }, {
            // Unlike the other two calls, this one also passes an empty third callback, true, and
            // a message meaning "sending email...".
            findPwdForEmail.value = it
        }, {}, true, "发送邮件中...")
    }
}
