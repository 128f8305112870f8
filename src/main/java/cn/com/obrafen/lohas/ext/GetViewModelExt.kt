package cn.com.obrafen.lohas.ext

import java.lang.reflect.ParameterizedType

/**
 * 取 obj 直接父类的第一个泛型参数（BaseActivity<VM, DB> / BaseFragment<VM, DB> 中的 VM 类）
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM {
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
}
