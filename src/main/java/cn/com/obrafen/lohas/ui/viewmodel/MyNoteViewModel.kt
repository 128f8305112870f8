/*
 * Wraps API calls for a user's profile, notes, follow state and likes, and pushes each result into
 * a LiveData field for the screen to observe. getUserNote pages through notes using the shared
 * page counter.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.CheckIsFollowResponse
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.UserInfoResponse
import cn.com.obrafen.lohas.bean.UserNoteContent
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class MyNoteViewModel : BaseViewModel() {

    /**
     * This is the next note page to request. It starts at 1, resets on refresh and advances after
     * each handled response.
     */
    var page = 1
    var userResponse: MutableLiveData<UserInfoResponse> = MutableLiveData()
    var myNoteResponse: MutableLiveData<ListDataUiState<UserNoteContent>> = MutableLiveData()
    var checkIsFollowResponse: MutableLiveData<CheckIsFollowResponse> = MutableLiveData()
    var followResponse: MutableLiveData<IndexAdvResponse> = MutableLiveData()
    var cancelFollowResponse: MutableLiveData<IndexAdvResponse> = MutableLiveData()
    var noteListResponse: MutableLiveData<ListDataUiState<UserNoteContent>> = MutableLiveData()
    var zanNoteResponse: MutableLiveData<IndexAdvResponse> = MutableLiveData()

    //获取用户信息
    fun getUserInfo(uid: String) {
        request({ apiService.getUserInfo(uid) }, { userResponse.value = it })
    }

    //获取用户笔记
    fun getUserNote(isRefresh: Boolean, uid: String) {
        // Example: with page at 3, a refresh requests page 1 and leaves page at 2 once the result
        // arrives, so a later load-more asks for page 2.
        if (isRefresh) page = 1
        request(
            { apiService.getUserNote(token, page.toString(), Constant.pageSize.toString(), uid) },
            {
                // The increment sits inside the result lambda, so page only moves when request
                // invokes that lambda.
                page++
                val state = ListDataUiState(
                    it.status,
                    isRefresh,
                    it.content,
                    it.error
                )
                myNoteResponse.value = state
            }
        )
    }

    //检查是否已关注
    fun checkIsFollow(uid: String, follow_uid: String, token: String) {
        // The token parameter shadows the imported token used by getUserNote and zanNote, so the
        // caller chooses which token goes to the API.
        request(
            { apiService.checkIsFollow(uid, follow_uid, token) },
            { checkIsFollowResponse.value = it }
        )
    }

    //关注用户
    fun follow(follow_uid: String, token: String) {
        request(
            { apiService.follow(follow_uid, token) },
            { followResponse.value = it }
        )
    }

    //取消关注
    fun cancelFollow(follow_uid: String, token: String) {
        request(
            { apiService.cancelFollow(follow_uid, token) },
            { cancelFollowResponse.value = it }
        )
    }

    //点赞
    fun zanNote(id: String) {
        request(
            { apiService.zanNote(id, token) },
            { zanNoteResponse.value = it }
        )
    }

    //取消点赞
    fun cancelZanNote(id: String) {
        request(
            { apiService.cancelZanNote(id, token) },
            { zanNoteResponse.value = it }
        )
    }

    //删除笔记
    fun deleteNote(id: String) {
        // This reports into zanNoteResponse, as zanNote and cancelZanNote do, so observers of that
        // field get like, unlike and delete results alike and cannot tell which call produced one.
        request(
            { apiService.deleteNote(id, token) },
            { zanNoteResponse.value = it }
        )
    }
}
