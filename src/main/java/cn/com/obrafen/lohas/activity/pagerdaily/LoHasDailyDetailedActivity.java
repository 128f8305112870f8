/*
 * Builds one daily item from whichever serializable extra the intent carries, a banner entry or a
 * favorite entry, and shows it in a single detail fragment that fills the activity's content area.
 * If both extras are present, the favorite's values win because they are copied second; if neither
 * is, the fragment gets an item whose fields are left unset.
 */
package cn.com.obrafen.lohas.activity.pagerdaily;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.com.obrafen.lohas.model.FavoriteItemModel;
import cn.com.obrafen.lohas.model.LoHasBannerItemModel;
import cn.com.obrafen.lohas.model.LoHasDailyItemModel;

public class LoHasDailyDetailedActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is built from the intent (it has no no-argument constructor), so none is restored.
		super.onCreate(null);
		LoHasDailyItemModel loHasDailyItemModel = new LoHasDailyItemModel();
		LoHasBannerItemModel lohasBannerItemModel = (LoHasBannerItemModel) getIntent().getSerializableExtra("LoHasBannerItemModel");
		if (lohasBannerItemModel != null) {
			// The banner's url is used as the item id, and its image fills both image fields.
			loHasDailyItemModel.id = lohasBannerItemModel.url;
			loHasDailyItemModel.image=lohasBannerItemModel.image;
			loHasDailyItemModel.app_cover=lohasBannerItemModel.image;
		}
		FavoriteItemModel loFavoriteItemModel = (FavoriteItemModel) getIntent().getSerializableExtra("FavoriteItemModel");
		if (loFavoriteItemModel != null) {
			// Runs after the banner block, so a favorite overwrites any banner values.
			loHasDailyItemModel.id = loFavoriteItemModel.item_id;
			loHasDailyItemModel.image=loFavoriteItemModel.cover;
			loHasDailyItemModel.app_cover=loFavoriteItemModel.cover;
		}
		LoHasDailyDetailedFragment dfragment = new LoHasDailyDetailedFragment(loHasDailyItemModel);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(android.R.id.content, dfragment, dfragment.getTag());
		// The state-loss variant lets the add go through even after state is saved; nothing is
		// restored in onCreate anyway.
		fragmentTransaction.commitAllowingStateLoss();
	}

}
