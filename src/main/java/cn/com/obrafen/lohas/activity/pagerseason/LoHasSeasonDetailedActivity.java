/*
 * Opens one season item's details. It builds a LoHasSeasonItemModel from whichever serializable
 * extra the intent carries, either a banner or a favorite, and adds a LoHasSeasonDetailedFragment
 * over the activity's content area.
 */
package cn.com.obrafen.lohas.activity.pagerseason;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.obrafen.lohas.model.FavoriteItemModel;
import cn.com.obrafen.lohas.model.LoHasBannerItemModel;
import cn.com.obrafen.lohas.model.LoHasSeasonItemModel;

public class LoHasSeasonDetailedActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is built from the intent (it has no no-argument constructor), so none is restored.
		super.onCreate(null);
		LoHasSeasonItemModel loHasDailyItemModel = new LoHasSeasonItemModel();
		LoHasBannerItemModel loHasBannerItemModel = (LoHasBannerItemModel) getIntent().getSerializableExtra("LoHasBannerItemModel");
		if (null != loHasBannerItemModel) {
			// A banner's url becomes the item id, and its image serves as both cover fields.
			loHasDailyItemModel.id = loHasBannerItemModel.url;
			loHasDailyItemModel.image = loHasBannerItemModel.image;
			loHasDailyItemModel.app_cover = loHasBannerItemModel.image;

		}
		// If both extras are present, the favorite is applied second and its values override the
		// banner's.
		FavoriteItemModel favoriteItemModel = (FavoriteItemModel) getIntent().getSerializableExtra("FavoriteItemModel");
		if (null != favoriteItemModel) {
			loHasDailyItemModel.id = favoriteItemModel.item_id;
			loHasDailyItemModel.image = favoriteItemModel.cover;
			loHasDailyItemModel.app_cover = favoriteItemModel.cover;
		}

		LoHasSeasonDetailedFragment mFragment = new LoHasSeasonDetailedFragment(loHasDailyItemModel);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(android.R.id.content, mFragment, mFragment.getTag());
		// This commit does not throw if the state has already been saved.
		ft.commitAllowingStateLoss();
	};
}
