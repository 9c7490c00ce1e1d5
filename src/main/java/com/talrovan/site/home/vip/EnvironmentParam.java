/*
 * Shows weather and site environment readings for the current project. On create it first fills
 * the screen from values cached in MyShared (address, weather, wind, temperature, forecast date),
 * then sends the weather request (FUNID) and shows a progress dialog. When that request completes,
 * dataComplete sends the project-details request (FUNID1), and only that one's completion
 * dismisses the dialog. Resule handles each response by its request id, stores the new values
 * under the same MyShared keys the next opening reads, and updates the views.
 */
package com.talrovan.site.home.vip;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.MyProgressDialog2;
import com.talrovan.site.http.BaseAsyncTask2;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 环境数据
 */
public class EnvironmentParam extends BaseTitleActivity implements HttpResult {
	private Dialog dialog;
	private ImageView iv_weather;
	private TextView tv_temperature,tv_date,tv_weather,tv_area,tv_noise,tv_raisedust,tv_windspeed
	,tv_airtemperature,tv_humidness,tv_airpressure;
	/**
	 * Request ids passed to HttpRequest and handed back as httptype, so Resule and dataComplete
	 * can tell the weather response from the project-details response.
	 */
	private final static int FUNID=0;
	private final static int FUNID1=1;
	private HttpRequest httpRequest;
	/**
	 * Cached weather text, temperature and wind. The weather default makes getWeather fall through
	 * to the fine-day icon when nothing is cached yet.
	 */
	private String tianqi="",wendu="",fengsu="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("环境数据");
		initView();
		initData();
		setListenet();
	}
	
	private void initView(){
		tv_area=getViewById(R.id.tv_area);
		tv_temperature=getViewById(R.id.tv_temperature);
		getViewById(R.id.tv_area);
		tv_date=getViewById(R.id.tv_date);
		tv_weather=getViewById(R.id.tv_weather);
		tv_noise=getViewById(R.id.tv_noise);
		tv_raisedust=getViewById(R.id.tv_raisedust);
		tv_windspeed=getViewById(R.id.tv_windspeed);
		tv_airtemperature=getViewById(R.id.tv_airtemperature);
		tv_humidness=getViewById(R.id.tv_humidness);
		tv_airpressure=getViewById(R.id.tv_airpressure);
		iv_weather=getViewById(R.id.iv_weather);
	}
	
	private void initData(){
		dialog=new MyProgressDialog2(this);
		new ArrayList<Map<String,String>>();
		tv_area.setText(MyShared.GetString(EnvironmentParam.this, "prjaddr", ""));
		
		tianqi=MyShared.GetString(EnvironmentParam.this, "weather", "晴");
		fengsu=MyShared.GetString(EnvironmentParam.this, "wind", "");
		wendu=MyShared.GetString(EnvironmentParam.this, "temperature", "");
		
		String date=MyShared.GetString(EnvironmentParam.this, "weather_data", "");
		String week="";
		// A cached forecast date equal to today's date is labelled 今天; any other date gets its
		// weekday from StringUtils.getWeek.
		if(date.equals(StringUtils.getCurrentDate())){
			week="今天";
		}else{
			week=StringUtils.getWeek(date);
		}
		tv_weather.setText(tianqi+" "+fengsu);
		tv_temperature.setText(wendu);
		tv_date.setText(date+" "+week);
		
		// Picks the icon from the cached weather, so the screen has one before any network reply.
		getWeather(tianqi);
		// 初始化网络请求数据类
		httpRequest = new HttpRequest(this, this);
		getTq();
		// Stays up across both requests; only the FUNID1 branch of dataComplete dismisses it.
		dialog.show();
	}
	
	private void setListenet(){
		
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.home_vip_environmentparam;
	}
	
	//请求成功
	@Override
	public void Resule(final String result, int httptype) {
		JSONObject jsonparser = JsonUtil.getJSONObject(result);

		if (jsonparser != null) {
			if(httptype==FUNID) {
				// Only the first element of "result" is read, and within it only the first
				// "future" entry; an empty or missing array leaves the matching views unchanged.
				JSONArray jsonarray=JsonUtil.getJSONArray(jsonparser, "result");
				JSONObject jsonObject=null;
				if (jsonarray != null && jsonarray.length() != 0) {
					jsonObject = JsonUtil.getJSONObject(jsonarray, 0);
				}
				if (jsonObject != null) {
					//wind
					String wind = JsonUtil.getString(jsonObject, "wind");
					MyShared.SetString(EnvironmentParam.this, "wind", wind);
					
					JSONArray jsonarray1=JsonUtil.getJSONArray(jsonObject, "future");
					JSONObject jsonObject1=null;
					if (jsonarray1 != null && jsonarray1.length() != 0) {
						jsonObject1 = JsonUtil.getJSONObject(jsonarray1, 0);
					}
					if (jsonObject1 != null) {
						//temperature;
						String temperature = JsonUtil.getString(jsonObject1, "temperature");
						// Turns a range such as "20/28" into "20~28" before it is stored and
						// shown.
						temperature=temperature.replace("/", "~");
						MyShared.SetString(EnvironmentParam.this, "temperature", temperature);
						//weather_data
						String weather_data = JsonUtil.getString(jsonObject1, "date");
						MyShared.SetString(EnvironmentParam.this, "weather_data", weather_data);
						//weather
						String weather = "";
						// isNull is also true for a missing key, so the night text is used
						// whenever dayTime is absent or null.
						if(!jsonObject1.isNull("dayTime")){
							weather = JsonUtil.getString(jsonObject1, "dayTime");
						} else{
							weather = JsonUtil.getString(jsonObject1, "night");
						}
						MyShared.SetString(EnvironmentParam.this, "weather", weather);
						setWeather(weather,wind,temperature);
					}
					
					String weather2 = JsonUtil.getString(jsonObject,"weather");
					String temperature1 = JsonUtil.getString(jsonObject, "temperature");
					String humidity = JsonUtil.getString(jsonObject, "humidity");
					String qiya="-";
					// Strips the label prefix so only the value is shown.
					humidity = humidity.replace("湿度：", "");
					// This local shadows the field. Wind speed and air pressure are always shown
					// as "-" with their unit, and noise and dust are shown as "-" alone.
					String fengsu="-";
					
					tv_noise.setText("-");
					tv_raisedust.setText("-");
					tv_windspeed.setText(fengsu+"m/s");
					tv_airtemperature.setText(temperature1);
					tv_humidness.setText(humidity);
					tv_airpressure.setText(qiya+"kpa");
				}
			}else if(httptype==FUNID1){
				String prjaddrs=JsonUtil.getString(jsonparser, "prjaddr");
				MyShared.SetString(EnvironmentParam.this, "prjaddr", prjaddrs);
				// Also stored, so the next opening shows it before any request.
				tv_area.setText(prjaddrs);
			}
		}
	} 

	//完成
	@Override
	public void dataComplete(int httptype) {
		// Chains the second request, which keeps the two requests in order.
		if(httptype==FUNID){
			getProjectDetails();
		}else{
			dialog.dismiss();
		}
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}
	
	private void getTq(){
		httpRequest.getTq(FUNID);
	}
	
	private void getProjectDetails(){
		httpRequest.getProjectDetails(false, FUNID1);
	}
	
	//获取气象 图标
	private void getWeather(String weather){
		// Order matters: 雷雨 is tested before 雨 because it contains 雨, so thunderstorms get their
		// own icon. Example: "雷阵雨" holds neither 雷雨 nor any cloud text but does contain 雨, so it
		// gets the rain icon.
		if(weather.indexOf("多云")!=-1||weather.indexOf("少云")!=-1){
			iv_weather.setImageResource(R.drawable.image_cloudy2);
		}else if(weather.indexOf("雷雨")!=-1){
			iv_weather.setImageResource(R.drawable.home_thunderstorm_image2);
		}else if(weather.indexOf("雨")!=-1){
			iv_weather.setImageResource(R.drawable.image_rain2);
		}else if(weather.indexOf("雪")!=-1){
			iv_weather.setImageResource(R.drawable.image_snowday2);
		}else if(weather.indexOf("阴")!=-1){
			iv_weather.setImageResource(R.drawable.image_cloudy2);
		}else{
			iv_weather.setImageResource(R.drawable.image_fineday2);
		}
	}
	/**
	 * Updates the header with fresh values and re-picks the icon; called from Resule after the
	 * cache has been written.
	 */
	public void setWeather(String weather,String wind,CharSequence temperature){
		tv_weather.setText(weather+" "+wind);
		tv_temperature.setText(temperature);
		getWeather(weather);
	}
	@Override protected void onDestroy() {
		super.onDestroy();
		BaseAsyncTask2.cancelTask();
	}
}
