/*
 * Runs the note detail screen's network calls and publishes each reply through LiveData for
 * observers. Every method sends the shared token through request, and the block passed as
 * request's second argument writes the reply into a field. Comment lists are wrapped in
 * ListDataUiState with the isRefresh flag. Likes, unlikes and comment deletes report through
 * zanNoteResponse. Note and article-comment deletes report through deleteNoteResponse.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.CommentDetailContent
import cn.com.obrafen.lohas.bean.CommentDetailResponse
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.NoteDetailContent
import cn.com.obrafen.lohas.bean.NoteDetailResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class NoteDetailViewModel : BaseViewModel() {
    val noteDetailContent = MutableLiveData<ListDataUiState<NoteDetailContent>>()
    val noteDetailResponse = MutableLiveData<NoteDetailResponse>()
    var zanNoteResponse = MutableLiveData<IndexAdvResponse>()
    var deleteNoteResponse = MutableLiveData<IndexAdvResponse>()
    val commentDetailContent = MutableLiveData<ListDataUiState<CommentDetailContent>>()
    val commentDetailResponse = MutableLiveData<CommentDetailResponse>()
    /**
     * Page counter shared by getCommentData and getCommentDetail. Each resets it on refresh and
     * bumps it once a reply arrives.
     */
    var page = 1

    fun getCommentData(isRefresh: Boolean, note_id: String) {
        if (isRefresh) {
            page = 1
        }

        // Loads the note and its comments by note_id. The whole reply goes to noteDetailResponse,
        // and its content is also wrapped for list display.
        request({ apiService.getCommentData(note_id, token) }, {
            page++
            noteDetailResponse.value = it

            val listDataUiState = ListDataUiState(
                status = it.status,
                isRefresh = isRefresh,
                listData = it.content,
                error = it.error,
            )

            noteDetailContent.value = listDataUiState
        })

    }

    fun zanNote(id: String) {

        request({ apiService.zanNote(id, token) }, {
            zanNoteResponse.value = it
        })

    }

    fun zanComment(id: String, type: String) {

        request({ apiService.zanComment(type, id, token) }, {

            zanNoteResponse.value = it
        })

    }

    fun cancelZanNote(id: String) {

        request({ apiService.cancelZanNote(id, token) }, {

            zanNoteResponse.value = it
        })

    }

    fun cancelZanComment(id: String, type: String) {

        request({ apiService.cancelZanComment(type, id, token) }, {

            zanNoteResponse.value = it
        })

    }

    fun deleteComment(id: String) {
        request({ apiService.deleteComment(id, token) }, {
            // Comment deletion reports on zanNoteResponse, the same field the like and unlike
            // calls use.
            zanNoteResponse.value = it
        })
    }

    fun deleteNote(id: String) {
        request({ apiService.deleteNote(id, token) }, {
            deleteNoteResponse.value = it
        })
    }

    //评论列表
    fun getCommentDetail(
        isRefresh: Boolean, articleId: String, commentId: String, type: String
    ) {
        // Refresh restarts at page 1. The request sends "1", the reply bumps page to 2, and the
        // next load without refresh asks for "2" with Constant.pageSize items.
        if (isRefresh) {
            page = 1
        }

        request({
            apiService.getCommentDetail(
                type, articleId, commentId, commentId, page.toString(), Constant.pageSize, token
            )
        }, {
            page++
            commentDetailResponse.value = it

            val listDataUiState = ListDataUiState(
                status = it.status,
                isRefresh = isRefresh,
                listData = it.content,
                error = it.error,
            )

            // isRefresh lets the observer choose between replacing the list and appending this
            // page.
            commentDetailContent.value = listDataUiState

        })
    }

    fun deleteArticleComment(id: String, type: String) {
        request({ apiService.deleteArticleComment(type, id, token) }, {
            // Shares deleteNoteResponse with deleteNote, so one observer handles both kinds of
            // deletion.
            deleteNoteResponse.value = it
        })
    }

}
