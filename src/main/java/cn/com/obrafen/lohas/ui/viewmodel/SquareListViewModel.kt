/*
 * Loads pages of user notes, likes, unlikes or deletes a note, and fetches new-like data by
 * passing an API call and a result callback to request. Results go into LiveData fields. Both list
 * loaders share one page counter, so switching between them without a refresh continues from the
 * other's page. Like, unlike and delete all write to the same LiveData.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.UserNoteContent
import cn.com.obrafen.lohas.bean.UserNoteResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.getToken
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.getApiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class SquareListViewModel : BaseViewModel() {
    /**
     * Next page to request: reset to 1 on refresh and advanced after each delivered result.
     */
    var page = 1
    var noteListResponse = MutableLiveData<ListDataUiState<UserNoteContent>>()
    var zanNoteResponse = MutableLiveData<IndexAdvResponse>()
    var newZanResponse = MutableLiveData<UserNoteResponse>()

    fun getNoteList(isRefresh: Boolean) {
        // After pages 1 and 2 have loaded, page is 3; a refresh requests page 1 again.
        if (isRefresh) page = 1
        request({
            getApiService().getNoteList(
                getToken(),
                page.toString(),
                Constant.pageSize.toString()
            )
        },
            {
                // The counter moves only inside the callback. isRefresh tells the observer whether
                // this page starts a new list.
                page++
                noteListResponse.value =
                    ListDataUiState(it.status, isRefresh, it.content, it.error)
            }
        )
    }

    fun zanNote(id: String) {
        request({ getApiService().zanNote(id, getToken()) },
            { zanNoteResponse.value = it }
        )
    }

    fun cancelZanNote(id: String) {
        request({ getApiService().cancelZanNote(id, getToken()) },
            { zanNoteResponse.value = it }
        )
    }

    fun deleteNote(id: String) {
        request({ getApiService().deleteNote(id, getToken()) },
            { zanNoteResponse.value = it }
        )
    }

    fun getMyHomeList(isRefresh: Boolean) {
        if (isRefresh) page = 1
        request({
            getApiService().getMyHomeList(
                getToken(),
                page.toString(),
                Constant.pageSize.toString(),
                "1"
            )
        },
            {
                page++
                noteListResponse.value =
                    ListDataUiState(it.status, isRefresh, it.content, it.error)
            }
        )
    }

    fun getNewZanData() {
        request({
            getApiService().getNewZanData(
                getToken(),
                "1"
            )
        },
            { newZanResponse.value = it }
        )

    }
}
