package cn.com.obrafen.lohas.ui.weight

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

/**
 * LinearLayout that pads itself for the status bar (top) and the navigation bar (bottom), and
 * paints those strips with status_bar_padding_bg / navigation_bar_padding_bg.
 * ignore_status_bar / ignore_navigation_bar turn either padding off. Attrs: InsetAwareViewLayout.
 */
class InsetAwareLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val insetHelper = InsetHelper(this, attrs)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets = insetHelper.apply(insets)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        insetHelper.draw(canvas)
    }
}
