package cn.com.obrafen.lohas.databind

import androidx.databinding.ObservableField

/**
 * 不为 null 的 Int ObservableField
 */
class IntObservableField(value: Int = 0) : ObservableField<Int>(value) {

    override fun get(): Int {
        return super.get()!!
    }
}
