/*
 * Runs a suspend request in the ViewModel's scope. It posts show and dismiss events for the
 * loading dialog through BaseViewModel's loadingUiChange and hands the value to success or the
 * throwable to error.
 */
package cn.com.obrafen.lohas.ext

import androidx.lifecycle.viewModelScope
import cn.com.obrafen.lohas.Util.loge
import cn.com.obrafen.lohas.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * 在 viewModelScope 中发起请求：block 返回解析好的响应，成功交给 success（主线程），
 * 网络或解析异常交给 error；isShowDialog 为 true 时请求期间显示 loadingMessage 加载框
 */
fun <T> BaseViewModel.request(
    block: suspend () -> T,
    success: (T) -> Unit,
    error: (Throwable) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job {
    return viewModelScope.launch {
        if (isShowDialog) {
            loadingUiChange.showDialog.postValue(loadingMessage)
        }
        val result = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (isShowDialog) {
                loadingUiChange.dismissDialog.postValue(false)
            }
            loge(e.toString())
            error(e)
            return@launch
        }
        if (isShowDialog) {
            loadingUiChange.dismissDialog.postValue(false)
        }
        // Runs only when block returned normally. An exception thrown inside success is not caught
        // here.
        success(result)
    }
}
