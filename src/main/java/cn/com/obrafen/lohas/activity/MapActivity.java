/*
 * Builds a title above an AMap 2D MapView in code and forwards the activity's lifecycle calls to
 * the MapView. It starts an asynchronous place search by keyword for addressName. The search
 * listener marks the first hit, titled with the name, and moves the camera to it at zoom 16. If
 * nothing is found, the map keeps its default view.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * Map of the place named in the extra "addressName" (a magazine page's map link): the name over an
 * AMap 2D map, and the first place a search for the name finds is marked and centred.
 */
public class MapActivity extends Activity implements PoiSearch.OnPoiSearchListener {

	private MapView mapView;
	private AMap aMap;
	private String addressName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressName = getIntent().getStringExtra("addressName");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(addressName);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		// Converts 12 dp to pixels; for example, density 3.0 gives 36 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);
		mapView = new MapView(this);
		// A height of 0 with weight 1 makes the map fill all the space below the title.
		root.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// onCreate must be called on the MapView before getMap() is used, and it gets the saved
		// state for restoring.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// A keyword-only query: category and city are passed as empty strings.
		PoiSearch search = new PoiSearch(this, new PoiSearch.Query(addressName, "", ""));
		search.setOnPoiSearchListener(this);
		search.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only the presence of results is checked, not rCode, so a failed or empty search leaves
		// the map unchanged.
		if (result == null || result.getPois() == null || result.getPois().isEmpty()) {
			return;
		}
		LatLonPoint point = result.getPois().get(0).getLatLonPoint();
		LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
		aMap.addMarker(new MarkerOptions().position(latLng).title(addressName));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	/**
	 * Only the keyword search is started here, so this single-item callback has nothing to do.
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView follows the activity's lifecycle only through these forwarded calls.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the same Bundle that onCreate later passes back.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map once the activity is destroyed.
		mapView.onDestroy();
	}
}
