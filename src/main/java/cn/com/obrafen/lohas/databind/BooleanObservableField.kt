/*
 * An ObservableField<Boolean> whose get() asserts non-null, so after set(null) the next get()
 * throws NullPointerException.
 */
package cn.com.obrafen.lohas.databind

import androidx.databinding.ObservableField

/**
 * 不为 null 的 Boolean ObservableField
 */
class BooleanObservableField(value: Boolean = false) : ObservableField<Boolean>(value) {

    override fun get(): Boolean {
        return super.get()!!
    }
}
