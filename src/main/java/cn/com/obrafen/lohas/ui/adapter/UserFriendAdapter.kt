/*
 * Binds user rows showing avatar, name, note count and a follow label whose text and color follow
 * follow_status. The full convert draws every field. The payload overload redraws only the follow
 * label, so an update carrying payload 1 changes that label without loading the avatar again.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.UserFriendContent
import cn.com.obrafen.lohas.ext.getUid
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UserFriendAdapter(userFriendItemLayout: Int, arrayListOf: ArrayList<UserFriendContent>?) :
    BaseQuickAdapter<UserFriendContent, BaseViewHolder>(userFriendItemLayout, arrayListOf) {
    override fun convert(holder: BaseViewHolder, item: UserFriendContent) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        // The follow label is hidden on the row whose uid equals getUid() and shown on every other
        // row, so the visibility has to be reset both ways on reused holders.
        if (item.uid == getUid()) {
            holder.getView<TextView>(R.id.tv_follow).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tv_follow).visibility = View.VISIBLE
        }

        Glide.with(context)
            .load(item.avatar)
            .apply(RequestOptions().circleCrop())
            .into(ivAvatar)
        holder.setText(R.id.tv_username, item.username)
        holder.setText(R.id.tv_note_num, item.note_total.toString()+"条笔记")
        //0 未关注 1 关注
        if (item.follow_status == 0) {
            holder.setText(R.id.tv_follow, "关注")
            holder.setTextColor(R.id.tv_follow, Color.parseColor("#0079ff"))
        } else {
            holder.setText(R.id.tv_follow, "已关注")
            holder.setTextColor(R.id.tv_follow, Color.parseColor("#cdcdcd"))
        }
    }

    /**
     * Runs for partial updates that carry payloads. Each payload is cast to Int, so a payload of
     * any other type throws ClassCastException. Only the value 1 is acted on, and it repeats the
     * follow-label logic from the full bind.
     */
    override fun convert(holder: BaseViewHolder, item: UserFriendContent, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        for (payload in payloads) {
            if ((payload as Int) == 1) {
                if (item.follow_status == 0) {
                    holder.setText(R.id.tv_follow, "关注")
                    holder.setTextColor(R.id.tv_follow, Color.parseColor("#0079ff"))
                } else {
                    holder.setText(R.id.tv_follow, "已关注")
                    holder.setTextColor(R.id.tv_follow, Color.parseColor("#cdcdcd"))
                }
            }
        }
    }
}
