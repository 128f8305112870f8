/*
 * Holds the state for an article's notes: a paged note list plus one shared result for like,
 * unlike and delete actions. Each method wraps a token-carrying API call in request and, on
 * success, posts the response to LiveData. The page counter lives between calls, so loading more
 * depends on the previous successful load having advanced it.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.ArticleNoteContent
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.getToken
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.getApiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class ArticleNoteViewModel : BaseViewModel() {

    var articleNoteResponse: MutableLiveData<ListDataUiState<ArticleNoteContent>> = MutableLiveData()

    /**
     * All five like, unlike and delete methods post here, so an observer cannot tell which action
     * produced a value.
     */
    var zanNoteResponse = MutableLiveData<IndexAdvResponse>()

    /**
     * Next page to fetch. It starts at 1, a refresh resets it, and it only moves forward after a
     * successful load.
     */
    var page = 1

    fun getArticleNote(article_id: String, isRefresh: Boolean) {
        if (isRefresh)
            page = 1
        request({
            getApiService().getArticleNote(
                getToken(),
                article_id,
                page.toString(),
                Constant.pageSize.toString(),
                Constant.TYPE_DAILY
            )
        }, {
            // Advanced only in the success callback, so a failed load leaves it unchanged; after
            // page 1 loads, the next non-refresh call asks for page 2.
            page++
            val articleNoteState = ListDataUiState(
                status = it.status,
                isRefresh = isRefresh,
                listData = it.content,
                error = it.error
            )
            articleNoteResponse.value = articleNoteState
        })
    }

    fun zanNote(id: String) {
        request({
            getApiService().zanNote(
                id, getToken()
            )
        }, {
            zanNoteResponse.value = it
        })
    }

    fun zanComment(id: String) {
        request({
            getApiService().zanComment(Constant.TYPE_DAILY, id, getToken())
        }, {
            zanNoteResponse.value = it
        })
    }

    fun cancelZanNote(id: String) {
        request({
            getApiService().cancelZanNote(
                id, getToken()
            )
        }, {
            zanNoteResponse.value = it
        })
    }

    fun cancelZanComment(id: String) {
        request({
            getApiService().cancelZanComment(Constant.TYPE_DAILY, id, getToken())
        }, {
            zanNoteResponse.value = it
        })
    }

    fun deleteComment(id: String, type: String) {
        request({
            getApiService().deleteArticleComment(
                type, id, getToken()
            )
        }, {
            zanNoteResponse.value = it
        })
    }
}
