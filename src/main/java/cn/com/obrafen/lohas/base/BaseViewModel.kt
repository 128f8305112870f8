/*
 * Gives each ViewModel a lazily created pair of event streams, which the base activity and
 * fragment observe to show or hide the loading dialog.
 */
package cn.com.obrafen.lohas.base

import androidx.lifecycle.ViewModel
import cn.com.obrafen.lohas.livedata.EventLiveData

open class BaseViewModel : ViewModel(){
    val loadingUiChange by lazy { UiLoadingChange() }
    inner class UiLoadingChange {
        //显示加载框
        val showDialog by lazy { EventLiveData<String>() }
        //隐藏
        val dismissDialog by lazy { EventLiveData<Boolean>() }
    }
}
