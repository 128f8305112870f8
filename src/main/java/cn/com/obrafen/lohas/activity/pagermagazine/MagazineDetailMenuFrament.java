/*
 * Catalog list shown over the magazine viewer. Each row displays an entry's title and icon;
 * tapping a row turns its 1-based page number into a 0-based page index, asks the host activity to
 * show that page, and then removes this fragment. The top-bar right button removes the fragment
 * without changing page. The host activity comes from the constructor or, failing that, from the
 * attached activity in onCreate, and the catalog list defaults to empty.
 */
package cn.com.obrafen.lohas.activity.pagermagazine;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.model.MagazineCatalogModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;

import java.util.ArrayList;

/**
 * 期刊目录
 * 
 * 
 */
public class MagazineDetailMenuFrament extends Fragment {
	private LoHasMagazineDetailedActivity loHasMagazineDetailedActivity;

	/**
	 * With this constructor the catalog stays empty and the host is taken from the attached
	 * activity in onCreate.
	 */
	public MagazineDetailMenuFrament() {
		super();
	}

	public MagazineDetailMenuFrament(LoHasMagazineDetailedActivity context, ArrayList<MagazineCatalogModel> models) {
		super();
		loHasMagazineDetailedActivity = context;
		cataLogModels = models;
	}

	private MagazineDetailMenuListAdapter resultAdapter;
	private View loading_view;
	private TextView top_bar_tv;
	private ImageView top_bar_right_btn;
	private ListView company_recomm_list_lv;
	private LayoutInflater inflater;

	ArrayList<MagazineCatalogModel> cataLogModels = new ArrayList<MagazineCatalogModel>();
	LoHasBtMapUtils bitmapUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		bitmapUtils = LoHasBtMapUtils.getInstance();
		// The cast fails if the fragment is attached to any other activity type.
		if (loHasMagazineDetailedActivity == null)
			loHasMagazineDetailedActivity = (LoHasMagazineDetailedActivity) getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for the list adapter, which inflates its rows with it.
		this.inflater = inflater;
		View company_recomm_list_layout = inflater.inflate(R.layout.magazine_detail_menu_layout, container, false);

		loading_view = company_recomm_list_layout.findViewById(R.id.requstingWaitView);
		top_bar_tv = (TextView) company_recomm_list_layout.findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("\u013f\u00bc");
		top_bar_right_btn = (ImageView) company_recomm_list_layout.findViewById(R.id.top_bar_right_btn);
		top_bar_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceUtil.removeFragment(loHasMagazineDetailedActivity.getSupportFragmentManager(), MagazineDetailMenuFrament.this);
			}
		});
		resultAdapter = new MagazineDetailMenuListAdapter();
		company_recomm_list_lv = (ListView) company_recomm_list_layout.findViewById(R.id.company_recomm_list_lv);
		company_recomm_list_lv.setAdapter(resultAdapter);
		company_recomm_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
				// The tag holds the row's catalog model, set in getView.
				MagazineCatalogModel magazineCatalogModel = (MagazineCatalogModel) itemView.getTag();
				if (magazineCatalogModel != null && (!TextUtils.isEmpty(magazineCatalogModel.page))) {
					// parseInt throws on a non-numeric page; page " 5 " gives 5, then 4 below, and
					// page "0" gives -1, which is raised to 0.
					int pageId = Integer.parseInt(magazineCatalogModel.page.trim());
					pageId = pageId - 1;
					if (pageId < 0)
						pageId = 0;
					loHasMagazineDetailedActivity.selectMagazinePage(pageId);
					// The page is selected first, then the menu removes itself; an entry with an
					// empty page does neither.
					DeviceUtil.removeFragment(loHasMagazineDetailedActivity.getSupportFragmentManager(), MagazineDetailMenuFrament.this);
				}

			}
		});

		return company_recomm_list_layout;
	}

	private class MagazineDetailMenuListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return cataLogModels != null ? cataLogModels.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// With an empty list this returns null instead of indexing.
			return cataLogModels != null && !cataLogModels.isEmpty() ? cataLogModels.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, without a parent.
			View view = inflater.inflate(R.layout.magazine_detail_menu_list_item, null);
			TextView magazine_detail_page_title = (TextView) view.findViewById(R.id.magazine_detail_page_title);
			ImageView magazine_detail_page_icon = (ImageView) view.findViewById(R.id.magazine_detail_page_icon);
			MagazineCatalogModel magazineCatalogModel = (MagazineCatalogModel) getItem(position);
			// An empty title leaves the layout's own text in place.
			if (!TextUtils.isEmpty(magazineCatalogModel.title))
				magazine_detail_page_title.setText(magazineCatalogModel.title);
			bitmapUtils.display(magazine_detail_page_icon, magazineCatalogModel.icon);
			// The click listener reads this tag back to find the tapped entry.
			view.setTag(magazineCatalogModel);
			return view;
		}
	}
}
