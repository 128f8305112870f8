/*
 * Renders report types as toggleable tags and joins the names of the checked ones into one
 * comma-separated string. Each row's text and background colors follow item.isCheck. getSelectList
 * walks mList, the list given to the constructor, to collect the checked names.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.TypeList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ReportTypeAdapter(reporttypeItemLayout: Int, arrayListOf: ArrayList<TypeList>) :
    BaseQuickAdapter<TypeList, BaseViewHolder>(reporttypeItemLayout, arrayListOf) {
    val mList: ArrayList<TypeList> = arrayListOf
    private val selectList = ArrayList<String>()
    override fun convert(holder: BaseViewHolder, item: TypeList) {
        val tvItem = holder.getView<TextView>(R.id.tv_item)
        holder.setText(R.id.tv_item, item.name)
        tvItem.setTextColor(
            context.resources.getColor(if (item.isCheck) R.color.white else R.color.black)
        )
        tvItem.background = context.resources.getDrawable(
            if (item.isCheck) R.color.green_7FB636 else com.luck.picture.lib.R.color.ps_color_eee
        )
    }

    /**
     * 获取多选选中结果
     */
    fun getSelectList(): String {
        // Cleared first so that repeated calls don't keep names from earlier calls.
        selectList.clear()
        for (type in mList) {
            if (type.isCheck) {
                selectList.add(type.name)
            }
        }
        return listToString(selectList)
    }

    /**
     * 返回字符串
     */
    private fun listToString(list: List<*>): String {
        // A comma follows every element except the last. Example: checked names A and C give
        // "A,C", and an empty list gives an empty string.
        val result = StringBuilder()
        for (i in list.indices) {
            if (i == list.size - 1) {
                result.append(list[i])
            } else {
                result.append(list[i]).append(",")
            }
        }
        return result.toString()
    }
}
