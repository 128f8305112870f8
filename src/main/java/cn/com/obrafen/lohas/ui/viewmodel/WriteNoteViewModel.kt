/*
 * Uploads an image or a file and publishes a note through apiService, each call carrying the
 * current token. Each of the three requests posts its success result to its own LiveData, so
 * observers can tell image upload, file upload and note creation apart. Both uploads show a
 * loading dialog and pass an empty error handler. addNote passes only the call and the success
 * callback to request.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.UpLoadImageResponse
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService

import okhttp3.MultipartBody

class WriteNoteViewModel : BaseViewModel() {

    val upLoadFileResponse = MutableLiveData<IndexAdvResponse>()
    val addNoteResponse = MutableLiveData<IndexAdvResponse>()
    val upLoadImageResponse = MutableLiveData<UpLoadImageResponse>()

    /**
     * 上传图片
     */
    fun upLoadImage(data: String) {
        request({
            // Every image is sent with the type "jpg", whatever format the data string holds.
            apiService.upLoadImage(token, data, "jpg")
        }, {
            // Only success is posted. The empty error block below leaves upLoadImageResponse
            // unchanged when the upload fails.
            upLoadImageResponse.value = it
        }, error = {

        }, isShowDialog = true, loadingMessage = "正在上传中...")
    }

    /**
     * 上传文件
     */
    fun upLoadFile(multipartBody: MultipartBody.Part) {
        request({ apiService.upLoadFile(token, multipartBody) }, {
            upLoadFileResponse.value = it
        }, error = {

        }, isShowDialog = true, loadingMessage = "正在上传中")
    }

    /**
     * 添加笔记
     */
    fun addNote(
        content: String,
        addr: String,
        company: String,
        telepone: String,
        file_type: String,
        file_path: String,
        file_image_thumb: String,
        file_time: String,
        file_title: String,
        file_cover: String
    ) {
        request({
            // The ten note fields follow the token in the same order as this method's parameters,
            // from content to file_cover.
            apiService.addNote(
                token,
                content,
                addr,
                company,
                telepone,
                file_type,
                file_path,
                file_image_thumb,
                file_time,
                file_title,
                file_cover
            )
        }, {
            addNoteResponse.value = it
        })
    }

}
