/*
 * Loads paged friend and fan lists for a user and sends follow or unfollow requests, posting each
 * server result to LiveData that the screen observes. Friend and fan loads share one page counter
 * and one list LiveData, so switching between the two lists should begin with a refresh. Follow
 * and unfollow responses each go to their own LiveData.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.UserFriendContent
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class UserFriendViewModel : BaseViewModel() {
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only in a success callback.
     */
    var page: Int = 1
    var userFriendResponse = MutableLiveData<ListDataUiState<UserFriendContent>>()
    var followResponse = MutableLiveData<IndexAdvResponse>()
    var cancelFollowResponse = MutableLiveData<IndexAdvResponse>()

    fun getUserFriend(uid:String,isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        request(
            { apiService.getUserFriend(uid,page.toString(),Constant.pageSize.toString(),token) },
            {
                // Because the page advances only after success, a failed load retries the same
                // page. For example, a refresh requests page 1, and on success the next load-more
                // requests page 2.
                page++
                val listDataUiState =
                    ListDataUiState(
                        it.status,
                        isRefresh, it.content,
                        it.error
                    )
                userFriendResponse.value = listDataUiState
            }

        )
    }

    fun getUserFans(uid:String,isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        request(
            { apiService.getUserFans(uid,page.toString(),Constant.pageSize.toString(),token) },
            {
                page++
                val listDataUiState =
                    ListDataUiState(
                        it.status,
                        isRefresh, it.content,
                        it.error
                    )
                userFriendResponse.value = listDataUiState
            }
        )
    }

    /**
     * The token parameter shadows the imported token, so the caller's value is sent.
     */
    fun follow(follow_uid:String,token:String){
        request(
            { apiService.follow(follow_uid, token) },
            { followResponse.value = it },
        )
    }

    fun cancelFollow(follow_uid:String,token:String){
        request(
            { apiService.cancelFollow(follow_uid, token) },
            { cancelFollowResponse.value = it },
        )
    }
}
