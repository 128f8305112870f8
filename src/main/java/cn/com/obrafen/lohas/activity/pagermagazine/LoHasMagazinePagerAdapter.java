/*
 * Pager adapter that builds one page fragment per page JSON string, passing each the host
 * activity; every title is empty.
 */
package cn.com.obrafen.lohas.activity.pagermagazine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoHasMagazinePagerAdapter extends FragmentPagerAdapter {
	/**
	 * Each entry is the JSON text of one page, which the page fragment parses for its image path
	 * and title.
	 */
	private List<String> list = new ArrayList<String>();
	LoHasMagazineDetailedActivity hostActivtiy;

	public LoHasMagazinePagerAdapter(FragmentManager fm, ArrayList<String> loHasDailyItemModels, LoHasMagazineDetailedActivity activtiy) {
		super(fm);
		list.clear();
		list.addAll(loHasDailyItemModels);
		hostActivtiy = activtiy;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is created whenever the pager asks for a position it has no fragment for.
		return new MagazineDetailedPageFragment(list.get(position), hostActivtiy);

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
