/*
 * Extension helpers that wire up lists and pages: RecyclerView setup, the three-page main
 * ViewPager2, ending a SmartRefreshLayout refresh or load-more from a ListDataUiState page, and
 * LoadSir wrapping with a loading page. Most helpers come as a plain function and an extension
 * twin, one delegating to the other; @JvmName keeps the pairs apart where both would compile to
 * the same JVM signature.
 */
package cn.com.obrafen.lohas.ext

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.com.obrafen.lohas.callback.LoadingCallBack
import cn.com.obrafen.lohas.net.statuscallback.ListDataUiState
import cn.com.obrafen.lohas.ui.fragment.HomeFragment
import cn.com.obrafen.lohas.ui.fragment.MagazineFragment
import cn.com.obrafen.lohas.ui.fragment.MeFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 设置 RecyclerView 的布局管理器和适配器
 */
fun RecyclerView.init(
    layoutManger: RecyclerView.LayoutManager,
    bindAdapter: RecyclerView.Adapter<*>,
    isScroll: Boolean = true
): RecyclerView {
    layoutManager = layoutManger
    adapter = bindAdapter
    // Passing false turns off nested scrolling, so a scrolling parent that contains the list does
    // the scrolling.
    isNestedScrollingEnabled = isScroll
    return this
}

fun init(
    recyclerView: RecyclerView,
    layoutManger: RecyclerView.LayoutManager,
    bindAdapter: RecyclerView.Adapter<*>
): RecyclerView {
    // Delegates with isScroll left at its default of true.
    return recyclerView.init(layoutManger, bindAdapter)
}

/**
 * 首页 ViewPager2：0 推荐、1 杂志、2 我的，只由底部标签切换
 */
fun initMain(viewPager: ViewPager2, activity: AppCompatActivity): ViewPager2 {
    // Swipes do nothing, so pages change only through setCurrentItem calls.
    viewPager.isUserInputEnabled = false
    // With three pages, a limit of 2 keeps both other pages within range of any current page, so
    // all three fragments stay alive once created.
    viewPager.offscreenPageLimit = 2
    viewPager.adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment()
                1 -> MagazineFragment()
                else -> MeFragment()
            }
        }
    }
    return viewPager
}

/**
 * 把一页列表数据交给适配器并结束刷新/加载更多：
 * status 为 0 时刷新替换数据、加载更多追加数据（空页表示没有更多），否则按失败结束
 */
fun <T> loadListData(
    data: ListDataUiState<T>,
    baseQuickAdapter: BaseQuickAdapter<T, *>,
    refresh: SmartRefreshLayout
) {
    if (data.status == 0) {
        // A null listData counts as an empty page. On refresh it clears the adapter; on load-more
        // it ends with no more data.
        val list = data.listData ?: emptyList()
        if (data.isRefresh) {
            baseQuickAdapter.setList(list)
            refresh.finishRefresh()
            // Clears the no-more flag that an earlier empty load-more page set, so load-more works
            // again after a refresh.
            refresh.setNoMoreData(false)
        } else if (list.isEmpty()) {
            // Only an empty page stops load-more. A short, non-empty page still allows another
            // request.
            refresh.finishLoadMoreWithNoMoreData()
        } else {
            baseQuickAdapter.addData(list)
            refresh.finishLoadMore()
        }
    } else {
        if (data.isRefresh) {
            // Marks the refresh as failed and leaves the adapter's current data in place.
            refresh.finishRefresh(false)
        } else {
            refresh.finishLoadMore(false)
        }
    }
}

/**
 * The extension compiles to the same JVM signature as the plain function above, so it needs its
 * own JVM name.
 */
@JvmName("loadListDataOf")
fun <T> ListDataUiState<T>.loadListData(
    baseQuickAdapter: BaseQuickAdapter<T, *>,
    refresh: SmartRefreshLayout
) {
    loadListData(this, baseQuickAdapter, refresh)
}

/**
 * 用 LoadSir 包住 view，点击重试时调用 callback
 */
fun loadServiceInit(view: View, callback: () -> Unit): LoadService<Any> {
    // The lambda is LoadSir's reload listener. The view it is handed is ignored.
    return LoadSir.getDefault().register(view) { callback() }
}

/**
 * Same JVM signature clash as the plain loadServiceInit, hence the separate name.
 */
@JvmName("loadServiceInitOf")
fun View.loadServiceInit(callback: () -> Unit): LoadService<Any> {
    return loadServiceInit(this, callback)
}

/**
 * 显示加载中页面
 */
fun LoadService<*>.showLoading() {
    // LoadingCallBack has to be among the callbacks in LoadSir's default configuration for this to
    // show.
    showCallback(LoadingCallBack::class.java)
}

/**
 * Shares its JVM signature with the extension above, hence the separate name.
 */
@JvmName("showLoadingOf")
fun showLoading(loadService: LoadService<*>) {
    loadService.showLoading()
}
