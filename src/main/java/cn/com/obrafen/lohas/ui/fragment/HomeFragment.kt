/*
 * Home screen fragment that shows a pull-to-refresh list with a carousel banner as its list
 * header. initView builds the list, the banner header and the refresh listeners, and must run
 * first because every other method uses the banner and loadService it assigns. lazyLoadData starts
 * the first list and banner requests. createObserver feeds each LiveData response into the
 * adapter, the loading state and the banner. The lifecycle overrides start and stop the banner's
 * carousel.
 */
package cn.com.obrafen.lohas.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.Util.loge
import cn.com.obrafen.lohas.base.BaseFragment
import cn.com.obrafen.lohas.bean.HomeBannerBean
import cn.com.obrafen.lohas.databinding.FragmentHomeBinding
import cn.com.obrafen.lohas.ext.getMmkv
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.loadServiceInit
import cn.com.obrafen.lohas.ext.showLoading
import cn.com.obrafen.lohas.ui.activity.BannerDetailActivity
import cn.com.obrafen.lohas.ui.activity.HomeDetailActivity
import cn.com.obrafen.lohas.ui.adapter.HomeAdapter
import cn.com.obrafen.lohas.ui.viewmodel.HomeViewModel
import com.bumptech.glide.Glide
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding>() {
    private val homeAdapter: HomeAdapter by lazy {
        HomeAdapter(R.layout.home_data_item_layout)
    }
    private lateinit var banner: Banner<HomeBannerBean.BannerContent, BannerImageAdapter<HomeBannerBean.BannerContent>>
    private lateinit var loadService: LoadService<Any>

    /**
     * Checks whether initView has assigned the lateinit banner. Only onResume uses this check;
     * onStart, onStop and onDestroy read banner directly.
     */
    private fun isBannerInit() = ::banner.isInitialized

    /**
     * @description : 初始化页面
     */
    override fun initView() {
        // Wraps the refresh layout in a load-state view. The retry callback is empty, so tapping
        // retry does nothing here.
        loadService =
            loadServiceInit(requireView().findViewById(R.id.home_refresh)) {}
        requireView().findViewById<RecyclerView>(R.id.rv_home)
            .init(LinearLayoutManager(context), homeAdapter)
        // The header view is inflated without a parent and then attached to the adapter as its
        // header.
        val view = LayoutInflater.from(context).inflate(R.layout.rv_home_headview, null)
        banner = view.findViewById(R.id.banner)
        // Ties the carousel to the fragment's view lifecycle rather than the fragment's own
        // lifecycle.
        banner.addBannerLifecycleObserver(viewLifecycleOwner);
        banner.setIndicator(CircleIndicator(context))
        homeAdapter.setHeaderView(view)
        //点击某条条目
        homeAdapter.setOnItemClickListener { adapter, v, position ->
            startActivity(
                Intent(context, HomeDetailActivity::class.java).putExtras(
                    "data" to homeAdapter.data,
                    "position" to position,
                    "form" to "home"
                )
            )
        }
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh)
        //刷新加载数据
        refresh.setOnRefreshListener {
            // Passing true means a fresh first load, as in lazyLoadData; the load-more listener
            // below passes false.
            mViewModel.getHomeData(true)
        }
        //加载更多
        refresh.setOnLoadMoreListener {
            mViewModel.getHomeData(false)
        }

    }

    /**
     * @description :懒加载 在当前Fragment 创建完成的时候只会调用一次 懒加载主要用于请求网络数据
     */
    override fun lazyLoadData() {
        //请求网络数据
        loadService.showLoading()
        mViewModel.getHomeData(true)
        mViewModel.getHomeBanner("1")
    }


    /**
     * 创建liveData观察者
     */
    override fun createObserver() {
        mViewModel.homeDataResponse.observe(this) {
            // The list is filled before the status check, so the adapter and refresh layout are
            // updated whatever the status is.
            loadListData(
                it,
                homeAdapter,
                requireView().findViewById(R.id.home_refresh)
            )
            // Status 0 shows content. Status -1 removes the stored token and requests the data
            // again from the start. Any other status leaves the loading view as it was.
            when (it.status) {
                0 -> {
                    loadService.showSuccess()
                }
                -1 -> {
                    getMmkv().removeValueForKey("token")
                    //重新加载数据
                    mViewModel.getHomeData(true)
                }
            }
        }
        mViewModel.homeBannerResponse.observe(this) {
            // The banner only gets an adapter on success; on failure it stays empty.
            if (it.isSuccess()) {
                val content = it.content
                //创建banner
                banner.setAdapter(object :
                    BannerImageAdapter<HomeBannerBean.BannerContent>(content) {
                    override fun onBindView(
                        holder: BannerImageHolder?,
                        data: HomeBannerBean.BannerContent?,
                        position: Int,
                        size: Int
                    ) {
                        // Throws if the holder is null.
                        Glide.with(this@HomeFragment).load(data?.image).into(holder!!.imageView)

                    }
                })
                //点击事件
                banner.setOnBannerListener { data, position ->
                    startActivity(
                        Intent(context, BannerDetailActivity::class.java).putExtras(
                            "url" to data.url
                        )
                    )
                }
            }
        }
    }


    /**
     * @description : 生命周期的相关方法
     **/
    //在用户可见的时候开启轮播图
    override fun onResume() {
        super.onResume()
        if (isBannerInit()) {
            val mmkv = getMmkv()
            //获取用户在设置点击的状态
            val isOffBanner = mmkv.decodeBool("isOffBanner")
            //给打印出来看看
            isOffBanner.toString().loge()
            // A true value turns on auto-loop and starts the carousel; false turns off auto-loop
            // and stops it.
            if (isOffBanner) {
                banner.isAutoLoop(true)
                banner.start()
            } else {
                banner.isAutoLoop(false)
                banner.stop()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Starts the carousel without checking the saved setting. onResume runs after onStart and
        // then applies that setting.
        banner.start()
    }


    //在用户不可见的时候关闭轮播图
    override fun onStop() {
        super.onStop()
        banner.stop()
    }

    //在销毁的时候让他释放掉
    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner's resources, which requires initView to have run.
        banner.destroy()
    }

    override fun getLayout(): Int = R.layout.fragment_home

}
