/*
 * Pages through every locally stored season item with a ViewPager. init loads all
 * LoHasSeasonItemModel rows from LoHasDbUtils and picks the starting index, either from an int
 * extra or by matching an item id. initView then gives the list to a
 * LoHasSeasonDetailedPagerAdapter and jumps to that index. init must run before initView, because
 * both the adapter and setCurrentItem need its results.
 */
package cn.com.obrafen.lohas.activity.pagerseason;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.LoHasSeasonItemModel;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;

import java.util.ArrayList;

public class LoHasSeasonDetailedListActivity extends  FragmentActivity implements ViewPager.OnPageChangeListener{

	private LoHasSeasonDetailedPagerAdapter contentFragmentPagerAdapter;
	
	private ViewPager detail_view_pager;
	String itemId ;
	LoHasDbUtils loHasDbUtils ;
	ArrayList<LoHasSeasonItemModel> LoHasItemModels =new ArrayList<LoHasSeasonItemModel>();
	/**
	 * -1 means no index was given in the intent.
	 */
	int pageIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are built again from the stored items (their fragments have no no-argument
		// constructor), so none is restored.
		super.onCreate(null);
		setContentView(R.layout.layout_lohas_detail_list);
		init();
		initView();
	}
	private void init() {
		BusinessController.sendGetFavListService("season",null);
		loHasDbUtils = LoHasDbUtils.getInstance() ;
		LoHasItemModels = loHasDbUtils.findAll(LoHasSeasonItemModel.class) ;
		pageIndex = getIntent().getIntExtra("LOHAS_DETAILED_PAGE_INDEX", -1) ;
		if (pageIndex == -1) {
			// No index given: locate the page by its item id
			itemId = getIntent().getStringExtra("LOHAS_DETAILED_PAGE_ID") ;
			// The scan does not stop at the first match, so the last item with that id wins. If
			// nothing matches, pageIndex stays -1.
			for(int i=0;i<LoHasItemModels.size();i++){
				LoHasSeasonItemModel loHasSeasonItemModel = LoHasItemModels.get(i) ;
				if(loHasSeasonItemModel.id.equals(itemId)){
					pageIndex = i ;
				}
			}
		}
		
	}
	
	private void initView() {
		contentFragmentPagerAdapter = new LoHasSeasonDetailedPagerAdapter(getSupportFragmentManager() ,LoHasItemModels);
		detail_view_pager = (ViewPager) findViewById(R.id.detail_view_pager);
		detail_view_pager.setAdapter(contentFragmentPagerAdapter);
		detail_view_pager.setOnPageChangeListener(this);
		// ViewPager clamps a negative index to the first page, so an unmatched id opens item 0.
		detail_view_pager.setCurrentItem(pageIndex, true);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		
	}
}
