/*
 * Pager adapter that builds a new detail fragment for each position from its own list of daily
 * items; every page title is empty.
 */
package cn.com.obrafen.lohas.activity.pagerdaily;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.obrafen.lohas.model.LoHasDailyItemModel;

import java.util.ArrayList;
import java.util.List;

public class LoHasDailyDetailedPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Filled by copying the caller's list with addAll, so later changes to the caller's list do
	 * not change the page count.
	 */
	private List<LoHasDailyItemModel> list = new ArrayList<LoHasDailyItemModel>();

	/**
	 * With this constructor the list stays empty and getCount returns 0.
	 */
	public LoHasDailyDetailedPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public LoHasDailyDetailedPagerAdapter(FragmentManager fm, ArrayList<LoHasDailyItemModel> loHasDailyItemModels) {
		super(fm);
		list.clear();
		list.addAll(loHasDailyItemModels);
	}

	@Override
	public Fragment getItem(int position) {
		// Called when the pager has no fragment for a position; the position must be within the
		// list.
		return new LoHasDailyDetailedFragment(list.get(position));

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
}
