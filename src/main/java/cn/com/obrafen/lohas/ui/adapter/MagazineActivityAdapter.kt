/*
 * Shows Image entries as pictures that Glide first downloads to a file and then decodes into a
 * bitmap at full size. Each row's ImageView keeps its pending Glide target as a tag, so binding a
 * recycled row first clears the old request before starting a new one.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.Image
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File

class MagazineActivityAdapter(magazineActivityItemLayout: Int, arrayListOf: ArrayList<Image>) : BaseQuickAdapter<Image, BaseViewHolder>(
    magazineActivityItemLayout, arrayListOf
) {
    override fun convert(holder: BaseViewHolder, item: Image) {
        val image = holder.getView<ImageView>(R.id.iv_pic)
        (image.getTag(R.id.iv_pic) as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
        val target = Glide.with(context).asFile().load(item.path).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                val bitmap = BitmapFactory.decodeFile(resource.absolutePath, getBitmapOption(1))
                image.setImageBitmap(bitmap)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        image.setTag(R.id.iv_pic, target)
    }

    /**
     * An inSampleSize of 1 decodes every pixel; a value of 2 would halve both width and height.
     */
    private fun getBitmapOption(inSampleSize: Int): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize
        return options
    }
}
