/*
 * Lets the user pick a nearby place. On create it shows an AMap 2D map and, if any system location
 * provider is enabled, asks the AMap location proxy for one network-based fix. When the fix
 * arrives, it drops a marker, animates the camera there and runs an asynchronous POI search around
 * that point; the results are appended to mPoiItems, which backs the list adapter. Tapping a row
 * records the selection and enables the done text, whose click returns the chosen place's snippet,
 * title and phone to the caller through setResult. The lifecycle overrides forward onCreate,
 * onResume, onPause and onDestroy to mapView.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class AroundMapActivity extends Activity implements
		AMapLocationListener {

	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy mLocationManagerProxy;
	private View top_bar_left_btn = null;
	private TextView top_bar_tv;
	private View top_bar_right_btn;
	private TextView top_bar_right_tv;
	private View empty_list_tip_view;
	ListView poi_list_view;
	PoiListAdatper mPoiListAdatper;
	ArrayList<PoiItem> mPoiItems = new ArrayList<PoiItem>();
	/**
	 * Position of the selected row, or -1 when nothing is chosen; the adapter compares each bound
	 * position against it to decide where to show the check image.
	 */
	private int whichIndexChoosed = -1;
	/**
	 * Set only by row taps, so the done click does nothing until a row has been chosen.
	 */
	private PoiItem currentPoiItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lohas_around_map);
		mPoiListAdatper = new PoiListAdatper(this);
		empty_list_tip_view = findViewById(R.id.empty_list_tip_view);
		poi_list_view = (ListView) findViewById(R.id.poi_list_view);
		poi_list_view.setEmptyView(empty_list_tip_view);
		poi_list_view.setAdapter(mPoiListAdatper);
		poi_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The order matters: currentPoiItem is read from mPoiItems at this position, and
				// notifyDataSetChanged then rebinds the rows so the check image moves to the new
				// row.
				whichIndexChoosed = position;
				top_bar_right_tv.setEnabled(true);
				currentPoiItem = mPoiItems.get(whichIndexChoosed);
				mPoiListAdatper.notifyDataSetChanged();

			}
		});

		top_bar_left_btn = findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setVisibility(View.VISIBLE);
		top_bar_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("选择地点");

		top_bar_right_btn = findViewById(R.id.top_bar_right_btn);
		top_bar_right_btn.setVisibility(View.GONE);

		top_bar_right_tv = (TextView) findViewById(R.id.top_bar_right_tv);
		top_bar_right_tv.setText("完成");
		top_bar_right_tv.setTextColor(Color.parseColor("#000000"));
		top_bar_right_tv.setVisibility(View.VISIBLE);
		top_bar_right_tv.setEnabled(false);// 默认不能点击
		top_bar_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Guards against taps made before any row is chosen; otherwise the result carries
				// the POI's snippet, title and phone, and the activity closes.
				if (currentPoiItem != null) {
					Intent intent = new Intent();
					intent.putExtra("address", currentPoiItem.getSnippet());
					intent.putExtra("company", currentPoiItem.getTitle());
					intent.putExtra("telepone", currentPoiItem.getTel());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		mapView = (MapView) findViewById(R.id.lohas_mapview);
		// The MapView needs the saved state before getMap is used; aMap is null on every new
		// instance, so setUpMap runs once per creation.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();// 设置此地图
		}
		startLocationGdService();
	}

	/**
	 * 设置
	 */
	private void setUpMap() {
		aMap.getUiSettings().setScaleControlsEnabled(true);// 设置scale控制组件是否可用
		aMap.getUiSettings().setCompassEnabled(false);// 指南针关闭
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 更改定位按钮不可用。
		// API level 10 and below get on-screen zoom buttons instead of pinch gestures; newer
		// levels use gestures only.
		if (Build.VERSION.SDK_INT <= 10) {
			aMap.getUiSettings().setZoomControlsEnabled(true);// 放大缩小按钮可用
			aMap.getUiSettings().setZoomGesturesEnabled(false);// 手势放大和缩小不可用
		} else {
			aMap.getUiSettings().setZoomControlsEnabled(false);// 放大缩小按钮不可用
			aMap.getUiSettings().setZoomGesturesEnabled(true);// 手势放大和缩小可用
		}
		aMap.setOnMapLoadedListener(mOnMapLoadedListener);
	}

	protected AMap.OnMapLoadedListener mOnMapLoadedListener = new AMap.OnMapLoadedListener() {

		@Override
		public void onMapLoaded() {
			// Queues message 0 on mHandler, which was created on the main thread with the
			// activity, so any handling of it runs on the UI thread.
			mHandler.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The proxy exists only if startLocationGdService found an enabled provider, hence the
		// null check. Updates are removed before destroy, and the field is cleared so this cleanup
		// cannot run twice.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		mapView.onDestroy();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * 启动单次网络定位
	 */
	private void startLocationGdService() {
		// getProviders(true) lists only enabled providers. With none enabled, the method returns
		// before creating the proxy, so no fix arrives, the list stays empty and the empty tip
		// view shows.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		List<String> accepts = locationManager.getProviders(true);
		if (accepts == null || accepts.size() == 0) {
			return; // 定位不开启。。
		}
		// The 15 passed with the one-shot interval is the minimum-distance argument; GPS is
		// switched off after the request, so the fix comes from the provider named lbs.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 间隔时间为-1，则只定位一次
		mLocationManagerProxy.requestLocationData("lbs",
				-1, 15, this);
		// 禁止GPS定位
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.d("", "onLocationChanged::" + "amapLocation=" + amapLocation);
		// An error code of 0 marks a successful fix; any other code, or a null location, skips
		// both the marker and the search.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			String cityName = amapLocation.getCity();
			MarkerOptions markerOption = new MarkerOptions().position(
					new LatLng(geoLat, geoLng)).title("").snippet("")
					.icon(BitmapDescriptorFactory.defaultMarker(240));
			aMap.addMarker(markerOption);
			setMapCenter(new LatLng(geoLat, geoLng));

			// The query uses an empty keyword, a category filter string and the located city; the
			// bound set below then limits results to an 8000-metre radius around the fix.
			PoiSearch.Query query = new PoiSearch.Query("",
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd|\ufffd\ufffd\ufffd\ufffd\u05e1\u056c|\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
					cityName);
			// 第一个参数为搜索关键字，第二个参数为POI搜索类型，第三个参数为搜索城市
			PoiSearch poiSearch = new PoiSearch(this, query);
			PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(geoLat, geoLng), 8000);
			poiSearch.setBound(searchBound);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

				@Override
				public void onPoiSearched(PoiResult poiResult, int rCode) {
					// A null result or POI list is ignored, and rCode is not checked. New POIs are
					// appended after any already listed, so earlier entries stay in the list.
					if (poiResult == null || poiResult.getPois() == null) {
						return;
					}
					ArrayList<PoiItem> dds = poiResult.getPois();
					mPoiItems.addAll(dds);
					mPoiListAdatper.notifyDataSetChanged();
				}

				@Override
				public void onPoiItemSearched(PoiItem poiItem, int rCode) {

				}
			});
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 移动到某个地点
	 * 
	 * @param latLng
	 */
	private void setMapCenter(LatLng latLng) {
		// Ignores calls made before the map exists or without a target; otherwise it animates over
		// 500 ms to zoom level 14, with no completion callback.
		if (aMap == null || latLng == null) {
			return;
		}
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14), 500,
				null);
	}

	/**
	 * Adapter over the outer mPoiItems list and whichIndexChoosed. It holds no copy of either, so
	 * any change to them needs a notifyDataSetChanged call to show.
	 */
	public class PoiListAdatper extends BaseAdapter {
		LayoutInflater inflater;
		Activity context;

		public PoiListAdatper(Activity context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// An empty list yields 0 rows, and the ListView then shows empty_list_tip_view, as set
			// up in onCreate.
			return (mPoiItems != null && !mPoiItems.isEmpty()) ? mPoiItems
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mPoiItems != null && !mPoiItems.isEmpty()) ? mPoiItems
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (mPoiItems != null && !mPoiItems.isEmpty()) ? position : 0;
		}

		@Override
		public View getView(final int position, View paramView,
				ViewGroup paramViewGroup) {

			ViewHolder viewHolder;
			// Inflates a row only when there is no recycled view, caching its three child views in
			// a ViewHolder tag so findViewById runs once per row view.
			if (paramView == null) {
				viewHolder = new ViewHolder();
				paramView = inflater.inflate(
						R.layout.layout_poi_list_item, null);
				viewHolder.poi_name = (TextView) paramView
						.findViewById(R.id.poi_name);
				viewHolder.poi_address = (TextView) paramView
						.findViewById(R.id.poi_address);
				viewHolder.poi_choosed = (ImageView) paramView
						.findViewById(R.id.poi_choosed);
				paramView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) paramView.getTag();
			}
			// ListView asks only for positions below getCount, so getItem returns a real PoiItem
			// here rather than null.
			PoiItem model = (PoiItem) getItem(position);
			String title = model.getTitle();
			String address = model.getSnippet();
			viewHolder.poi_name.setText(title);
			viewHolder.poi_address.setText(address);
			// The check image is reset on every bind because row views are recycled; without the
			// reset, a view reused from the selected row would show the check at another position.
			viewHolder.poi_choosed.setVisibility(View.GONE);
			if (position == whichIndexChoosed) {
				viewHolder.poi_choosed.setVisibility(View.VISIBLE);
			}
			return paramView;
		}
	}

	class ViewHolder {
		TextView poi_name;
		TextView poi_address;
		ImageView poi_choosed;
	}
	
	

}
