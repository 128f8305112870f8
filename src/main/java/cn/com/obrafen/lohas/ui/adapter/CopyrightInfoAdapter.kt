package cn.com.obrafen.lohas.ui.adapter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.UrlCode
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.ui.activity.BannerDetailActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap

class CopyrightInfoAdapter(copyrightinfoItemLayout: Int, arrayListOf: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(
        copyrightinfoItemLayout, arrayListOf
    ) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Gson turns a JSON object into a LinkedTreeMap and an array into an ArrayList when the
        // target type is Any, so these two checks decide the row layout; any other type changes
        // nothing.
        if (item is LinkedTreeMap<*, *>) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_custom).visibility = View.GONE
            for ((key, value) in item.entries) {
                if (key == "title") {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = value.toString()
                }
                if (key == "image") {
                    if (!TextUtils.isEmpty(value.toString())) {
                        val url = UrlCode.toURLDecoded(value.toString())
                        holder.itemView.findViewById<ImageView>(R.id.iv_pic).visibility =
                            View.VISIBLE
                        Glide.with(context).load(url.toString())
                            .into(holder.itemView.findViewById<ImageView>(R.id.iv_pic))
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.iv_pic).visibility = View.GONE
                    }
                }
                // Title and picture both open the same link; an empty link is ignored inside
                // startWebActivity.
                if (key == "url") {
                    holder.itemView.findViewById<TextView>(R.id.tv_title)
                        .setOnClickListener { startWebActivity(value.toString()) }
                    holder.itemView.findViewById<ImageView>(R.id.iv_pic)
                        .setOnClickListener { startWebActivity(value.toString()) }
                }
            }
        } else if (item is ArrayList<*>) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_custom).visibility = View.VISIBLE
            // Clearing first is needed because a reused holder would otherwise keep the TextViews
            // of its previous list and stack the new ones after them.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_custom).removeAllViews()
            for (v in item) {
                val local_textView = TextView(context)
                local_textView.textSize = 12F
                local_textView.setTextColor(context.resources.getColor(R.color.gray_999))
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(10, 0, 0, 0)
                local_textView.layoutParams = layoutParams
                val builder = SpannableStringBuilder("")
                if (v is LinkedTreeMap<*, *>) {
                    for ((key, value) in v.entries) {
                        if (key == "title") {
                            // The three leading spaces give the image span a character to cover:
                            // with title "A" the builder holds "   A" and the icon replaces index
                            // 0, leaving two spaces before the text.
                            builder.append("   " + value)
                        }
                        if (key == "image") {
                            if (!TextUtils.isEmpty(value.toString())) {
                                val url = UrlCode.toURLDecoded(value.toString())
                                val px = SettingUtil.dip2px(context, 15F)
                                val drawable = getDrawable(url, px, px, local_textView)
                                // If the image key comes before any title, the builder is still
                                // empty, so a single space is added for the ImageSpan to sit on.
                                if (builder.length == 0) builder.append(" ")
                                builder.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.iv_pic).visibility = View.GONE
                            }
                        }
                        if (key == "url") {
                            // The click span runs from 0 to the builder's length at the moment the
                            // url key is reached, so it covers only text appended before it; with
                            // title and image first, the whole line is clickable.
                            builder.setSpan(object : ClickableSpan() {
                                override fun onClick(view: View) {
                                    startWebActivity(value.toString())
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    // Overriding without calling super also skips the default link
                                    // colour, so the span keeps the TextView's gray and shows no
                                    // underline.
                                    ds.isUnderlineText = false //无下划线
                                }
                            }, 0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    local_textView.text = builder
                    // LinkMovementMethod routes touches to the ClickableSpan; without it onClick
                    // would never fire.
                    local_textView.movementMethod = LinkMovementMethod.getInstance()
                    local_textView.highlightColor = android.graphics.Color.TRANSPARENT
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_custom).addView(local_textView)
                }
            }
        }

    }

    /**
     * Opens BannerDetailActivity with the link under the "url" extra and returns early on an empty
     * string, so a row with a blank url does nothing on click.
     */
    fun startWebActivity(url: String) {
        if (url.length <= 0) return
        context.startActivity(
            Intent(context, BannerDetailActivity::class.java).putExtras(
                "url" to url
            )
        )
    }

    /**
     * Returns a placeholder at once so the ImageSpan can reserve a width by height box in the
     * text, and starts the bitmap load that fills it later.
     */
    private fun getDrawable(url: String, width: Int, height: Int, textView: TextView): Drawable {
        val drawable: UikitURLDrawable = UikitURLDrawable()
        // set default bounds
        drawable.bounds =
            Rect(
                0,
                0,
                width,
                height
            )
        loadDrawableAsync(drawable, url, width, height, textView)
        return drawable
    }

    private fun loadDrawableAsync(
        urlDrawable: UikitURLDrawable,
        decodeUrl: String,
        width: Int,
        height: Int,
        textView: TextView
    ) {
        Glide.with(context).asBitmap().load(decodeUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val drawable: Drawable =
                        BitmapDrawable(context.resources, resource)
                    drawable.bounds =
                        Rect(
                            0,
                            0,
                            width,
                            height
                        )
                    // The text was already laid out around the empty box, so the icon appears only
                    // once the inner drawable is swapped in and both the placeholder and the
                    // TextView are invalidated.
                    urlDrawable.drawable = drawable
                    urlDrawable.invalidateSelf()
                    textView.postInvalidate()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })


    }

    /**
     * 图片加载完成后再绘制的Drawable
     */
    inner class UikitURLDrawable : BitmapDrawable() {
        // the drawable that you need to set
        var drawable: Drawable? = null
        /**
         * Draws nothing until the load completes, then delegates to the loaded drawable, whose own
         * bounds decide where it lands.
         */
        override fun draw(canvas: Canvas) {
// override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable?.draw(canvas)
            }
        }
    }
}
