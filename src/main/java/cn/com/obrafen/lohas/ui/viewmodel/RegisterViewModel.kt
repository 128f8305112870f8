/*
 * Holds the sign-up form state as observable fields and runs three requests through the shared
 * request helper, each writing its response into its own LiveData for the screen to observe. The
 * form fields are not read here; callers pass the inputs in as arguments.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.RegisterResponse
import cn.com.obrafen.lohas.databind.BooleanObservableField
import cn.com.obrafen.lohas.databind.IntObservableField
import cn.com.obrafen.lohas.databind.StringObservableField
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.apiService

class RegisterViewModel:BaseViewModel() {
    //手机号、邮箱号输入区域的可见性
    var phoneRegister =IntObservableField(View.GONE)
    /**
     * The screen starts with the email form shown and the phone form hidden.
     */
    var emailRegister = IntObservableField(View.VISIBLE)

    var phone =StringObservableField()
    var email =StringObservableField()
    var code=StringObservableField()
    var password=StringObservableField()
    var check=BooleanObservableField()

    /**
     * Typed as IndexAdvResponse, the same type ReportViewModel uses for its report reply.
     */
    var getCodeResponse=MutableLiveData<IndexAdvResponse>()
    var phoneRegisterResponse=MutableLiveData<RegisterResponse>()
    var emailRegisterResponse=MutableLiveData<RegisterResponse>()
    fun getCode(mobile:String){
        request({ apiService.getCode(mobile, "1")},
            {
                getCodeResponse.value=it
            }
        )
    }
    fun phoneRegister(mobile:String,mobile_sms:String,password:String){
        // Unlike getCode, this call passes an empty error handler, true and a "registering..."
        // message to request; emailRegister does the same.
        request({apiService.phoneRegister(mobile,mobile_sms,"","1","1",password)},
            {
                phoneRegisterResponse.value=it
            },
            {},
            true,"正在注册中...."
        )
    }
    fun emailRegister( email:String ,password:String){
        request({apiService.emailRegister(email,"1","1",password)},
            {
                emailRegisterResponse.value=it
            },
            {},
            true,"正在注册中...."
        )
    }
}
