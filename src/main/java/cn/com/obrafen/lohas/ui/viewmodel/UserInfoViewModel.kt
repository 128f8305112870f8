/*
 * Uploads a new avatar and changes the nickname for the current token. Each call goes through
 * request with an empty error handler and a true flag, and posts the server response to its own
 * LiveData.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.UserInfoResponse
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService

class UserInfoViewModel : BaseViewModel() {
    val upLoadAvatarResponse = MutableLiveData<IndexAdvResponse>()
    val updateUserNameResponse = MutableLiveData<UserInfoResponse>()

    fun upLoadAvatar(photo: String) {
        request(
            { apiService.upLoadAvatar(token, photo) },
            { upLoadAvatarResponse.value = it },
            {},
            true,
            "正在上传中...."
        )
    }

    fun updateNickName(nickname:String){
        request(
            { apiService.updateNickName(nickname, token) },
            { updateUserNameResponse.value = it },
            {},
            true
        )
    }

}
