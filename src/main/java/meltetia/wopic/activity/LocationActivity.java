/*
 * Shows a map, gets one high-accuracy location fix, searches for places of interest around it and
 * lists them so the user can check in at one. The map calls activate once its location layer is
 * enabled; the location client then reports to onLocationChanged, which feeds the map, zooms,
 * starts doSearchQuery and posts the address text through mHandler. onPoiSearched stores the
 * results in mPoiItems and posts SUCCESS_GPS, so the handler builds the list adapter and the row
 * click handler. Picking a row opens a confirm dialog whose positive button POSTs the place name
 * and coordinate with the stored user and session ids. mPoiItems is read by the handler, the click
 * listener and the dialog, so row positions must index into it.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.util.MapUtils;
import meltetia.wopic.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图定位
 * 
 */
public class LocationActivity extends Activity implements LocationSource,
		AMapLocationListener, View.OnClickListener, PoiSearch.OnPoiSearchListener {
	private MapView mapView;
	private AMap aMap;
	private Button mLocationButton;
	private Button mMissionButton;
	private Button mLocationBack;
	private TextView mGpsHistoryText;
	private TextView mLocationErrText;
	private TextView mTvGpsTitle;
	private TextView mTvGpsSnippet;
	private ListView mLvGpsPlaces;
	private ProgressBar mPbLoading;
	private TextView mLocationText;
	private Marker mGpsMaker;
	private Marker mMoveMarker;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged drops fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Non-null only between activate and deactivate; activate builds a new client only when this
	 * is null.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	private String mGpsPlace = null;
	private String mGpsCoordinate = null;
	/**
	 * Places from the latest search that matched mQuery; list row positions index into it.
	 */
	private ArrayList<PoiItem> mPoiItems;

	/**
	 * Page size of the place search, so at most 25 places are listed.
	 */
	private static final int GPSNUMS = 25;// 获取Gps位置信息
	/**
	 * Radius in meters of the nearby search around the fix.
	 */
	private static final int RANGE = 1000;// 获取gps范围
	/**
	 * Message code for the handler: search results are ready.
	 */
	private static final int SUCCESS_GPS = 1;
	/**
	 * Message code for the handler: a fix arrived and its address should be shown.
	 */
	private static final int SUCCESS_LOCATION = 2;
	public static final String PAR_KEY = "PAR_KEY";
	private RelativeLayout mRlCheckIn;

	private Context mContext;

	// 搜索属性
	private PoiSearch mPoiSearch;
	/**
	 * Kept so onPoiSearched can ignore results of any query but the latest one.
	 */
	private PoiSearch.Query mQuery;// Poi查询条件类
	private GpsPlcesAdapter mGpsPlcesAdapter;
	/**
	 * Pipe-separated category names passed as the type filter of the place search.
	 */
	private String mPOI_Type = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
	private String mCity_CodeString = null;// POI城市编码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gps);
		mContext = getApplicationContext();
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs each activity lifecycle call forwarded; onResume, onPause,
		// onSaveInstanceState and onDestroy do the same.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init configures the map, which enables the location layer and so leads the map to call
		// activate.
		init();
	}

	/**
	 * Created with the activity on the main thread, so location and search callbacks post their
	 * view updates here; msg.obj is only filled for SUCCESS_LOCATION.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			AMapLocation mLocation = (AMapLocation) msg.obj;
			switch (msg.what) {
			case SUCCESS_GPS:
				mPbLoading.setVisibility(View.GONE);
				// A fresh adapter per result, wrapping the current mPoiItems list.
				mGpsPlcesAdapter = new GpsPlcesAdapter(mContext, mPoiItems);
				mLvGpsPlaces.setAdapter(mGpsPlcesAdapter);
				mLvGpsPlaces.setVisibility(View.VISIBLE);
				// The row click handler is attached only once results exist, so mPoiItems is set
				// when a row is clicked.
				initEvent();
				break;
			case SUCCESS_LOCATION:
				// MapUtils turns the fix into the address text shown above the list.
				String mGpsPlace = MapUtils.getLocationStr(mLocation);
				mLocationText.setText(mGpsPlace);
				break;
			}
		};
	};

	private void initEvent() {
		mLvGpsPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The dialog text joins city name, address snippet and title with no separator.
				final String mGpsPlcae = mPoiItems.get(position).getCityName()
						+ mPoiItems.get(position).getSnippet()
						+ mPoiItems.get(position).getTitle();
				// The position is passed on so the dialog reads the coordinate of the same place.
				showSignInDialog(position,mGpsPlcae);
			}

		});
	}

	private void init() {
		// The map is fetched and configured only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		mLocationErrText = ((TextView) findViewById(R.id.location_errInfo_text));
		mLocationErrText.setVisibility(View.GONE);
		mLocationButton = (Button) findViewById(R.id.bt_map_loc);
		mMissionButton = (Button) findViewById(R.id.bt_map_mission);
		mGpsHistoryText = (TextView) findViewById(R.id.tv_gpshistory);
		mLocationBack = (Button) findViewById(R.id.btn_map_back);
		mLvGpsPlaces = (ListView) findViewById(R.id.lv_map_places);
		mTvGpsTitle = (TextView) findViewById(R.id.tv_gps_title);
		mTvGpsSnippet = (TextView) findViewById(R.id.tv_gps_snippet);
		mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		mRlCheckIn = (RelativeLayout) findViewById(R.id.rl_checkin);
		mLocationText = (TextView) findViewById(R.id.tv_map_loctext);

		mLocationButton.setOnClickListener(this);
		mMissionButton.setOnClickListener(this);
		mGpsHistoryText.setOnClickListener(this);
		mLocationBack.setOnClickListener(this);

	}

	private void setUpMap() {
		// Registering this activity as the location source before enabling the layer is what makes
		// the map call activate and deactivate.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点。
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.mListener = listener;
		// A running client is reused; deactivate nulls it, so the next activate after a pause
		// builds a new one.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置是否返回地址信息（默认返回地址信息）
			mLocationOption.setNeedAddress(true);
			// 设置是否只定位一次,默认为false
			mLocationOption.setOnceLocation(true);
			// The options take effect here, before startLocation.
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mlocationClient.startLocation();
			Log.e("lc", "activate");
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		// Fixes that arrive after deactivate are dropped.
		if (mListener != null && amapLocation != null) {
			// Error code 0 marks a good fix; any other code is shown with its message in the error
			// text.
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mLocationErrText.setVisibility(View.GONE);
				mListener.onLocationChanged(amapLocation);
				// Zoom level 12 is set on each good fix.
				aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

				// The search starts before the address message is posted; its result comes back
				// later through onPoiSearched.
				doSearchQuery(amapLocation);
				Message message = Message.obtain();
				message.obj = amapLocation;
				message.what = SUCCESS_LOCATION;
				mHandler.sendMessage(message);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
				mLocationErrText.setVisibility(View.VISIBLE);
				mLocationErrText.setText(errText);
			}
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// The listener is cleared first so a late fix is ignored by onLocationChanged.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location stops on each pause.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The client is still set here only if activate ran again after the last pause.
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_map_loc:
			// The check-in panel is shown; both outcomes of the submit request hide it again.
			mRlCheckIn.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_map_mission:
			checkMissionList();
			break;
		case R.id.tv_gpshistory:
			checkGpsHistory();
			break;
		case R.id.btn_map_back:
			finish();
			break;
		}
	}

	private void checkMissionList() {
		Intent intent = new Intent(this, MissionListActivity.class);
		startActivity(intent);
	}

	private void checkGpsHistory() {
		Intent intent = new Intent(this, LocationHistoryActivity.class);
		startActivity(intent);
	}

	/**
	 * POI查询详情
	 * 
	 * @param mLocation
	 */
	private void doSearchQuery(AMapLocation mLocation) {
		Log.e("lc", "doSearchQuery1");
		mPbLoading.setVisibility(View.VISIBLE);
		mLvGpsPlaces.setVisibility(View.GONE);
		// Only the first page is requested.
		int currentPage = 0;
		// An empty keyword with the category filter and the fix's city code makes this a search by
		// category only.
		mQuery = new PoiSearch.Query("", mPOI_Type, mLocation.getCityCode());
		mQuery.setPageSize(GPSNUMS);
		mQuery.setPageNum(currentPage);
		if (mLocation != null) {
			LatLonPoint lp = new LatLonPoint(mLocation.getLatitude(),
					mLocation.getLongitude());
			mPoiSearch = new PoiSearch(mContext, mQuery);
			mPoiSearch.setOnPoiSearchListener(this);
			// Searches a circle of RANGE meters around the fix; the true flag asks for results
			// sorted by distance.
			mPoiSearch.setBound(new PoiSearch.SearchBound(lp, RANGE, true));// 设置周边搜索的中心点以及区域
			// Results come back asynchronously in onPoiSearched.
			mPoiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * Lookups of single places are not used.
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		Log.e("lc", "rcode" + rcode);
		// Any other result code, or a result for an older query, leaves the loading bar showing
		// and the list hidden.
		if (rcode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(mQuery)) {
					if (mPoiItems != null) {
						mPoiItems.clear();
					}
					// mPoiItems now points at the result's own list, which the handler wraps in a
					// new adapter.
					mPoiItems = result.getPois();
					Log.e("lc", mPoiItems.size() + "");
					Message message = Message.obtain();
					// The message carries no object; the handler only needs the code.
					message.what = SUCCESS_GPS;
					mHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * 周边地点列表适配器
	 */
	class GpsPlcesAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * The empty list is replaced by the constructor argument.
		 */
		private List<PoiItem> mPoiItems = new ArrayList<PoiItem>();

		public GpsPlcesAdapter(Context mContext, List<PoiItem> mPoiItems) {
			this.mContext = mContext;
			this.mPoiItems = mPoiItems;
		}

		@Override
		public int getCount() {
			return mPoiItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mPoiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is its position.
			return position;
		}

		/**
		 * Holds a row's two text views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			private TextView tvGpsTitle;
			private TextView tvGpsSnippet;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is given; its holder is stored as the
			// tag and read back on reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gpsconfirm_item, null);
				viewHolder.tvGpsTitle = ((TextView) convertView
						.findViewById(R.id.tv_gps_title));
				viewHolder.tvGpsSnippet = ((TextView) convertView
						.findViewById(R.id.tv_gps_snippet));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The title fills the first line; the second joins city name and snippet.
			viewHolder.tvGpsTitle.setText(mPoiItems.get(position).getTitle());
			viewHolder.tvGpsSnippet.setText(mPoiItems.get(position)
					.getCityName() + mPoiItems.get(position).getSnippet());
			return convertView;
		}

	}

	/**
	 * 显示签到确认对话框
	 */
	private void showSignInDialog(final int position,final String gpsPlace) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("签到");
		builder.setMessage(gpsPlace);
		// 设置positive键
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// User and session ids are read from stored user info at confirm time.
				String userId=UserInfoUtil.getUserId(mContext);
				String sessionId=UserInfoUtil.getSessionId(mContext);
				// The coordinate is the text form of the chosen place's point, looked up in
				// mPoiItems by row position.
				String gpsCoordinate=mPoiItems.get(position).getLatLonPoint().toString();
				Log.e("lc","gpsPlace:"+ gpsPlace+"gpsCoordinate:"+gpsCoordinate);
				// The endpoint path is appended to the stored base URL inside sendLocationInfo.
				sendLocationInfo(sessionId,userId,gpsPlace,gpsCoordinate,"/apis/index/gpsSubmit");
			}
		});
		// 设置negative键
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void sendLocationInfo(String sessionId, String userId,
			String gpsPlace, String gpsCoordinate, String apiLocationSubmit) {
		// Four form fields are posted as the request body.
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("session_id", sessionId);
		params.addBodyParameter("gps_place", gpsPlace);
		params.addBodyParameter("gps_coordinate", gpsCoordinate);
		String validateURL=UserInfoUtil.getURL(mContext);
		Log.e("lc","validateURL:"+validateURL);
		HttpUtils http=new HttpUtils();
		// The endpoint path is appended to the base URL stored for the user; a null base turns
		// into the text "null".
		http.send(HttpRequest.HttpMethod.POST, validateURL + apiLocationSubmit, params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only a "res" of "true" means the server recorded the check-in.
				boolean checkedIn = false;
				// A body that is not JSON leaves checkedIn false, so the failure toast is shown.
				try {
					checkedIn = new JSONObject(responseInfo.result).optString("res").equals("true");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(mContext, checkedIn ? "签到成功" : "签到失败", Toast.LENGTH_SHORT).show();
				// The panel is hidden whether the server accepted the check-in or not.
				mRlCheckIn.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mContext, "签到失败", Toast.LENGTH_SHORT).show();
				mRlCheckIn.setVisibility(View.GONE);
			}
		});
	}

}
