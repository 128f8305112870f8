/*
 * Shows a three-column grid of magazine items under a header that previews one item and holds four
 * filter tabs and a horizontal year list. The tabs and the year list write the shared year and
 * typeId fields, then ask MagazineViewModel for a fresh first page. Pull-to-refresh, load-more and
 * lazyLoadData reuse whatever those fields hold at that moment. Results come back through two
 * LiveData observers: the item list fills the grid and, after a successful refresh, the header
 * preview, while the year list fills the year strip and at once requests items for its first year.
 * initView must run before any result arrives, because the observers use loadsir and headView,
 * which it sets up.
 */
package cn.com.obrafen.lohas.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseFragment
import cn.com.obrafen.lohas.databinding.FragmentMagazineBinding
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.loadServiceInit
import cn.com.obrafen.lohas.ui.activity.MagazineActivity
import cn.com.obrafen.lohas.ui.adapter.MagazineAdapter
import cn.com.obrafen.lohas.ui.adapter.MagazineYearAdapter
import cn.com.obrafen.lohas.ui.viewmodel.MagazineViewModel
import com.bumptech.glide.Glide
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Also acts as the header's click listener, so the four tabs and the cover image all go through
 * onClick.
 */
class MagazineFragment :
    BaseFragment<MagazineViewModel, FragmentMagazineBinding>(),
    View.OnClickListener {

    /**
     * Being lateinit, reading it before initView assigns it throws
     * UninitializedPropertyAccessException, so the magazineResponse observer depends on initView
     * having already run.
     */
    private lateinit var loadsir: LoadService<Any>
    var typeId = "" //1 杂志  2 合集  默认为""
    /**
     * Year filter sent with every item request; empty means no year filter, and it is replaced by
     * the first year when the year list loads or by a tapped year.
     */
    var year = ""
    /**
     * Inflated once in initView and added to magazineAdapter as its header; every header update
     * and tab click looks up its views inside this view.
     */
    var headView: View? = null
    /**
     * Lazy, so getItemWidth, which calls requireContext, runs only on first use in initView, once
     * the fragment is attached.
     */
    private val magazineAdapter: MagazineAdapter by lazy {
        MagazineAdapter(R.layout.magazine_item_layout, arrayListOf(), getItemWidth())
    }
    /**
     * Subtracts 44dp from the screen width and splits the rest over three columns; e.g. 1080 px
     * wide at density 3 gives (1080 - 132) / 3 = 316 px per item.
     */
    private fun getItemWidth():Int{
        val diff = requireContext().resources.displayMetrics.widthPixels
        return (diff - dp2Px(44f)) / 3
    }
    private val magazineYearAdapter: MagazineYearAdapter by lazy {
        MagazineYearAdapter(R.layout.magazine_year_item_layout, arrayListOf())
    }

    override fun getLayout(): Int {
        return R.layout.fragment_magazine
    }

    override fun initView() {
        // Wraps ll_magazine in a load-state service; the empty callback attaches no reload action.
        loadsir = requireView().findViewById<View>(R.id.ll_magazine).loadServiceInit{

        }
        headView =
            LayoutInflater.from(context).inflate(R.layout.magazine_head_view, null)
        magazineAdapter.addHeaderView(headView!!)

        headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setOnClickListener(this)
        headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setOnClickListener(this)
        headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setOnClickListener(this)
        headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setOnClickListener(this)
        headView?.findViewById<ImageView?>(R.id.grey_cover_im)?.setOnClickListener(this)
        headView?.findViewById<TextView?>(R.id.header_magazine_name_tv)?.setMovementMethod(
            ScrollingMovementMethod.getInstance())
        headView?.findViewById<TextView?>(R.id.header_magazine_summary_tv)?.setMovementMethod(
            ScrollingMovementMethod.getInstance())

        // Inflated against the grid's parent with attachToRoot false, so it gets that parent's
        // layout params without being added to it; the adapter shows it while its list is empty.
        var view =LayoutInflater.from(context).inflate(R.layout.no_data_layout,requireView().findViewById<RecyclerView>(R.id.rv_magazine).parent as ViewGroup,false)
        view.findViewById<TextView>(R.id.tv_noData).text = "当前还没有数据!"
        magazineAdapter.setEmptyView(view)

        // Child clicks reach setOnItemChildClickListener only for registered ids, so without this
        // the read button would never trigger it.
        magazineAdapter.addChildClickViewIds(R.id.iv_magazine_read)

        with(magazineAdapter) {
            // Tapping an item copies its title, date, intro, recommendation and cover into the
            // header, replacing the first item shown after a refresh.
            setOnItemClickListener { adapter, view, position ->
                headView?.findViewById<TextView?>(R.id.header_magazine_title_tv)
                    ?.setText(data[position].title)
                headView?.findViewById<TextView?>(R.id.header_magazine_pub_date_tv)
                    ?.setText(data[position].pub_date)
                headView?.findViewById<TextView?>(R.id.header_magazine_name_tv)
                    ?.setText(data[position].intro)
                headView?.findViewById<TextView?>(R.id.header_magazine_summary_tv)
                    ?.setText(data[position].recomment)
                Glide.with(this@MagazineFragment).load(data[position].cover).centerCrop()
                    .into(headView?.findViewById<ImageView?>(R.id.grey_cover_im)!!)
            }
            // The read button opens MagazineActivity with the tapped item's id and an empty page
            // extra.
            setOnItemChildClickListener { adapter, view, position ->
                when(view.id){
                    R.id.iv_magazine_read->{
                        startActivity(
                            Intent(context, MagazineActivity::class.java).putExtras(
                                "id" to data[position].id,
                                "page" to ""))
                    }
                }
            }
        }

        // Stores the chosen year so later refresh and load-more keep it, then reloads the first
        // page for that year with the current typeId.
        magazineYearAdapter.setOnItemClickListener { adapter, view, position ->
            year =  magazineYearAdapter.data[position].name
            mViewModel.getMagazineData(
                true,
                magazineYearAdapter.data[position].name,
                typeId
            )
        }

        // The three spans here match the division by 3 in getItemWidth.
        requireView().findViewById<RecyclerView>(R.id.rv_magazine).init(GridLayoutManager(context,3),magazineAdapter)
        headView?.findViewById<RecyclerView?>(R.id.rv_year)?.init(LinearLayoutManager(context,
            RecyclerView.HORIZONTAL, false),magazineYearAdapter)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_magazine).apply {
            // Refresh passes true to start again from the first page, while load-more passes false
            // to continue; both reuse the current year and typeId.
            setOnRefreshListener {
                mViewModel.getMagazineData(
                    true,
                    year,
                    typeId
                )
            }
            setOnLoadMoreListener {  mViewModel.getMagazineData(
                false,
                year,
                typeId
            )
            }
        }


    }

    /**
     * The first load uses the initial empty year and typeId, so no filter is applied.
     */
    override fun lazyLoadData() {
        mViewModel.getMagazineData(
            true,
            year,
            typeId
        )
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.magazineResponse.observe(this) { resultState ->
            loadsir.showSuccess()
            resultState.apply {
                // Only a successful refresh with at least one item resets the header to the first
                // item; load-more pages and empty or failed results leave the current preview in
                // place.
                if (isRefresh && status == 0 && !listData.isNullOrEmpty()){
                   var content = listData!![0]
                    headView?.findViewById<TextView?>(R.id.header_magazine_title_tv)?.setText(content.title)
                    headView?.findViewById<TextView?>(R.id.header_magazine_pub_date_tv)?.setText(content.pub_date)
                    headView?.findViewById<TextView?>(R.id.header_magazine_name_tv)?.setText(content.intro)
                    headView?.findViewById<TextView?>(R.id.header_magazine_summary_tv)?.setText(content.recomment)
                    Glide.with(this@MagazineFragment).load(content.cover).centerCrop().into(headView?.findViewById<ImageView?>(R.id.grey_cover_im)!!)
                }

                loadListData(resultState,magazineAdapter,requireView().findViewById<SmartRefreshLayout>(R.id.refresh_magazine))
            }
        }
        mViewModel.magazineYearResponse.observe(this){resultState->
            resultState.apply {
               // On success the strip shows all years; if there is at least one, the first becomes
               // the current year and is requested as a refresh, while an empty list leaves year
               // unchanged and requests nothing.
               if (status == 0){
                   magazineYearAdapter.setList(content)
                   if (content.isNotEmpty()) {
                   year =  content[0].name
                   mViewModel.getMagazineData(
                       true,
                       content[0].name,
                       typeId
                   )
                   }
               }

            }
        }
    }

    /**
     * Each tab branch highlights its own tab, resets the other three to the normal background and
     * text colour, sets the filter fields, and then either requests items directly or, for the
     * year tab, requests the year list first.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.magzine_all_tv -> {
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg)
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setTextColor(Color.parseColor("#75B139"));
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                // Clears both filters and hides the year strip, so the request is unfiltered.
                typeId = ""
                year = ""
                headView?.findViewById<RecyclerView?>(R.id.rv_year)?.visibility = View.GONE
                mViewModel.getMagazineData(
                    true,
                    year,
                    typeId
                )
            }
            R.id.magzine_year_tv -> {
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg)
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setTextColor(Color.parseColor("#75B139"));
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                // Clears typeId but keeps year until the year response replaces it with the first
                // year; the item request for this tab comes from the magazineYearResponse
                // observer.
                typeId = ""
                headView?.findViewById<RecyclerView?>(R.id.rv_year)?.visibility = View.VISIBLE
                mViewModel.getMagazineYear()
            }
            R.id.magzine_biece_tv->{
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg)
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setTextColor(Color.parseColor("#75B139"));
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                // Same flow as the all tab, but with typeId "1" and no year filter.
                typeId = "1"
                year = ""
                headView?.findViewById<RecyclerView?>(R.id.rv_year)?.visibility = View.GONE
                mViewModel.getMagazineData(
                    true,
                    year,
                    typeId
                )
            }
            R.id.magzine_topic_tv->{
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_press_bg)
                headView?.findViewById<TextView?>(R.id.magzine_topic_tv)?.setTextColor(Color.parseColor("#75B139"));
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_year_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_all_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setBackgroundResource(R.drawable.lohas_magzine_item_norml_bg)
                headView?.findViewById<TextView?>(R.id.magzine_biece_tv)?.setTextColor(Color.parseColor("#2b2b2b"));
                // Same flow as the all tab, but with typeId "2" and no year filter.
                typeId = "2"
                year = ""
                headView?.findViewById<RecyclerView?>(R.id.rv_year)?.visibility = View.GONE
                mViewModel.getMagazineData(
                    true,
                    year,
                    typeId
                )
            }
            R.id.grey_cover_im->{
                // Opens the item at index 0 of the adapter data, whichever item the header is
                // currently previewing.
                startActivity(
                    Intent(context, MagazineActivity::class.java).putExtras(
                        "id" to magazineAdapter.data[0].id,
                        "page" to ""))
            }
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; e.g. 44dp at density 2.75 is 121 +
     * 0.5 = 121.5, which becomes 121.
     */
    private fun dp2Px(dpValue: Float): Int {
        val scale: Float =requireContext().getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5F).toInt()
    }

    /**
     * Gives each cell a left offset that shrinks across the row, a top offset on the first row
     * only and a bottom offset on every cell; no right offset is set.
     */
    class GridSpacingItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // A view with no adapter position gets -1, and -1 % spanCount is -1 in Kotlin, which
            // makes its left offset larger than spacing.
            val column = position % spanCount

             // Multiplies before the integer division; with spacing 30 and spanCount 3, columns 0,
             // 1 and 2 get 30, 20 and 10.
             outRect.left = spacing - column * spacing / spanCount


            // Only positions below spanCount, the first row, get a top gap; later rows are
            // separated by the bottom gap of the row above.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        }
    }
}
