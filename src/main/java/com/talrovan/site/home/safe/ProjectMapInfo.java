/*
 * Shows one project's stored GPS point on a Baidu map and lets the user replace it, either by
 * long-pressing the map or by taking the device's own location fix. On create it requests the
 * project details; the reply's "gps" text is split into lat and lon, and a reverse geocode of
 * those turns them into a marker, a recentred map and an address toast. A long press and the
 * relocate button open the same confirm dialog, and dialog_ok records which one opened it. onOK
 * uses that to either save the pressed point at once or save the next location fix. Every save
 * uses request type 1, whose reply redraws the marker from the updated lat and lon.
 */
package com.talrovan.site.home.safe;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

public class ProjectMapInfo extends BaseTitleActivity implements
		OnGetGeoCoderResultListener, BaiduMap.OnMapLongClickListener, DialogOKListener,
		HttpResult
{
	
	private GeoCoder mSearch = null;
	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	
	/**
	 * Receives fixes from mLocClient once setListener registers it, and reads and writes the
	 * activity's lat, lon and flag fields.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	
	private DialogOK dialogok;
	private HttpRequest httpRequest;
	
	BitmapDescriptor mCurrentMarker;
	/**
	 * Makes the next fix recentre the map once; it starts true, but fixes only arrive after the
	 * relocate button starts the client, which also sets it true again.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Set by onOK after the relocate dialog; the next fix clears it and saves that fix, so one
	 * confirmation saves exactly one fix.
	 */
	private boolean isStartLocation = false;
	
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode;

	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;

	/**
	 * Coordinates as text, written by the parsed server value, a long-pressed point or a location
	 * fix, and read by searchProcess; these defaults are searched when the details carry no gps
	 * text.
	 */
	private String lat = "28.01";
	private String lon = "120.65";
	/**
	 * 0 when the confirm dialog came from a long press, 1 when it came from the relocate button.
	 */
	private int dialog_ok = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("地图信息");
		setShowRight1(true);
		setTvRight1("重新定位");
		initView();
		initData();
		setListener();
	}
	
	@Override
	public int getMainLayout()
	{
		return R.layout.home_safe_mapinfo;
	}
	
	private void initView()
	{
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}
	
	private void initData()
	{
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		dialogok = new DialogOK(this, this);
		httpRequest = new HttpRequest(this, this);
		// This user type calls the overload with an extra "0" argument; both paths use request
		// type 0, which Resule answers by parsing gps.
		if("质监站施工单位".equals(Params.UserType))
		{
			//施工单位
			httpRequest.getProjectDetails("0", true, 0);
		}else {
			httpRequest.getProjectDetails(true, 0);
		}
		
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		// The client is configured but not started here; action_Right1 starts it, after which
		// fixes arrive in bd09ll coordinates roughly every 1000 ms.
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
	}

	/**
	 * 发起搜索
	 */
	private void searchProcess()
	{
		// 反Geo搜索
		LatLng ptCenter = new LatLng(StringUtils.stringToFloat(lat, 0),
				StringUtils.stringToFloat(lon, 0));
		// The answer arrives in onGetReverseGeoCodeResult, which places the marker and shows the
		// address.
		mSearch.reverseGeoCode((new ReverseGeoCodeOption())
				.location(ptCenter));
	}
	
	private void setListener()
	{
		// 设置地理编码检索监听者
		mSearch.setOnGetGeoCodeResultListener(this);
		// 设置地图长按事件监听
		mBaiduMap.setOnMapLongClickListener(this);
		
		mLocClient.registerLocationListener(myListener); // 注册监听函数
	}

	@Override
	public void action_Right1(View v)
	{
		super.action_Right1(v);
		// Locating starts before the user confirms, so even if the dialog is cancelled the fixes
		// still move the location dot and recentre the map once, but nothing is saved because
		// isStartLocation stays false.
		if(!mLocClient.isStarted())
			mLocClient.start();
		isFirstLoc = true;
		dialog_ok = 1;
		dialogok.setTitle("定位");
		dialogok.setContent("确定要重新定位当前项目的GPS信息吗？");
		dialogok.show();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			mBaiduMap.clear();
			mBaiduMap
					.addOverlay(new MarkerOptions().position(result.getLocation())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marka)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
			Toast.makeText(ProjectMapInfo.this, strInfo, Toast.LENGTH_LONG).show();
		}else {
			
			Toast.makeText(ProjectMapInfo.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			// Clearing first keeps a single project marker, since each search replaces the
			// previous one.
			mBaiduMap.clear();
			mBaiduMap
					.addOverlay(new MarkerOptions().position(result.getLocation())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marka)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			             
			Toast.makeText(ProjectMapInfo.this, result.getAddress(),
					Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(ProjectMapInfo.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void Resule(String result, int httptype)
	{
		// Type 0 is the project-details reply and type 1 the reply to saveProjectGPS; both end in
		// a reverse geocode of the current lat and lon, so the map shows the point just loaded or
		// saved.
		if (httptype == 0)
		{
			// 获得项目基础资料
			String gps = JsonUtil.getString(result, "gps");
			getlonAndloa(gps);
			searchProcess();
		} else if (httptype == 1)
		{
			searchProcess();
		}
	}

	@Override
	public void dataComplete(int httptype)
	{
		
	}

	@Override
	public void dataSuccess(int httptype)
	{
		
	}

	@Override
	public void dataError(int httptype)
	{
		
	}

	private void getlonAndloa(String gps)
	{
		if (!TextUtils.isEmpty(gps))
		{
			// The split is at the first comma: "28.01,120.65" gives index 5, lat "28.01" and lon
			// "120.65". With no comma index stays 0, so lat becomes empty and lon is the whole
			// text minus its first character.
			int index = 0;
			for (int i = 0; i < gps.length(); i++)
			{
				if (gps.charAt(i) == ',')
				{
					index = i;
					break;
				}
			}
			lon = gps.substring(index + 1);
			lat = gps.substring(0, index);
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener { 
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100 whatever the device reports.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 设置方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData); 
			// Only the first fix after the flag is set animates the view to zoom 18; later fixes
			// just move the location dot.
			if (isFirstLoc)
			{
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
			} 
			
			if(isStartLocation)
			{
				isStartLocation = false;
				lon = String.valueOf(location.getLongitude());
				lat = String.valueOf(location.getLatitude());
				if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon))
				{
					String gps = String.valueOf(lat)
							+ "," + String.valueOf(lon);
					// Saved as "lat,lon", the order getlonAndloa splits back, with request type 1
					// so Resule redraws the marker at this fix.
					httpRequest.saveProjectGPS(gps, 1);
					Log.e("getLatitude", String.valueOf(location.getLatitude()));
					Log.e("getCountry", String.valueOf(location.getLongitude()));
					Log.e("TAG","**********************************");
				}
			}
		} 
	}
	
	@Override
	public void onMapLongClick(LatLng arg0)
	{
		// The pressed point replaces lat and lon before the dialog is answered; cancelling leaves
		// them changed in memory, though nothing is saved.
		lat = String.valueOf(arg0.latitude);
		lon = String.valueOf(arg0.longitude);
		dialog_ok = 0;
		dialogok.setTitle("设置GPS信息");
		dialogok.setContent("确定要重新设置当前项目的GPS信息吗？");
		dialogok.show();
	}

	@Override
	public void onOK()
	{
		if(dialog_ok == 0)
		{
			String gps = String.valueOf(lat)
					+ "," + String.valueOf(lon);
			httpRequest.saveProjectGPS(gps, 1);
		}else if (dialog_ok == 1) {

			isStartLocation = true;
		}
	}

	@Override
	public void onCancel()
	{
		
	}
	
	@Override
	protected void onPause()
	{
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 退出时销毁mMapView
		mMapView.onDestroy();
		// 释放地理编码检索实例
		mSearch.destroy();
		super.onDestroy();
	}
	
}
