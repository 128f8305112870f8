/*
 * Binds a list of media URL strings into thumbnail rows whose look depends on the file_type of one
 * shared ContentX set through setContent. Every row reads the same mContent, so file_type and
 * file_time apply to all rows alike. "1" loads the string as an image and hides the duration, "2"
 * shows a fixed audio placeholder with a duration, and any other value loads a video frame with a
 * duration. setContent has to run before the first bind, because mContent is lateinit and reading
 * it earlier throws UninitializedPropertyAccessException.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.bean.ContentX
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoteMediaAdapter(noteMediaItemLayout: Int, arrayListOf: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(noteMediaItemLayout, arrayListOf) {
    /**
     * Shared by every row; replacing it through setContent changes how all rows bind on their next
     * convert.
     */
    lateinit var mContent: ContentX

    override fun convert(holder: BaseViewHolder, item: String) {
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val tvDuration = holder.getView<TextView>(R.id.tv_duration)
        when (mContent.file_type) {
            "1" -> {
                Glide.with(context)
                    .load(item)
                    .centerCrop()
                    .into(ivPic)
                tvDuration.visibility = View.GONE
            }

            "2" -> {
                tvDuration.visibility = View.VISIBLE
                tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.luck.picture.lib.R.drawable.ps_ic_audio,
                    0,
                    0,
                    0
                )
                ivPic.setImageResource(com.luck.picture.lib.R.drawable.ps_audio_placeholder)
                // Duration text is set only when file_time is non-empty. A value that already
                // contains a colon is shown as is. Any other value is parsed with toLong and
                // formatted by DatetimeUtil.formatDurationTime, so it has to be digits only, or
                // toLong throws NumberFormatException.
                if (mContent.file_time != null && mContent.file_time!!.isNotEmpty()) {
                    if (mContent.file_time != null && mContent.file_time!!.contains(":")) {
                        tvDuration.text = mContent.file_time
                    } else {
                        tvDuration.text =
                            DatetimeUtil.formatDurationTime(mContent.file_time!!.toLong())
                    }
                }
            }

            else -> {
                tvDuration.visibility = View.VISIBLE
                tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.luck.picture.lib.R.drawable.ps_ic_video,
                    0,
                    0,
                    0
                )
                // Unlike the image branch, video frames get a white placeholder while loading and
                // are cached on disk both as source and as decoded data.
                Glide.with(context)
                    .load(item)
                    .centerCrop()
                    .placeholder(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivPic)
                // Same duration rule as the audio branch above.
                if (mContent.file_time != null && mContent.file_time!!.isNotEmpty()) {
                    if (mContent.file_time != null && mContent.file_time!!.contains(":")) {
                        tvDuration.text = mContent.file_time
                    } else {
                        tvDuration.text =
                            DatetimeUtil.formatDurationTime(mContent.file_time!!.toLong())
                    }
                }
            }
        }
    }

    fun setContent(content: ContentX) {
        this.mContent = content
    }

    /**
     * Positions at or past the list size are ignored; no notify call is made here, so the shown
     * rows are not refreshed by this method.
     */
    fun removePhoto(position: Int) {
        if (position < data.size) {
            data.removeAt(position)
        }
    }
}
