/*
 * Supplies one LoHasSeasonDetailedFragment per season item from the adapter's own copy of the
 * list. The page count equals the list size, and every title is empty.
 */
package cn.com.obrafen.lohas.activity.pagerseason;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.obrafen.lohas.model.LoHasSeasonItemModel;

import java.util.ArrayList;
import java.util.List;

public class LoHasSeasonDetailedPagerAdapter extends FragmentPagerAdapter {
	
	private List<LoHasSeasonItemModel> list = new ArrayList<LoHasSeasonItemModel>();
	public LoHasSeasonDetailedPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public LoHasSeasonDetailedPagerAdapter(FragmentManager fm,	ArrayList<LoHasSeasonItemModel> loHasDailyItemModels) {
		super(fm);
		// The items are copied, so later changes to the caller's list do not alter the pages.
		list.clear() ;
		list.addAll(loHasDailyItemModels) ;
	}

	@Override
	public Fragment getItem(int arg0) {
		// FragmentPagerAdapter calls this only when the manager has no fragment yet for that
		// position.
		return new LoHasSeasonDetailedFragment(list.get(arg0));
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
