/*
 * Lets the user write a note with text, an optional location and attached media, and submits it
 * through WriteNoteViewModel. Picked media live in the PhotoAdapter's list, which the popup's
 * camera, image, audio and video actions fill through PictureSelector. On submit, a note with no
 * media is posted at once. Images are each Base64-encoded and uploaded, and pendingImageUploads
 * counts the replies down so the note is posted with the joined URLs after the last one. An audio
 * or video item is sent as a multipart file, and the note is posted when upLoadFileResponse
 * reports success. A successful addNote response closes the screen.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.Util.GhostFragment
import cn.com.obrafen.lohas.Util.ImageUtil
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityWriteNoteBinding
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.roleid
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.adapter.PhotoAdapter
import cn.com.obrafen.lohas.ui.viewmodel.WriteNoteViewModel
import cn.com.obrafen.lohas.ui.weight.FullyGridLayoutManager
import cn.com.obrafen.lohas.ui.weight.GlideEngine
import cn.com.obrafen.lohas.ui.weight.ImageCompressEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType.isHasAudio
import com.luck.picture.lib.config.PictureMimeType.isHasImage
import com.luck.picture.lib.config.PictureMimeType.isHasVideo
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * Handles every click on the screen and in the media popup through its own onClick, and reacts to
 * the view model's three LiveData responses in createObserver.
 */
class WriteNoteActivity : BaseActivity<WriteNoteViewModel, ActivityWriteNoteBinding>(), View.OnClickListener {
    override fun getLayout() = R.layout.activity_write_note
    /**
     * Assigned only in showPhoto, so the popup handlers that dismiss it rely on the popup having
     * been shown first.
     */
    private lateinit var popupWindow: BasePopupWindow
    /**
     * Scratch list used to rebuild the adapter's data in each picker callback before it is copied
     * back.
     */
    private val mSelected = ArrayList<LocalMedia>() //选中的图片
    /**
     * These stay empty until the map screen returns a result, and they are passed unchanged to
     * every addNote call.
     */
    var address: String = ""
    var company: String = ""
    var telephone: String = ""
    /**
     * The adapter's data list is the only record of attachments, and submit reads the media type,
     * count and paths from it.
     */
    private val photosAdapter: PhotoAdapter by lazy {
        PhotoAdapter(
            this, ArrayList<LocalMedia>()
        )
    }

    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "写笔记"
        findViewById<TextView>(R.id.top_bar_complete).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add_photo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.locaion_im).setOnClickListener(this)
        findViewById<TextView>(R.id.top_bar_complete).setOnClickListener(this)
        // Four columns, matching the first argument of the spacing decoration below, with an 8dp
        // gap converted to pixels for this screen.
        val verticalGridLayoutManager: GridLayoutManager =
            FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_photos).layoutManager = verticalGridLayoutManager
        findViewById<RecyclerView>(R.id.rv_photos).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                SettingUtil.dip2px(this, 8F),
                false
            )
        )

        findViewById<RecyclerView>(R.id.rv_photos).adapter = photosAdapter
        photosAdapter.apply {
            // Kept equal to the gallery's setMaxSelectNum(9).
            selectMax = 9
            setOnItemClickListener(object : PhotoAdapter.OnItemClickListener {

                override fun onItemClick(v: View?, position: Int) {

                    // Opens a preview over the adapter's own list, starting at the tapped
                    // position.
                    PictureSelector.create(this@WriteNoteActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                            // A delete in the preview removes the same index from the adapter and
                            // animates only that row.
                            override fun onPreviewDelete(position: Int) {
                                photosAdapter.removePhoto(position)
                                photosAdapter.notifyItemRemoved(position)
                            }

                            override fun onLongPressDownload(context: android.content.Context, media: LocalMedia): Boolean {
                                return false
                            }
                        })
                        .startActivityPreview(position,true, photosAdapter.data)
                }

                // The adapter's add tile opens the same popup as the iv_add_photo button.
                override fun openPicture() {
                    showPhoto()
                }
            })
        }
    }

    /**
     * URLs returned by the image uploads, kept in the order the responses arrive and cleared
     * before each submit and after the note is posted.
     */
    private var upLoadedImage = ArrayList<String>()
    /**
     * Number of image upload responses still expected, set on submit and decremented by the image
     * observer.
     */
    private var pendingImageUploads = 0
    /**
     * The audio or video item captured at submit, so the file observer reads its type, duration
     * and name.
     */
    private var upLoadingMedia: LocalMedia? = null


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_bar_left_btn -> {
                finish()
            }
            R.id.iv_add_photo -> showPhoto()
            R.id.locaion_im -> {
                // Opens the map through a headless fragment and takes the chosen location back
                val intent = Intent(this, MapActivity::class.java).putExtras()
                val fm = supportFragmentManager
                val fragment = GhostFragment()
                // Bumps the shared request code so each ghost fragment gets its own code.
                ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                fragment.init(ActivityMessenger.sRequestCode, intent) {
                    if (it != null) {
                        // A missing extra becomes the text "null", because of the ?: "null"
                        // fallback.
                        address = it.getStringExtra("address") ?: "null"
                        company = it.getStringExtra("company") ?: "null"
                        telephone = it.getStringExtra("telephone") ?: "null"
                        findViewById<TextView>(R.id.location_info_tv).text = company
                    }
                    // The fragment is removed once the callback runs, whether or not a result came
                    // back.
                    fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
                // commitAllowingStateLoss lets the add go through even if the activity state was
                // already saved.
                fm.beginTransaction().add(fragment, "GhostFragment").commitAllowingStateLoss()
            }
            R.id.top_bar_complete -> {
                // A non-empty token is needed to submit; otherwise the login flow is started
                // instead.
                if (token.isNotEmpty()) {
                    val content = findViewById<EditText>(R.id.edit_content).text
                    // Empty text stops the submit with a toast, before any upload starts.
                    if (content.isEmpty()) {
                        SettingUtil.toast("请输入内容", this)
                        return
                    }
                    when {
                        // With no attachments, the note is posted directly, with every media field
                        // empty.
                        photosAdapter.data.size==0 ->{
                            mViewModel.addNote(
                                findViewById<EditText>(R.id.edit_content).text.toString(),
                                address,
                                company,
                                telephone,
                                "",
                                "",
                                "",
                                "", "", ""
                            )
                        }
                        // The branch is picked from the first item's MIME type only, so a list
                        // whose first item is an image is uploaded entirely as images.
                        isHasImage(photosAdapter.data[0].mimeType) -> {
                            upLoadedImage.clear()
                            // The count is set before any request goes out, so with 3 images the
                            // observer expects 3 replies.
                            pendingImageUploads = photosAdapter.data.size
                            for (data in photosAdapter.data) {
                                // Each image is decoded from the compress engine's copy (the
                                // original where none was made), Base64-encoded and uploaded in
                                // its own request.
                                val bitmap: Bitmap = BitmapFactory.decodeFile(if (data.isCompressed) data.compressPath else data.realPath) ?: run {
                                    SettingUtil.toast("上传失败", this)
                                    return
                                }
                                val resultBase64 = ImageUtil.bitmap2String(bitmap)
                                mViewModel.upLoadImage(resultBase64)
                            }
                        }
                        // Only the first item is sent; the audio and video pickers allow a single
                        // pick.
                        isHasAudio(photosAdapter.data[0].mimeType) || isHasVideo(photosAdapter.data[0].mimeType) -> {
                            upLoadingMedia = photosAdapter.data[0]
                            // The upload reads realPath, not a compressed copy, and sends it under
                            // the form field "filename" with the file's own name.
                            val file = File(photosAdapter.data[0].realPath)
                            val requestBody = RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                file
                            )
                            val part = MultipartBody.Part.createFormData("filename", file.name, requestBody)
                            mViewModel.upLoadFile(part)
                        }

                    }


                } else {
                    login(this)
                }
            }
            R.id.tv_camera -> {
                // The camera adds images, so it is refused when the current first item is audio or
                // video, which keeps the two kinds apart.
                if (photosAdapter.data.size != 0) {
                    val mimeType: String? = photosAdapter.data.get(0).mimeType
                    if (isHasAudio(mimeType) || isHasVideo(mimeType)) {
                        SettingUtil.toast("不能同时上传图片和音视频", this)
                        return
                    }
                }
                startCamera()
            }
            R.id.tv_photo -> {
                // The gallery opens with the current attachments preselected, and its result
                // replaces the whole list.
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(9)
                    .isMaxSelectEnabledMask(true)
                    .setCompressEngine(ImageCompressEngine())
                    .setSelectedData(photosAdapter.getData())
                    .isWithSelectVideoImage(false)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        // The result is the full new selection, so the list is swapped wholesale
                        // and the adapter refreshed with notifyDataSetChanged.
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            mSelected.clear()
                            //结果回调
                            mSelected.addAll(result)
                            photosAdapter.getData().clear()
                            photosAdapter.getData().addAll(mSelected)
                            photosAdapter.notifyDataSetChanged()
                        }

                        override fun onCancel() {
                            SettingUtil.toast("取消", this@WriteNoteActivity)
                        }
                    })
                // The popup closes right after the picker launches; the selection arrives later
                // through onResult.
                popupWindow.dismiss()
            }

            // A single audio pick replaces all attachments, including any images.
            R.id.tv_audio -> {
                PictureSelector.create(this)
                    .openGallery(3) // audio
                    .isDisplayCamera(false)
                    .setMaxSelectNum(1)
                    .isMaxSelectEnabledMask(true)
                    .setSelectedData(photosAdapter.data)
                    .isWithSelectVideoImage(false)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            mSelected.clear()
                            mSelected.addAll(result)
                            photosAdapter.getData().clear()
                            photosAdapter.getData().addAll(mSelected)
                            photosAdapter.notifyDataSetChanged()
                        }

                        override fun onCancel() {
                            SettingUtil.toast("取消", this@WriteNoteActivity)
                        }
                    })
                popupWindow.dismiss()
            }
            // A single video pick likewise replaces all attachments.
            R.id.tv_video -> {
                PictureSelector.create(this)
                    .openGallery(2) // video
                    .setMaxSelectNum(1)
                    .isDisplayCamera(false)
                    .isMaxSelectEnabledMask(true)
                    .isWithSelectVideoImage(false)
                    .setSelectedData(photosAdapter.data)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            mSelected.clear()
                            mSelected.addAll(result)
                            photosAdapter.getData().clear()
                            photosAdapter.getData().addAll(mSelected)
                            photosAdapter.notifyDataSetChanged()
                        }

                        override fun onCancel() {
                            SettingUtil.toast("取消", this@WriteNoteActivity)
                        }
                    })
                popupWindow.dismiss()
            }
            R.id.tv_cancel -> {
                popupWindow.dismiss()
            }
        }
    }

    /**
     * Takes one photo, run through the compress engine, and appends it to the current attachments.
     */
    private fun startCamera() {
        PictureSelector.create(this)
            .openCamera(
                SelectMimeType.ofImage()
            )
            .setCompressEngine(ImageCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // A camera shot is appended to the picks currently shown in the adapter.
                    mSelected.clear()
                    mSelected.addAll(photosAdapter.getData())
                    // Only the first result is used.
                    mSelected.add(result[0])
                    photosAdapter.getData().clear()
                    photosAdapter.getData().addAll(mSelected)
                    photosAdapter.notifyDataSetChanged()
                }

                override fun onCancel() {
                    SettingUtil.toast("取消", this@WriteNoteActivity)
                }
            })
        // Dismissed right after the camera launches, as with the gallery actions.
        popupWindow.dismiss()
    }

    /**
     * Builds a fresh bottom popup on each call and replaces popupWindow, then routes each of its
     * buttons to onClick.
     */
    private fun showPhoto() {
        popupWindow = QuickPopupBuilder.with(this)
            .contentView(R.layout.pop_select_photo_layout)
            .config(
                QuickPopupConfig().gravity(Gravity.BOTTOM)
                    .withShowAnimation(
                        AnimationHelper.asAnimation()
                            .withTranslation(TranslationConfig.FROM_BOTTOM)
                            .toShow()
                    )
                    .withDismissAnimation(
                        AnimationHelper.asAnimation()
                            .withTranslation(TranslationConfig.TO_BOTTOM)
                            .toDismiss()
                    )
            )
            .show()
        val layoutMideo =
            popupWindow
                .findViewById<LinearLayout>(R.id.ll_media)
        // The audio and video row is shown only when roleid equals "1".
        if (roleid.isNotEmpty() && roleid == "1") {
            layoutMideo.visibility = View.VISIBLE
        } else {
            layoutMideo.visibility = View.GONE
        }
        popupWindow.findViewById<TextView>(R.id.tv_camera).setOnClickListener(this)
        popupWindow.findViewById<TextView>(R.id.tv_photo).setOnClickListener(this)
        popupWindow.findViewById<TextView>(R.id.tv_audio).setOnClickListener(this)
        popupWindow.findViewById<TextView>(R.id.tv_video).setOnClickListener(this)
        popupWindow.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun createObserver() {
        super.createObserver()
        // After the file upload, the note is posted with the returned content as both of its file
        // fields.
        mViewModel.upLoadFileResponse.observe(this) {
            if (it.isSuccess) {
                // Returns when no audio or video item was captured at submit.
                val media = upLoadingMedia ?: return@observe
                // Stays empty when the item's type is neither audio nor video.
                var type: String = ""
                when {
                    // This reads the item captured at submit time, so a change to the selection
                    // while the upload is in flight does not affect it.
                    isHasAudio(media.mimeType) -> {
                        type = "2"
                    }
                    isHasVideo(media.mimeType) -> {
                        type = "3"
                    }

                }
                mViewModel.addNote(
                    findViewById<EditText>(R.id.edit_content).text.toString(),
                    address,
                    company,
                    telephone,
                    type,
                    it.content,
                    it.content,
                    DatetimeUtil.formatDurationTime(media.duration),
                    media.fileName,""
                )
            } else {
                // A failed file upload only shows a toast, and no note is posted.
                SettingUtil.toast("上传失败", this)
            }
        }
        mViewModel.upLoadImageResponse.observe(this, {
            // Responses arriving when nothing is pending are ignored, so a late reply cannot post
            // a second note.
            if (pendingImageUploads == 0) return@observe
            // The count drops for failures too. With 3 images and one failure, pending reaches 0
            // but only 2 URLs are held, so no note is posted.
            pendingImageUploads--

            when (it.status) {
                0 -> {
                    upLoadedImage.add(it.content.image)
                    // Each successful image upload adds one URL. The note is sent only once every
                    // response is in and the count equals the number of picked items, so with 3
                    // images the third response triggers addNote. URLs are kept in the order the
                    // responses arrive.
                    if (pendingImageUploads == 0 && upLoadedImage.size == photosAdapter.data.size) {
                        // The note is posted with type "1" and the joined URLs in two fields.
                        mViewModel.addNote(
                            findViewById<EditText>(R.id.edit_content).text.toString(),
                            address,
                            company,
                            telephone,
                            "1",
                            getFilePath(),
                            getFilePath(),
                            "",
                            "", ""
                        )
                        // Cleared so a later submit starts with no URLs from this one.
                        upLoadedImage.clear()
                    }
                }
                else -> {
                    // A failed image shows the server's error text when there is one.
                    it.error?.let { it1 -> SettingUtil.toast(it1, this) }
                }
            }

        })
        // On success, the returned content is shown as a toast and the screen closes; on failure,
        // only the error is shown.
        mViewModel.addNoteResponse.observe(this, {
            if (it.isSuccess) {
                SettingUtil.toast(it.content, this)
                finish()
            } else {
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }
        })
    }

    /**
     * Joins the uploaded URLs with "|": for ["a", "b"] the buffer becomes "a|b|", and the last
     * character is removed to give "a|b".
     */
    private fun getFilePath(): String {
        val path = StringBuffer()
        for (i in upLoadedImage) {
            path.append(i).append("|")
        }
        path.deleteCharAt(path.length - 1)
        return path.toString()
    }


}
