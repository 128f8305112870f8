/*
 * Fetches magazine lists, year options, magazine details and magazine comments, and sends likes,
 * deletions and collect changes. Each method passes an API call and a result handler to request,
 * and the handler writes the response into that method's LiveData. The magazine list and the
 * comment list share one page counter, so a refresh or load-more of either moves paging for both.
 * Like, unlike and delete results all land in zanNoteResponse.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.ArticleNoteContent
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.MagazineContent
import cn.com.obrafen.lohas.bean.MagazineItemResponse
import cn.com.obrafen.lohas.bean.MagazineYearResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.getToken
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.net.getApiService
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState

class MagazineViewModel : BaseViewModel() {

    /**
     * Next 1-based page to fetch for whichever paged list is loaded; for example, after a refresh
     * loads page 1 it becomes 2 for the next load-more.
     */
    var page = 1

    var magazineResponse = MutableLiveData<ListDataUiState<MagazineContent>>()

    var magazineItemResponse = MutableLiveData<MagazineItemResponse>()

    var magazineYearResponse = MutableLiveData<MagazineYearResponse>()

    var magazineCommentResponse = MutableLiveData<ListDataUiState<ArticleNoteContent>>()

    var zanNoteResponse = MutableLiveData<IndexAdvResponse>()

    var cancelCollectResponse = MutableLiveData<IndexAdvResponse>()

    var collectResponse = MutableLiveData<IndexAdvResponse>()

    /**
     * A refresh restarts at page 1; a load-more keeps the current counter.
     */
    fun getMagazineData(isRefresh: Boolean,year:String,typeId:String) {
        if (isRefresh) {
            page = 1
        }
        request(
            { getApiService().getMagazineData("1",page.toString(), Constant.pageSize,year,typeId) },
            {
                // The counter moves only inside the result handler, so a page is counted once its
                // response arrives; isRefresh rides along in ListDataUiState to mark a first page.
                page++
                magazineResponse.value =
                     ListDataUiState(it.status, isRefresh, it.content, it.error)
            })
    }

    fun getMagazineYear() {
        request(
            { getApiService().getMagazineYear("1") },
            {
                magazineYearResponse.value =it
            })
    }

    fun getMagazineItemData(id: String) {
        request(
            { getApiService().getMagazineItemData(id, getToken()) },
            {
                magazineItemResponse.value =it
            })
    }

    /**
     * Comments are paged with type TYPE_MAGAZINE and use the same page counter as getMagazineData.
     */
    fun getMagazineComment(id: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        request(
            {
                getApiService().getArticleNote(
                    getToken(), id, page.toString(), Constant.pageSize, Constant.TYPE_MAGAZINE
                )
            },
            {
                page++
                magazineCommentResponse.value =
                     ListDataUiState(it.status, isRefresh, it.content, it.error)
            })
    }

    fun cancelZanComment(id: String) {
        request(
            { getApiService().cancelZanComment(Constant.TYPE_MAGAZINE, id, getToken()) },
            {
                zanNoteResponse.value =it
            })
    }

    /**
     * The caller supplies the type here, while zan and cancel always use TYPE_MAGAZINE.
     */
    fun deleteComment(id: String, type: String) {
        request(
                { getApiService().deleteArticleComment(type, id, getToken()) },
                {
                    zanNoteResponse.value =it
                })
    }

    fun zanComment(id: String) {
        request(
                { getApiService().zanComment(Constant.TYPE_MAGAZINE, id, getToken()) },
                {
                    zanNoteResponse.value = it
                })
    }

    /**
     * This page argument is a string sent to the API and shadows the page field, which stays
     * unchanged.
     */
    fun requestCollect(token: String, category: String, item_id: String, page: String) {
        request(
                { getApiService().requestCollect(token, category, item_id, page) },
                {
                    collectResponse.value = it
                })
    }

    fun cancelRequestCollect(token: String, category: String, item_id: String, page: String) {
        request(
                { getApiService().cancelRequestCollect(token, category, item_id, page) },
                {
                    // The cancel result goes to its own LiveData, apart from collectResponse.
                    cancelCollectResponse.value = it
                })
    }
}
