/*
 * Keeps the layout's own top and bottom padding as a base. On each insets pass it sets the padding
 * to that base plus the status and navigation bar heights it accepts, then passes children the
 * insets minus what it took. draw uses the stored heights to fill the padded strips; the owning
 * layouts call it after their own onDraw.
 */
package cn.com.obrafen.lohas.ui.weight

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.WindowInsets
import cn.com.obrafen.lohas.R

/**
 * Shared work of InsetAwareRelativeLayout and InsetAwareLinearLayout: reads the
 * InsetAwareViewLayout attrs, adds the bar heights to the layout's own top/bottom padding and
 * paints the two strips.
 */
internal class InsetHelper(private val layout: ViewGroup, attrs: AttributeSet?) {
    private val ignoreStatusBar: Boolean
    private val ignoreNavigationBar: Boolean
    private val statusBarBg: Int
    private val navigationBarBg: Int
    /**
     * Captured once at construction, so repeated apply calls don't stack bar heights. Example: an
     * XML top padding of 8 with a 24px status bar gives 32 on every pass.
     */
    private val basePaddingTop = layout.paddingTop
    private val basePaddingBottom = layout.paddingBottom
    private var statusBarHeight = 0
    private var navigationBarHeight = 0
    private val paint = Paint()

    init {
        val a = layout.context.obtainStyledAttributes(attrs, R.styleable.InsetAwareViewLayout)
        ignoreNavigationBar = a.getBoolean(R.styleable.InsetAwareViewLayout_ignore_navigation_bar, false)
        ignoreStatusBar = a.getBoolean(R.styleable.InsetAwareViewLayout_ignore_status_bar, false)
        navigationBarBg = a.getColor(R.styleable.InsetAwareViewLayout_navigation_bar_padding_bg, Color.TRANSPARENT)
        statusBarBg = a.getColor(R.styleable.InsetAwareViewLayout_status_bar_padding_bg, Color.TRANSPARENT)
        a.recycle()
        // ViewGroups skip onDraw by default. This turns it on so the strips get painted.
        layout.setWillNotDraw(false)
    }

    @Suppress("DEPRECATION")
    fun apply(insets: WindowInsets): WindowInsets {
        // An ignored bar counts as height 0: no padding, no strip, and its inset is passed on
        // untouched.
        statusBarHeight = if (ignoreStatusBar) 0 else insets.systemWindowInsetTop
        navigationBarHeight = if (ignoreNavigationBar) 0 else insets.systemWindowInsetBottom
        layout.setPadding(
            layout.paddingLeft, basePaddingTop + statusBarHeight,
            layout.paddingRight, basePaddingBottom + navigationBarHeight
        )
        // Consumed amounts are subtracted so children don't pad for the same bar again. The
        // deprecated call is why the function has the suppression.
        return insets.replaceSystemWindowInsets(
            insets.systemWindowInsetLeft,
            insets.systemWindowInsetTop - statusBarHeight,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom - navigationBarHeight
        )
    }

    fun draw(canvas: Canvas) {
        // TRANSPARENT is the default when the attribute is not set, so nothing is drawn then.
        if (statusBarHeight > 0 && statusBarBg != Color.TRANSPARENT) {
            paint.color = statusBarBg
            canvas.drawRect(0f, 0f, layout.width.toFloat(), statusBarHeight.toFloat(), paint)
        }
        if (navigationBarHeight > 0 && navigationBarBg != Color.TRANSPARENT) {
            paint.color = navigationBarBg
            // The bottom strip runs from height minus the bar height to height, filling the added
            // bottom padding.
            canvas.drawRect(
                0f, (layout.height - navigationBarHeight).toFloat(),
                layout.width.toFloat(), layout.height.toFloat(), paint
            )
        }
    }
}
