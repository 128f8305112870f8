/*
 * Backs a picker grid of selected LocalMedia items followed by one trailing add tile. getItemCount
 * and isShowAddItem together decide where the add tile sits: it is the row whose position equals
 * list.size, so it exists only while the count is below selectMax. Tapping the add tile calls
 * openPicture on the registered OnItemClickListener, tapping a media row calls onItemClick, and
 * the delete icon removes that row in place. Every read and removal goes through the private list,
 * which getData and data both return as the same object.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DateUtils

class PhotoAdapter(val context: Context, result: ArrayList<LocalMedia>) :
    RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null
    private val list: ArrayList<LocalMedia> = arrayListOf()
    private var result: ArrayList<LocalMedia> = result
    /**
     * Upper bound on media rows; once the list holds this many, the add tile is no longer counted.
     */
    var selectMax = 9

    /**
     * 点击添加图片跳转
     */
    fun setOnItemClickListener(l: OnItemClickListener?) {
        this.mItemClickListener = l
    }

    /**
     * Both view types inflate the same layout; the type only picks which branch onBindViewHolder
     * takes.
     */
    private val TYPE_CAMERA = 1
    private val TYPE_PICTURE = 2

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.photo_item_layout, parent, false)
        val holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.hotel_comment_add)
            viewHolder.mImg.setOnClickListener {
                mItemClickListener?.openPicture()
            }
            // INVISIBLE rather than GONE keeps the delete icon's space, so the add tile keeps the
            // same layout as media cells.
            viewHolder.mIvDel.visibility = View.INVISIBLE
        } else {
            viewHolder.mIvDel.visibility = View.VISIBLE
            viewHolder.mIvDel.setOnClickListener {
                // The position is read at click time, not captured at bind time, because earlier
                // deletions shift rows. Example: with four items, deleting row 1 leaves three,
                // notifies removal at 1, and rebinds from row 1 for three items so their click
                // handlers stay current.
                val absoluteAdapterPosition = viewHolder.absoluteAdapterPosition
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION && absoluteAdapterPosition < list.size) {
                    list.removeAt(absoluteAdapterPosition)
                    notifyItemRemoved(absoluteAdapterPosition)
                    notifyItemRangeChanged(absoluteAdapterPosition, list.size)
                }
            }
            val media = list[position]
            val chooseModel = media.chooseModel
            val duration = media.duration
            // Shown for video mime types and forced visible below for audio; for other media it
            // stays GONE even though its icon and text are still set.
            viewHolder.tvDuration.visibility =
                if (PictureMimeType.isHasVideo(media.mimeType)) View.VISIBLE else View.GONE
            if (chooseModel == SelectMimeType.ofAudio()) {
                viewHolder.tvDuration.visibility = View.VISIBLE
                viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.luck.picture.lib.R.drawable.ps_ic_audio,
                    0,
                    0,
                    0
                )
            } else {
                viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.luck.picture.lib.R.drawable.ps_ic_video,
                    0,
                    0,
                    0
                )
            }
            viewHolder.tvDuration.text = DateUtils.formatDurationTime(duration)
            if (chooseModel == SelectMimeType.ofAudio()) {
                viewHolder.mImg.setImageResource(com.luck.picture.lib.R.drawable.ps_audio_placeholder)
            } else {
                Glide.with(viewHolder.itemView.context)
                    .load(media.path)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg)
            }
            // 设置图片点击事件
            if (mItemClickListener != null) {
                // Wired only if a listener was set before this bind; the position is again read at
                // tap time.
                viewHolder.itemView.setOnClickListener { v ->
                    val adapterPosition = viewHolder.absoluteAdapterPosition
                    mItemClickListener!!.onItemClick(v, adapterPosition)
                }
            }
        }
    }

    /**
     * 相册
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mImg: ImageView
        var mIvDel: ImageView
        var tvDuration: TextView

        init {
            mImg = view.findViewById<View>(R.id.iv_photo) as ImageView
            mIvDel = view.findViewById(R.id.iv_del)
            tvDuration = view.findViewById(R.id.tv_duration)
        }
    }

    /**
     * 获取item数量
     */
    override fun getItemCount(): Int {
        // Example: with 3 items and selectMax 9 there are 4 rows, row 3 being the add tile; with 9
        // items there are 9 rows and no add tile.
        return if (list.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    /**
     * 是否为添加图片的位置
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = list.size
        return position == size
    }

    /**
     * Same removal as the delete icon, but with a position from the caller. NO_POSITION and
     * out-of-range values are ignored, and any exception is printed rather than thrown.
     */
    fun delete(position: Int) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size > position) {
                list.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, list.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getData(): ArrayList<LocalMedia> {
        return list
    }

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the getData()
     * function above; both return the same list.
     */
    @get:JvmName("getDataList")
    val data: ArrayList<LocalMedia> get() = list

    /**
     * Positions at or past the size are ignored; no notify call is made, so the grid is not
     * refreshed by this method.
     */
    fun removePhoto(position: Int) {
        if (position < list.size) {
            list.removeAt(position)
        }
    }

    /**
     * openPicture fires from the add tile; onItemClick fires from a media row, with that row's
     * adapter position read at tap time.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
        fun openPicture()
    }
}
