package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.CopyrightInfoResponse
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class CopyrightInfoViewModel : BaseViewModel() {

    val copyrightInfoResponse = MutableLiveData<CopyrightInfoResponse>()

    fun getCopyrightInfo() {
        request(
            { apiService.requestCopyrightInfo() },
            {
                // Repeated calls replace the previous value rather than accumulating responses.
                copyrightInfoResponse.value = it
            }
        )
    }
}
