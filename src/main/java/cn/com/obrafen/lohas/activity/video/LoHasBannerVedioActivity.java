package cn.com.obrafen.lohas.activity.video;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.com.obrafen.lohas.model.LoHasBannerItemModel;

/**
 * Hosts the video/web detail page of the banner in the extra "LoHasBannerItemModel".
 */
public class LoHasBannerVedioActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is built from the intent (it has no no-argument constructor), so none is restored.
		super.onCreate(null);
		LoHasBannerItemModel model = (LoHasBannerItemModel) getIntent().getSerializableExtra("LoHasBannerItemModel");
		LoHasBannerVedioFragment fragment = new LoHasBannerVedioFragment(model);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(android.R.id.content, fragment);
		transaction.commitAllowingStateLoss();
	}
}
