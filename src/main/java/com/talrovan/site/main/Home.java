/*
 * Drives the home screen of the site app: a project header, a weather row, a completion-date
 * progress ring, a message badge, a two-slot ad banner and a tab pager whose pages depend on
 * Params.SafeorQuilty. init wires the views, then the data, then the listeners, and initData shows
 * a progress dialog and sends either the project-profile request (logintype "0") or the weather
 * request. Every HTTP reply comes back through Resule and dataComplete, tagged with the request's
 * httptype number. A project reply leads on to the weather request, and a weather reply can lead
 * on to a one-time environment submission. The ad lists, the progress dialog, TagTitle and
 * isSubmitEnvironment are state shared between these callbacks.
 */
package com.talrovan.site.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovan.site.banner.ImageCycleView;
import com.talrovan.site.commom.BaseFragment;
import com.talrovan.site.dialog.DialogAddDa;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.dialog.MyProgressDialog2;
import com.talrovan.site.entity.ProjectFileData;
import com.talrovan.site.home.GetProjectList;
import com.talrovan.site.home.HomeQualityFragment;
import com.talrovan.site.home.HomeSafeFragment;
import com.talrovan.site.home.HomeVipFragment;
import com.talrovan.site.home.ReceiveInfo;
import com.talrovan.site.home.vip.SitePersonel;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.http.UporLoadListener;
import com.talrovan.site.login.Login;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Manager;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.Utils;
import com.talrovan.site.webview.WebViewActivity;
import com.talrovan.site.widget.RoundProgressBar;
import com.talrovan.site.widget.SimpleViewPagerIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;
import com.zxing.android.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab fragment that also serves as listener for its own clicks, the date dialog, the
 * photo-source dialog, the ad banner and every HttpRequest reply.
 */
@SuppressLint("InlinedApi")
public class Home extends BaseFragment implements View.OnClickListener, DialogAddDa.DialogAddDaListener,
		DialogSelectListener, ImageCycleView.ImageCycleViewListener, HttpResult {
	/**
	 * Request tags passed to HttpRequest and handed back as httptype: 0 is the project profile, 1
	 * weather, 2 the message count and 4 the photo upload; the date save and the environment
	 * submission pass the literals 3 and 5 instead.
	 */
	private static final int FOUND = 0;
	private static final int FOUND1 = 1;
	private static final int FOUND2 = 2;
	private static final int FOUND3 = 3;
	private static final int FOUND4 = 4;
	private static final int FOUND5 = 5;
	/**
	 * Static flag that onResume consumes once: it is cleared before refreshData runs, so one
	 * setting gives exactly one reload.
	 */
	public static boolean isRefresh = false;
	// 主页侧拉
	private ImageView iv_change;

	/**
	 * Filled from the project-profile reply in Resule; tv_msg_sum is the unread badge, which the
	 * message-count reply also updates.
	 */
	private TextView tv_personnum, tv_hegihtpersonnum, tv_date, tv_weather, tv_temperature, tv_projectname, tv_msg_sum;
	private ImageButton ib_add;
	private LinearLayout ll_adddate;// 设置竣工日期
	private LinearLayout ll_current_person, ll_height_person;

	// 进度圆环
	private RoundProgressBar pb;

	// VP选项卡
	private ViewPager viewpager;
	private SimpleViewPagerIndicator mPagerIndicator;
	private List<Fragment> listFragment;
	private ViewPagerAdapter pagerAdapter;
	private HomeSafeFragment homeSafeFragment;
	private HomeQualityFragment homeCheckFragment;
	private HomeVipFragment homeVipFragment;
	/**
	 * Tab titles chosen in setVpMode; Resule checks the first entry to decide whether the VIP
	 * fragment receives the lock state.
	 */
	private String TagTitle[];

	private DialogAddDa dialog_addda;
	public ImageView iv_photo;

	protected static final int MSG = 0;

	/**
	 * Created on the first photo tap and reused after that.
	 */
	private Dialog dialogselect;

	private ImageView iv_weather;

	private Bitmap readBitMap1, readBitMap2;

	private HttpRequest httpRequest;
	/**
	 * Records whether the last source picked in onItem was the camera (true) or the album (false).
	 */
	public boolean isClickCamera = false;
	// 设置照片上传路径

	public String photoPath = "";
	private RelativeLayout rl_weather;

	private ImageCycleView mPlayer;
	/**
	 * Parallel lists that feed the banner. ad_Init seeds each with two entries and Resule
	 * overwrites them by index 0 and 1, so each must keep at least two entries.
	 */
	private List<String> mAdurls;
	private List<String> mImageUrl;
	private List<String> mImageName;
	private ImageView iv_scan;

	private RelativeLayout rl_human_res;

	private MainActivity mainActivity;
	private MyProgressDialog2 myProgressDialog2;
	/**
	 * Replaced by each project-profile reply; Resule returns early if the conversion yields null.
	 */
	private ProjectFileData projectFileData;

	/**
	 * Upload progress callback for loadsaveProjectPic; it only logs the percentage.
	 */
	private UporLoadListener listener;
	private SwipeRefreshLayout swipeLayout;
	private ImageView iv_inforation;

	/**
	 * Order matters: mainActivity must be set before initView reads the screen size, and
	 * setListener needs the fragments and pager that initData creates.
	 */
	@Override
	public void init() {
		mainActivity = (MainActivity) getActivity();
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_home;
	}

	// 控件初始化
	private void initView() {

		mPlayer = getViewById(R.id.mPlayer);

		swipeLayout = (SwipeRefreshLayout) this.getViewById(R.id.swipeLayout);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_red_light);

		tv_projectname = getViewById(R.id.tv_projectname);
		tv_personnum = getViewById(R.id.tv_personnum);
		tv_hegihtpersonnum = getViewById(R.id.tv_hegihtpersonnum);
		tv_msg_sum = getViewById(R.id.tv_msg_sum);

		tv_date = getViewById(R.id.tv_date);
		tv_weather = getViewById(R.id.tv_weather);
		tv_temperature = getViewById(R.id.tv_temperature);
		ib_add = getViewById(R.id.ib_add);
		ll_adddate = getViewById(R.id.ll_adddate);
		ll_current_person = getViewById(R.id.ll_current_person);
		ll_height_person = getViewById(R.id.ll_height_person);

		rl_human_res = getViewById(R.id.rl_human_res);

		pb = getViewById(R.id.pb);
		mPagerIndicator = getViewById(R.id.mPagerIndicator);

		// 项目照片，宽为屏宽，高为宽的一半
		iv_photo = getViewById(R.id.iv_photo);
		// The project photo fills the screen width at half that height, so a 1080 px wide screen
		// gives 1080 x 540.
		int width = Manager.getScreenSize(mainActivity)[0];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
		iv_photo.setLayoutParams(params);

		iv_weather = getViewById(R.id.iv_weather);

		getViewById(R.id.rl_open);
		rl_weather = getViewById(R.id.rl_weather);
		viewpager = getViewById(R.id.viewpager);
		iv_change = getViewById(R.id.iv_change);
		iv_scan = getViewById(R.id.iv_scan);
		iv_inforation = getViewById(R.id.iv_inforation);

		// Quality mode ("1") hides the personnel block, matching the single quality tab that
		// setVpMode builds.
		if (Params.SafeorQuilty.equals("1"))
			rl_human_res.setVisibility(View.GONE);
	}

	// 数据初始化
	private void initData() {

		// All three tab fragments are created even though only one or two are added, because
		// setListener registers the payment listener on homeVipFragment in both modes.
		listFragment = new ArrayList<Fragment>();
		homeSafeFragment = new HomeSafeFragment();
		homeCheckFragment = new HomeQualityFragment();
		homeVipFragment = new HomeVipFragment();

		// This fragment is the dialog's listener, so the date the user picks comes back through
		// getDate.
		dialog_addda = new DialogAddDa(mainActivity, this);

		// Has to run before the adapter is built, because the adapter's page count is
		// listFragment's size.
		setVpMode();

		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		viewpager.setAdapter(pagerAdapter);

		iv_photo.setFocusableInTouchMode(true);

		ad_Init();
		projectFileData = new ProjectFileData();

		// Shows the weather cached by the last weather reply (stored in Resule) before any network
		// answer arrives, with "晴" as the default condition.
		String weather = MyShared.GetString(mainActivity, "weather", "晴");
		String wind = MyShared.GetString(mainActivity, "wind", "");
		String temperature = MyShared.GetString(mainActivity, "temperature", "");
		tv_weather.setText(weather + " " + wind);
		tv_temperature.setText(temperature);
		int weather_res = getWeather(weather);
		iv_weather.setImageResource(weather_res);

		httpRequest = new HttpRequest(mainActivity, this);

		Params.projectid = MyShared.GetString(mainActivity, "projectid", "");

		myProgressDialog2 = new MyProgressDialog2(mainActivity);

		// A logged-in user (logintype "0") loads the project first and the weather follows from
		// dataComplete; any other login type requests only the weather.
		if (Params.logintype.equals("0")) {
			loadProjectData();
		} else
			loadweatherData();

		// Dismissed in dataComplete; for a project load the dialog stays up until the chained
		// weather request completes.
		myProgressDialog2.show();
	}

	/**
	 * Quality mode gets one tab and every other value gets safety plus VIP tabs; the titles go to
	 * the indicator, which must have the same count as listFragment.
	 */
	private void setVpMode() {
		if (Params.SafeorQuilty.equals("1")) {
			listFragment.add(homeCheckFragment);
			TagTitle = new String[1];
			TagTitle[0] = "样例单位";
		} else {
			listFragment.add(homeSafeFragment);
			listFragment.add(homeVipFragment);
			TagTitle = new String[2];
			TagTitle[0] = "安监";
			TagTitle[1] = "VIP";
		}

		mPagerIndicator.setTitles(TagTitle);
		setonTabOnclickListener();
	}

	/**
	 * Sizes the banner to the screen width minus 16 dp, at one fifth of that height, split into
	 * two 8 dp margins. At 3 px per dp on a 1080 px screen that is 1032 x 206 (1032 / 5 = 206.4,
	 * truncated).
	 */
	private void ad_Init() {
		int width = Manager.getScreenSize(mainActivity)[0];
		int dp_16 = Utils.Dp2Px(mainActivity, 16);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - dp_16, (width - dp_16) / 5);
		params.leftMargin = dp_16 / 2;
		params.rightMargin = dp_16 / 2;

		mPlayer.setLayoutParams(params);

		mImageUrl = new ArrayList<String>();
		mImageName = new ArrayList<String>();
		mAdurls = new ArrayList<String>();

		// Two placeholder slots per list so that index 0 and 1 already exist when Resule calls
		// set() and when the banner renders before any reply.
		mImageUrl.add("");
		mImageUrl.add("");

		mImageName.add("");
		mImageName.add("");

		mAdurls.add("");
		mAdurls.add("");
		dispalyAd();
	}

	// 设置监听
	private void setListener() {
		ib_add.setOnClickListener(this);
		pb.setOnClickListener(this);
		iv_change.setOnClickListener(this);
		iv_inforation.setOnClickListener(this);

		iv_scan.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		rl_weather.setOnClickListener(this);
		ll_current_person.setOnClickListener(this);
		ll_height_person.setOnClickListener(this);

		viewpager_Listener();

		homeVipFragment_Listener();

		setonUporLoadListener();
		setOnRefreshListener();
	}

	/**
	 * Pull-to-refresh reloads the project; dataComplete stops the spinner whatever the request
	 * type.
	 */
	private void setOnRefreshListener() {
		// 刷新
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
	}

	/**
	 * Tab taps move the pager here, and viewpager_Listener moves the indicator on swipes, so the
	 * two stay in step in both directions.
	 */
	private void setonTabOnclickListener() {
		mPagerIndicator.setonTabOnclickListener(new SimpleViewPagerIndicator.onTabOnclickListener() {
			@Override
			public void TabOnclickListener(int position) {
				viewpager.setCurrentItem(position);
			}
		});
	}

	private void setonUporLoadListener() {
		listener = new UporLoadListener() {
			@Override
			public void Progress(int progress) {
				Log.e("UporLoadListener", progress + "");
			}
		};
	}

	/**
	 * After a successful VIP payment, opens the project list with the intent flags reset to 0.
	 */
	private void homeVipFragment_Listener() {
		homeVipFragment.setPaySuccessListener(new HomeVipFragment.PaySuccessListener() {
			@Override
			public void success() {
				Intent intent = new Intent(mainActivity, GetProjectList.class);
				intent.setFlags(0);
				startActivity(intent);
			}
		});
	}

	/**
	 * The banner asks for each slot by position; slot 0 passes home_ad1 to the display options and
	 * every other slot passes home_ad2.
	 */
	@Override
	public void displayImage(String imageURL, ImageView imageView, int position) {
		if (position == 0) {
			// 显示图片的配置
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					ImageLoaderConfig.initDisplayOptions3(R.drawable.home_ad1));
		} else {
			// 显示图片的配置
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					ImageLoaderConfig.initDisplayOptions3(R.drawable.home_ad2));
		}
	}

	/**
	 * Opens the ad link in the in-app browser only when the stored link passes
	 * StringUtils.CheckUrl; otherwise the tap does nothing.
	 */
	@Override
	public void onImageClick(int position, View imageView) {// 图片监听
		if (StringUtils.CheckUrl(mAdurls.get(position))) {
			Intent intent = new Intent(mainActivity, WebViewActivity.class);
			intent.putExtra("url", mAdurls.get(position));
			intent.putExtra("title", "广告");
			startActivity(intent);
		}
	}

	// viewpager切换
	private void viewpager_Listener() {
		// Page selection sets the active tab, and scroll callbacks pass the page and offset
		// fraction so the indicator can follow a swipe part-way.
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 页面选择响应函数
			@Override
			public void onPageSelected(int position) {
				mPagerIndicator.setTagStatus(position);
			}

			// 滚动时调用,当前页面、及位置偏移百分比、位置偏移像素大小
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				mPagerIndicator.setTagScroll(arg0, arg1);
			}

			// 滚动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 监听执行
	@Override
	public void onClick(View v) {

		// The side menu opens for any login type; for logintype "1", every other control leads to
		// the Login screen instead of its own action.
		if (v.getId() == R.id.iv_change) {
			mainActivity.ShowLeft();
		} else if (Params.logintype.equals("1")) {

			Intent intent = new Intent(mainActivity, Login.class);
			this.startActivity(intent);

		} else {
			switch (v.getId()) {
			// The progress ring and the add button both open the completion-date dialog.
			case R.id.pb:
				dialog_addda.setTitle("设置竣工日期");
				dialog_addda.show();
				break;
			case R.id.iv_photo:
				if (dialogselect == null) {
					dialogselect = new DialogSelect(mainActivity, ArrayUtils.selectphoto, "上传照片", this);
				}
				dialogselect.show();
				break;
			case R.id.iv_scan: {// 进入扫描二维码

				Intent intent = new Intent(mainActivity, CaptureActivity.class);
				startActivity(intent);

				break;
			}
			case R.id.iv_inforation:

				Intent intent1 = new Intent(mainActivity, ReceiveInfo.class);
				// Request code 0 is matched in onActivityResult to reload the unread count after
				// the message screen returns.
				startActivityForResult(intent1,0);

				break;
			case R.id.ll_current_person:
			case R.id.ll_height_person:
				// A non-VIP user in safety mode gets the purchase dialog instead of the personnel
				// list.
				if (Params.ISVIP.equals("N") && Params.SafeorQuilty.equals("0"))
					homeVipFragment.dialog_buy();
				else {
					Intent intent = new Intent(mainActivity, SitePersonel.class);
					startActivity(intent);
				}
				break;
			case R.id.ib_add:
				dialog_addda.setTitle("设置竣工日期");
				dialog_addda.show();
				break;
			default:
				break;
			}
		}
	}

	// 添加日期结果返回
	@Override
	public void getDate(final String date) {
		// Asks for confirmation first; only OK sends the save (tag 3), whose reply in Resule shows
		// a toast and reloads the project so the ring is recalculated.
		DialogOK dialogOK = new DialogOK(mainActivity, new DialogOKListener() {
			@Override
			public void onOK() {
				LoadSiveProJectDate(date);
			}

			@Override
			public void onCancel() {
			}
		});

		dialogOK.setContent("确定要将竣工日期设置为" + date + "吗？");

		dialogOK.show();
	}

	// 打开照相机，图库
	@Override
	public void onItem(String content, int position) {
		// Position 0 opens the camera and keeps the returned Uri in imageUri; position 1 opens the
		// album; other positions do nothing.
		if (position == 0) {
			isClickCamera = true;
			imageUri = ImageUtil7_0.openCameraPermissions(mainActivity);
		} else if (position == 1) {
			isClickCamera = false;
			ImageUtil7_0.selectFromAlbumPermissions(mainActivity);
		}

	}

	/**
	 * Pushes the current URL and name lists to the banner, so it has to be called again after the
	 * lists change.
	 */
	private void dispalyAd() {

		mPlayer.setImageResources(mImageUrl, mImageName, this);
	}

	@Override
	public void Resule(String result, int httptype) {
		// Replies that do not parse as a JSON object are ignored for every request type.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if (jsonparser == null)
			return;
		if (httptype == 0) {
			projectFileData = JsonUtil.convertJsonToObject(jsonparser.toString(), ProjectFileData.class);
			if (projectFileData == null)
				return;

			tv_projectname.setText(projectFileData.getName());
			tv_date.setText(projectFileData.getKickdate());
			tv_hegihtpersonnum.setText(projectFileData.getAll());
			tv_personnum.setText(projectFileData.getCur());

			ImageLoader.getInstance().displayImage(projectFileData.getPic(), iv_photo,
					ImageLoaderConfig.initDisplayOptions3(R.drawable.home_scroll));

			// Banner slots take the two ad images and their click links from the profile, with
			// names blanked.
			mImageName.set(0, "");
			mImageName.set(1, "");

			mImageUrl.set(0, StringUtils.getString(projectFileData.getAd1()));
			mImageUrl.set(1, StringUtils.getString(projectFileData.getAd2()));

			mAdurls.set(0, StringUtils.getString(projectFileData.getAd1url()));
			mAdurls.set(1, StringUtils.getString(projectFileData.getAd2url()));

			dispalyAd();

			String enddate_string = StringUtils.getString(projectFileData.getEnddate());

			// The stored end date comes as yyyy年MM月dd日 and is converted to yyyy-MM-dd as the date
			// dialog's preset.
			dialog_addda.setDate(StringUtils.convertDate(enddate_string, "yyyy年MM月dd日", "yyyy-MM-dd"));

			String days = StringUtils.getString(projectFileData.getDays());
			// The days field picks the display: "-" means no end date, so the add-date row shows;
			// "0" or "已竣工" shows the ring labelled "已竣工" without numbers; anything else is treated
			// as days remaining.
			if (days.equals("-")) {
				ll_adddate.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
			} else if (days.equals("0")) {
				pb.setisShowText(false);
				pb.setDays("已竣工");
				ll_adddate.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
			} else if (days.equals("已竣工")) {
				pb.setisShowText(false);
				pb.setDays("已竣工");
				ll_adddate.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
			} else {
				// 按开工日期与竣工日期计算进度
				String kickdate = StringUtils.getString(projectFileData.getKickdate());
				String enddate = StringUtils.getString(projectFileData.getEnddate());

				long kickdate_long = StringUtils.geTimeMillis(kickdate, "yyyy年MM月dd日");
				long enddate_long = StringUtils.geTimeMillis(enddate, "yyyy年MM月dd日");

				// Whole days between start and end, from the millisecond difference divided by one
				// day.
				long totalday = (enddate_long - kickdate_long) / (1000 * 60 * 60 * 24);

				// Elapsed share of the schedule: with 100 total days and days "25", (100 - 25) /
				// 100 * 100 gives 75 percent.
				int percent = (int) (((double) (totalday - StringUtils.stringToFloat(days, 0)) / totalday) * 100);

				pb.setProgress(percent);
				pb.setisShowText(true);
				pb.setDays(days);

				ll_adddate.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
			}

			// The badge shows the count up to 99 and "99+" from 100 on (150 shows "99+", 7 shows
			// "7"); zero or an unparsable value hides it.
			String sum = StringUtils.getString(projectFileData.getMsgcount());
			int sum_int = StringUtils.stringToInt(sum, 0);
			if (sum_int > 0) {
				if (sum_int >= 100)
					tv_msg_sum.setText("99+");
				else
					tv_msg_sum.setText(sum);
				tv_msg_sum.setVisibility(View.VISIBLE);
			} else
				tv_msg_sum.setVisibility(View.GONE);

			// isvip is stored globally; the VIP fragment gets the lock state only in the two-tab
			// layout, whose first title is "安监".
			Params.ISVIP = JsonUtil.getString(jsonparser, "isvip");
			String safe = TagTitle[0];
			if (safe.equals("安监")) {
				homeVipFragment.setLoack(Params.ISVIP);
			}

		} else if (httptype == 1) {

			// Weather reply: only the first element of "result" is used, and nothing is updated if
			// it is absent.
			JSONArray resultArray = JsonUtil.getJSONArray(jsonparser, "result");
			JSONObject resultObject = null;
			if (resultArray != null)
				resultObject = JsonUtil.getJSONObject(resultArray, 0);

			if (resultObject == null)
				return;
			String wind = JsonUtil.getString(resultObject, "wind");
			MyShared.SetString(mainActivity, "wind", wind);

			// The first forecast entry supplies the temperature ("/" becomes "~", so "10/20" shows
			// as "10~20"), the date, and the daytime condition, or the night one when dayTime is
			// null. All are cached for the next start before being shown.
			JSONArray future = JsonUtil.getJSONArray(resultObject, "future");
			JSONObject future1 = null;
			if (future != null && resultArray.length() != 0)
				future1 = JsonUtil.getJSONObject(future, 0);

			if (future1 != null) {
				String temperature = JsonUtil.getString(future1, "temperature");
				temperature = temperature.replace("/", "~");
				MyShared.SetString(mainActivity, "temperature", temperature);
				String date = JsonUtil.getString(future1, "date");
				MyShared.SetString(mainActivity, "weather_data", date);

				String weather = "";
				if (!future1.isNull("dayTime"))
					weather = JsonUtil.getString(future1, "dayTime");
				else
					weather = JsonUtil.getString(future1, "night");
				MyShared.SetString(mainActivity, "weather", weather);

				setWeather(weather, wind, temperature);
			}

			// Current readings for the environment submission: pressure and wind speed are always
			// sent as "-", and the humidity has its "湿度：" prefix removed.
			String tianqi = JsonUtil.getString(resultObject, "weather");
			String qiya = "-";
			String wendu = JsonUtil.getString(resultObject, "temperature");
			String fengsu = "-";
			String shidu = JsonUtil.getString(resultObject, "humidity");
			shidu = shidu.replace("湿度：", "");

			// Only in safety mode with logintype "0", and only until a submission reply (type 5)
			// has set isSubmitEnvironment.
			if (Params.SafeorQuilty.equals("0")) {
				if (Params.logintype.equals("0"))
					if (!isSubmitEnvironment)
						loadgetEnvironment(tianqi, qiya, wendu, fengsu, shidu);
			}

		} else if (httptype == 2) {
			// Message-count reply: same badge rule as the profile's msgcount.
			String sum = JsonUtil.getString(jsonparser, "sum");
			int sum_int = StringUtils.stringToInt(sum, 0);
			if (sum_int > 0) {
				if (sum_int >= 100)
					tv_msg_sum.setText("99+");
				else
					tv_msg_sum.setText(sum);
				tv_msg_sum.setVisibility(View.VISIBLE);
			} else
				tv_msg_sum.setVisibility(View.GONE);

		} else if (httptype == 3) {// 上传日期
			Toast.makeText(mainActivity, "添加成功", Toast.LENGTH_SHORT).show();
			loadProjectData();

		} else if (httptype == 4) {
			Toast.makeText(mainActivity, "上传成功", Toast.LENGTH_SHORT).show();
		} else if (httptype == 5) {
			isSubmitEnvironment = true;
		}

	}

	/**
	 * Set by the environment reply and never cleared, so each fragment instance submits readings
	 * at most once.
	 */
	private boolean isSubmitEnvironment = false;

	@Override
	public void dataComplete(int httptype) {
		// Every completion stops the pull-to-refresh spinner. A project load (type 0) goes on to
		// the weather request with the dialog still up, and every other type dismisses it.
		swipeLayout.setRefreshing(false);
		if (httptype == 0) {
			loadweatherData();

		} else if (isSubmitEnvironment && httptype == 1) {
			myProgressDialog2.dismiss();
		} else if (!isSubmitEnvironment && httptype == 5) {
			myProgressDialog2.dismiss();
		} else
			myProgressDialog2.dismiss();
	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {
	}

	/**
	 * Shows the dialog and reloads the project; the weather reload follows from dataComplete.
	 */
	public void refreshData() {
		myProgressDialog2.show();
		loadProjectData();
	}

	public void setWeather(String weather, String wind, CharSequence temperature) {

		tv_weather.setText(weather + " " + wind);
		tv_temperature.setText(temperature);
		int weather_res = getWeather(weather);
		iv_weather.setImageResource(weather_res);
	}

	/**
	 * Matches substrings in order, so "雷雨" is tested before "雨" and thunderstorms get their own
	 * icon; cloudy strings and "阴" share one icon, and anything unmatched gets the fine-day icon.
	 * For example, "小雨" gives image_rain.
	 */
	public int getWeather(String dayTime) {
		int res = -1;
		if (dayTime.indexOf("多云") != -1 || dayTime.indexOf("少云") != -1)
			res = R.drawable.image_cloudy;
		else if (dayTime.indexOf("雷雨") != -1) {
			res = R.drawable.home_thunderstorm_image;
		} else if (dayTime.indexOf("雨") != -1) {
			res = R.drawable.image_rain;
		} else if (dayTime.indexOf("雪") != -1) {
			res = R.drawable.image_snowday;
		} else if (dayTime.indexOf("阴") != -1) {
			res = R.drawable.image_cloudy;
		} else {
			res = R.drawable.image_fineday;
		}
		return res;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the flag before refreshing so a later resume does not reload again.
		if (isRefresh) {
			isRefresh = false;
			refreshData();
		}
	}

	// 网络请求
	private void loadProjectData() {
		httpRequest.getProjectProfile(false, FOUND);
	}

	private void loadweatherData() {
		httpRequest.getTq(FOUND1);
	}

	private void loadMessSum() {
		httpRequest.getMessageSum(FOUND2);
	}

	private void LoadSiveProJectDate(String date) {
		// Uses the literal tag 3, which Resule handles by showing a toast and reloading the
		// project.
		httpRequest.saveProjectDate(date, 3);
	}

	/**
	 * Public entry for uploading a project photo file; progress goes to listener, and the reply
	 * (type 4) shows a toast.
	 */
	public void loadsaveProjectPic(File file) {
		httpRequest.saveProjectPic(file, listener, FOUND4);
	}

	private void loadgetEnvironment(String tianqi, String qiya, String wendu, String fengsu, String shidu) {
		// Tagged 5 so that its reply sets isSubmitEnvironment in Resule.
		httpRequest.getEnvironment(tianqi, qiya, wendu, fengsu, shidu, 5);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (readBitMap1 != null)
			readBitMap1.recycle();
		if (readBitMap2 != null)
			readBitMap2.recycle();
	}

	/**
	 * Serves the pages from listFragment, so the page count is 1 in quality mode and 2 otherwise.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listFragment.get(position);
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}

	}

	/**
	 * Camera output Uri returned by ImageUtil7_0 when the camera is chosen in onItem.
	 */
	public Uri imageUri;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 消息页返回后刷新消息数
		if (data != null) {
			// Only request code 0 (the message screen) with a non-null result intent triggers a
			// reload of the unread count.
			if (requestCode == 0) {
				loadMessSum();
			}
		}
	}
}
