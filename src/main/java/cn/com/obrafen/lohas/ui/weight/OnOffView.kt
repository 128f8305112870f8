/*
 * Draws a pill-shaped on/off switch: a rounded bar in the on or off colour, with a white circular
 * knob at the matching end. Sizes and colours come from the OnOffView styled attributes, with dp
 * defaults scaled by screen density. The defOff attribute or setDefOff sets the state and redraws
 * without calling back. A click flips isOn, redraws and passes the new off state to the registered
 * CheckBoxCall.
 */
package cn.com.obrafen.lohas.ui.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cn.com.obrafen.lohas.R

/**
 * 开关控件：圆角底条 + 圆形滑块。
 * defOff / setDefOff 给出开关的初始状态（true 为开）；每次点击切换状态，
 * 再通过 CheckBoxCall.check(isOff) 告知切换后是否为关。
 */
class OnOffView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface CheckBoxCall {
        fun check(isOff: Boolean)
    }

    private var checkBoxCall: CheckBoxCall? = null
    private var isOn = false
    private var backWith: Float
    private var iconSize: Float
    private var paddingSize: Float
    private var onColor: Int
    private var offColor: Int
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        val density = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.OnOffView)
        backWith = a.getDimension(R.styleable.OnOffView_backWith, 50 * density)
        isOn = a.getBoolean(R.styleable.OnOffView_defOff, false)
        iconSize = a.getDimension(R.styleable.OnOffView_iconSize, 24 * density)
        offColor = a.getColor(R.styleable.OnOffView_offColor, Color.parseColor("#CDCDCD"))
        onColor = a.getColor(R.styleable.OnOffView_onColor, Color.parseColor("#75B139"))
        paddingSize = a.getDimension(R.styleable.OnOffView_paddingSize, 2 * density)
        a.recycle()
        isClickable = true
        setOnClickListener {
            isOn = !isOn
            invalidate()
            // The callback gets !isOn, which is true when the switch has just turned off: starting
            // on, a tap sets isOn to false and calls check(true).
            checkBoxCall?.check(!isOn)
        }
    }

    /**
     * 设置初始状态，true 为开
     */
    fun setDefOff(defOff: Boolean) {
        isOn = defOff
        invalidate()
    }

    fun setCheckBoxCall(call: CheckBoxCall) {
        checkBoxCall = call
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize((backWith + paddingLeft + paddingRight).toInt(), widthMeasureSpec)
        // With the defaults at density 2, this asks for 24·2 + 2·2·2 = 56 px plus vertical
        // padding, and the width asks for 100 px plus horizontal padding.
        val height = resolveSize((iconSize + paddingSize * 2 + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
        )
        val radius = rect.height() / 2
        paint.color = if (isOn) onColor else offColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        // Caps the knob at the bar's inner height when the view was laid out shorter than it
        // asked: a 40 px bar, 4 px paddingSize and 48 px iconSize give radius min(48, 32) / 2 =
        // 16.
        val iconRadius = minOf(iconSize, rect.height() - paddingSize * 2) / 2
        val cx = if (isOn) rect.right - paddingSize - iconRadius else rect.left + paddingSize + iconRadius
        paint.color = Color.WHITE
        canvas.drawCircle(cx, rect.centerY(), iconRadius, paint)
    }
}
