/*
 * Wraps each observer so it ignores any value whose version is not newer than the version at
 * subscription. This drops the value LiveData would otherwise replay to a new observer.
 */
package cn.com.obrafen.lohas.livedata

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 不粘性的 LiveData：观察者只收到开始观察之后设置的值
 */
class EventLiveData<T> : MutableLiveData<T>() {

    /**
     * 每次设置值加一，用来判断值是否在开始观察之后设置
     */
    private var version = 0

    override fun setValue(value: T) {
        // postValue also ends in setValue on the main thread, so posted values bump version too.
        version++
        super.setValue(value)
    }

    fun observeInActivity(activity: AppCompatActivity, observer: Observer<T>) {
        observe(activity, afterNow(observer))
    }

    /**
     * 跟随 Fragment 的视图生命周期，须在 onViewCreated 之后调用
     */
    fun observeInFragment(fragment: Fragment, observer: Observer<T>) {
        observe(fragment.viewLifecycleOwner, afterNow(observer))
    }

    private fun afterNow(observer: Observer<T>): Observer<T> {
        val start = version
        // Example: subscribing at version 3 skips the replayed value. The next set makes version
        // 4, which passes.
        return Observer { if (version > start) observer.onChanged(it) }
    }
}
