package cn.com.obrafen.lohas.ui.weight

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid that measures all of its rows, so a RecyclerView with wrap_content height shows every item
 * (RecyclerView's auto-measure does the measuring for GridLayoutManager).
 */
class FullyGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    override fun isAutoMeasureEnabled(): Boolean = true
}
