/*
 * Holds the old and new password fields for data binding and sends the password change request.
 * The reply goes to updatePwdResponse.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.databind.StringObservableField
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class UpdatePwdViewModel :BaseViewModel() {

    var oldPwd = StringObservableField()

    var newPwd = StringObservableField()

    var updatePwdResponse = MutableLiveData<IndexAdvResponse>()

    /**
     * The token comes from the caller here, not from the imported one, and "1" is always sent as
     * the fourth argument.
     */
    fun updatePwd(oldpassword: String,newpassword: String, token: String) {
        request(
            { apiService.updatePwd(oldpassword,newpassword,token,"1")},
            {updatePwdResponse.value = it}
        )
    }

}
