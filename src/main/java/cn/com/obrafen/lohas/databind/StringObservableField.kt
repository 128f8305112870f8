/*
 * An ObservableField<String> whose get() asserts non-null, so after set(null) the next get()
 * throws NullPointerException.
 */
package cn.com.obrafen.lohas.databind

import androidx.databinding.ObservableField

/**
 * 不为 null 的 String ObservableField
 */
class StringObservableField(value: String = "") : ObservableField<String>(value) {

    override fun get(): String {
        return super.get()!!
    }
}
