/*
 * Adds no state or calls of its own beyond what BaseViewModel provides.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import cn.com.obrafen.lohas.base.BaseViewModel

class MainViewModel : BaseViewModel()
