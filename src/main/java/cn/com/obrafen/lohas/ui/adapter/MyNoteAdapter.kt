/*
 * Renders a user's notes as feed rows, each with author avatar, name, time, text, optional place,
 * linked article, like and reply counts, a horizontal strip of likers' avatars and a grid of the
 * note's media. Every bind builds fresh NoteMediaAdapter and LikeAvatarAdapter instances for the
 * row's nested lists. Tapping a media cell builds a single LocalMedia from the note's file fields
 * and opens PictureSelector's preview on it, and the delete icon shows only for notes whose uid
 * matches getUid().
 */
package cn.com.obrafen.lohas.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.bean.UserNoteContent
import cn.com.obrafen.lohas.ext.getUid
import cn.com.obrafen.lohas.ui.weight.GlideEngine
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener

/**
 * The given list is copied into a new mutable list for the base adapter, so later changes to the
 * caller's list do not reach it.
 */
class MyNoteAdapter(myHomeNoteItemLayout: Int, data: List<UserNoteContent>) : BaseQuickAdapter<UserNoteContent, BaseViewHolder>(
    myHomeNoteItemLayout, data.toMutableList()
) {

    /**
     * One list shared by every row: each bind of a non-image note clears it, puts in that note's
     * whole file_path and hands it to that row's media adapter.
     */
    var mediaList = ArrayList<String>()

    override fun convert(holder: BaseViewHolder, item: UserNoteContent) {
        val image = holder.getView<ImageView>(R.id.mine_head_image_im)
        val address = holder.getView<LinearLayout>(R.id.mine_address_view)
        val ivArticlePic = holder.getView<ImageView>(R.id.iv_article_pic)
        val rvMedia = holder.getView<RecyclerView>(R.id.rv_likes_avatar)
        val delete = holder.getView<ImageView>(R.id.mine_delete_im)
        val like = holder.getView<ImageView>(R.id.mine_occupy_im)
        val rvNoteMedia = holder.getView<RecyclerView>(R.id.rv_note_media)
        rvNoteMedia.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        val mediaAdapter = NoteMediaAdapter(R.layout.note_media_item_layout, arrayListOf())
        // The click builds a one-item preview list from the tapped path; name, type and duration
        // come from the note itself, not from the cell.
        mediaAdapter.setOnItemClickListener { adapter, view, position ->
            val selectList = ArrayList<LocalMedia>()
            val media = LocalMedia()
            media.realPath = "${adapter.data[position]}"
            media.path = "${adapter.data[position]}"
            media.fileName = item.content.file_title

            // file_type "1" previews as image, "2" as audio and any other value as video; only
            // audio and video read file_time.
            if (item.content.file_type == "1") {
                media.mimeType = "image"
            } else if (item.content.file_type == "2") {
                // A file_time containing a colon is converted by DatetimeUtil.date2TimeStamp,
                // whose result must be non-null; otherwise it is parsed as a plain number, so a
                // value such as "abc" throws NumberFormatException.
                if (item.content.file_time != null && item.content.file_time!!.isNotEmpty()) {
                    if (item.content.file_time!!.contains(":")) { //格式是时间分割的，录音和视频
                        media.duration = DatetimeUtil.date2TimeStamp(item.content.file_time!!)!!.toLong()
                    } else {
                        media.duration = item.content.file_time!!.toLong()
                    }
                }
                media.mimeType = "audio"
            } else {
                if (item.content.file_time != null && item.content.file_time!!.isNotEmpty()) {
                    if (item.content.file_time!!.contains(":")) { //格式是时间分割的，录音和视频
                        media.duration = DatetimeUtil.date2TimeStamp(item.content.file_time!!)!!.toLong()
                    } else {
                        media.duration = item.content.file_time!!.toLong()
                    }
                }
                media.mimeType = "video"
            }
            selectList.add(media)
            // The preview opens at index 0, the only entry in selectList.
            PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    // A delete in the preview passes the preview's position on to the row's media
                    // adapter and notifies it of the removal.
                    override fun onPreviewDelete(position: Int) {
                        mediaAdapter.removePhoto(position)
                        mediaAdapter.notifyItemRemoved(position)
                    }

                    override fun onLongPressDownload(context: android.content.Context, media: LocalMedia): Boolean {
                        return false
                    }
                })
                .startActivityPreview(0, false, selectList)
        }
        rvNoteMedia.adapter = mediaAdapter
        // Image notes keep several paths in file_path joined by "|", so "a.jpg|b.jpg" gives two
        // cells; other types show the whole string as a single cell.
        if(item.content.file_path !=null && item.content.file_path!!.isNotEmpty()){
            rvNoteMedia.visibility = View.VISIBLE
            if (item.content.file_type == "1"){
                mediaAdapter.setList(item.content.file_path!!.split("|"))
            }else{
                mediaList.clear()
                mediaList.add(item.content.file_path.toString())
                mediaAdapter.setList(mediaList)
            }
            mediaAdapter.setContent(item.content)
        }else{
            // An empty or null file_path hides the grid, though the media adapter is still
            // attached.
            rvNoteMedia.visibility = View.GONE
        }

        // Visibility is set in both branches because a recycled row keeps the state of the note it
        // showed before.
        if (getUid() == item.uid) {
            delete.visibility = View.VISIBLE
        } else {
            delete.visibility = View.GONE
        }
        Glide.with(context).load(item.avatar).apply(RequestOptions().circleCrop()).into(image)

        // The article block is hidden when there is no article or it has no title; the cover load
        // below still runs, with a possibly null URL.
        if (item.article?.title == null) {
            holder.getView<LinearLayout>(R.id.mine_content_files).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.mine_content_files).visibility = View.VISIBLE
        }
        Glide.with(context).load(item.article?.app_cover).into(ivArticlePic)
        holder.setText(R.id.tv_article, item.article?.title)
            .setText(R.id.mine_name_tv, item.username)
            .setText(R.id.mine_time_tv, DatetimeUtil.stampToDate2(item.dateline))
            .setText(R.id.mine_content_tv, item.content.content)
        if (item.company.isNotEmpty()) {
            address.visibility = View.VISIBLE
            holder.setText(R.id.mine_address_tv, item.company)
        } else {
            address.visibility = View.GONE
        }
        holder.setText(R.id.mine_occupy_num_tv, item.likes)
            .setText(R.id.mine_comment_num_tv, item.replies)

        // Likers' avatars scroll horizontally in their own nested list, rebuilt from item.zan on
        // each bind.
        rvMedia.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = LikeAvatarAdapter(R.layout.likes_avatar_item_layout)
        rvMedia.adapter = adapter
        adapter.setList(item.zan)

        // Only iszan equal to 1 shows the red heart; any other value shows the plain one.
        if (item.iszan == 1) {
            like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_heart_red))
        } else {
            like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_heart))
        }
    }
}
