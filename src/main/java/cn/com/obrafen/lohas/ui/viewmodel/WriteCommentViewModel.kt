/*
 * Sends a comment on either a note or an article through apiService, each call carrying the
 * current token. Both methods hand their API call and a success callback to request, and each
 * success is posted into the one shared LiveData.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.databind.StringObservableField
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService

class WriteCommentViewModel : BaseViewModel() {

    var content = StringObservableField()

    /**
     * Shared by both methods, so an observer gets the same response type whether a note or an
     * article comment succeeded.
     */
    val writeCommentResponse = MutableLiveData<IndexAdvResponse>()

    //评论笔记
    fun writeComment(noteId: String, content: String, comment_id: String) {
        request({
            apiService.writeComment(token, noteId, content, comment_id)
        }, {
            writeCommentResponse.value = it
        })
    }

    //评论文章
    fun commentArticle(content: String, article_id: String, comment_id: String, type: String) {
        request({
            // The API call takes type before comment_id, which is the reverse of this method's
            // parameter order.
            apiService.commentArticle(token, content, article_id, type, comment_id)
        }, {
            writeCommentResponse.value = it
        })
    }
}
