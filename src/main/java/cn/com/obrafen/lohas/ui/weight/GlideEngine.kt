/*
 * Supplies PictureSelector with Glide-backed image loading through one shared instance that
 * createGlideEngine returns. Each method starts a Glide request tied to the given context. Album
 * covers and grid cells are decoded at fixed small sizes and center-cropped, with
 * PictureSelector's placeholder shown while they load.
 */
package cn.com.obrafen.lohas.ui.weight

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector 的 Glide 图片加载引擎
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        // The decode size is limited to maxWidth by maxHeight instead of the view's size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    /**
     * 相册目录封面
     */
    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // asBitmap shows an animated image as a still first frame. Decoding at 180 by 180 keeps
        // folder thumbnails small.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
            .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder).into(imageView)
    }

    /**
     * 图片列表
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop()
            .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder).into(imageView)
    }

    override fun pauseRequests(context: Context) {
        // Stops this context's Glide requests from running until resumeRequests is called with the
        // same context.
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so only one instance is created even across
         * threads.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }

        fun createGlideEngine(): GlideEngine = instance
    }
}
