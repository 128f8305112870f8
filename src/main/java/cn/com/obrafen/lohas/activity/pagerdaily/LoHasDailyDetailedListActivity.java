/*
 * Shows the stored daily items in a swipeable pager, starting on the one whose id the intent
 * names. onCreate calls init before initView, because initView needs both the item list and the
 * start index that init fills in. If the requested id is not among the stored items, an item
 * carrying only that id is put first and shown, so the pager always opens on the requested entry.
 * The page-change callbacks do nothing.
 */
package cn.com.obrafen.lohas.activity.pagerdaily;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.LoHasDailyItemModel;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;

import java.util.ArrayList;

/**
 * DailyList
 * 
 */
public class LoHasDailyDetailedListActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	private LoHasDailyDetailedPagerAdapter contentFragmentPagerAdapter;
	private ViewPager detail_view_pager;
	ArrayList<LoHasDailyItemModel> LoHasItemModels = new ArrayList<LoHasDailyItemModel>();
	LoHasDbUtils loHasDbUtils;
	/**
	 * Stays -1 until a stored item matches the requested id.
	 */
	int pageIndex = -1;
	String itemId;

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
		loHasDbUtils = LoHasDbUtils.getInstance();
		BusinessController.sendGetFavListService("daily", null);
		// Replaces the initial empty list; every stored item needs a non-null id, or the equals
		// call below throws.
		LoHasItemModels = loHasDbUtils.findAll(LoHasDailyItemModel.class);
		itemId = getIntent().getStringExtra("LOHAS_DETAILED_PAGE_ID");
		// The loop does not break, so with duplicate ids the last match wins: ids [a, b, a] and a
		// requested id of a give pageIndex 2.
		for (int i = 0; i < LoHasItemModels.size(); i++) {
			LoHasDailyItemModel loHasDailyItemModel = LoHasItemModels.get(i);
			if (loHasDailyItemModel.id.equals(itemId)) {
				pageIndex = i;
			}
		}
		// If no id matched, including a null requested id, an item holding just that id is
		// inserted at the front and becomes the start page.
		if (pageIndex == -1) {
			LoHasDailyItemModel loHasDailyItemModel = new LoHasDailyItemModel();
			loHasDailyItemModel.id = itemId;
			LoHasItemModels.add(0, loHasDailyItemModel);
			pageIndex = 0;

		}

	}

	private void initView() {
		contentFragmentPagerAdapter = new LoHasDailyDetailedPagerAdapter(getSupportFragmentManager(), LoHasItemModels);
		detail_view_pager = (ViewPager) findViewById(R.id.detail_view_pager);
		detail_view_pager.setAdapter(contentFragmentPagerAdapter);
		detail_view_pager.setOnPageChangeListener(this);
		// Moves to the start page with a smooth scroll once the adapter is set.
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
