/*
 * Runs the launch screen: it reads the saved login state, then either shows a timed ad, the
 * one-time guide pages, or goes straight to the login or main screen. For the "zhijia" and "amy"
 * flavors initLayout runs first; other flavors skip the ad and go directly to dealNest. The
 * handler drives a three-second countdown by re-posting message -1 each second. Clicking skip or
 * the ad cancels that loop and sets the handler to null, and enterMainActivity checks that null to
 * choose between an immediate or a 200 ms delayed launch. initLayout also fetches fresh ad lists
 * from the server and stores them through AdInfoDao.
 */
package cc.miterio.bywioi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.miterio.base.event.EventHelper;
import cc.miterio.bywioi.BuildConfig;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.cameraGateway.util.CameraRequestUtil;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.ir.internet.BaseRequestCallBack;
import cc.miterio.bywioi.mainframe.dao.AdInfoDao;
import cc.miterio.bywioi.mainframe.model.AdInfo;
import cc.miterio.bywioi.util.ImageUtil;
import cc.miterio.bywioi.util.NumericUtil;
import cc.miterio.bywioi.util.PhoneUtil;
import cc.miterio.bywioi.view.X5WebView;
import cc.miterio.bywioi.wifioutlet.bo.User;
import cc.miterio.bywioi.wifioutlet.dao.UserDao;
import cc.miterio.bywioi.wifioutlet.dao.WifiDevicesDao;
import cc.miterio.bywl.owl.event.LoadImageEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

/**
 * 引导页
 *
 */
public class LoadActivity extends Activity{
	public static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * Name of the preferences file that holds "isAutoLogin", "u_id" and "isShowGuide".
	 */
	private String FILE_NAME = Constant.FILE_NAME;
	private X5WebView mWebView;
	private SharedPreferences sharedPreferences;
	private Context context;
	private UserDao userDao;
	private AdInfoDao adInfoDao;
	/**
	 * Kept as the string "true" or "false", not a boolean, and compared with equals("true"); it
	 * defaults to "false".
	 */
	private String isAutoLogin;
	private String u_id;
	private User user;
	private boolean isShowGuide;
	private final String TAG = LoadActivity.class.getSimpleName();
	private final static int REFRESH = 1;
	private final static int ERROR = 2;
	private ImageView loadImg;
	private TextView countdown;
	private RelativeLayout countdownView;
	/**
	 * Seconds left on the ad countdown; countNum decrements it before showing it, so the label
	 * reads 2s, 1s, 0s.
	 */
	private int initTimeCount = 3;
	/**
	 * Cleared by the skip button, an ad click or the countdown reaching zero, so the -1 tick stops
	 * re-posting itself.
	 */
	private boolean continueCount = true;
	private AdInfo adInfo = new AdInfo();
	public static LinearLayout ll_dots; // 小圆点
	private MicroSmartApplication application;
	/** 获取屏幕宽度 */
	public int phonewidth;
	/** 关闭图片大小 */
	public int length;
	/** 左边距 */
	public int maginleft;
	/** 顶边距 */
	public int maginTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_load);
		AppManager.getAppManager().addActivity(this);
		EventHelper.registerEvent(this);
		context = MicroSmartApplication.getInstance();
		application = MicroSmartApplication.getInstance();
		application.setLoading(false);
		userDao = new UserDao(context);
		adInfoDao = new AdInfoDao(context);
		phonewidth = PhoneUtil.getViewWandH(this)[0];
		// 关闭图片大小
		length = (phonewidth * 80) / 640;
		maginleft = (phonewidth * 520) / 640;
		maginTop = (phonewidth * 40) / 640;
		sharedPreferences = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		isAutoLogin = sharedPreferences.getString("isAutoLogin", "false");
		u_id = sharedPreferences.getString("u_id", "");
		// Null when no stored user matches u_id; later branches check for null before reading the
		// token.
		user = userDao.selectbyu_id(u_id);
		isShowGuide = sharedPreferences.getBoolean("isShowGuide", true);
		if (BuildConfig.FLAVOR.equals("zhijia") || BuildConfig.FLAVOR.equals("amy")) {
			initLayout();
		} else {
			dealNest();
		}

	}
	/**设置广告信息*/
	private void setADInfo() {
		// Reads the stored launch ads for this user; with no rows adInfo keeps its earlier value.
		List<AdInfo> list = adInfoDao.queryLoadAdList("0",u_id);
		if (list.size() != 0) {
			// With exactly one ad, index 0 is used without calling NumericUtil.getRandom.
			int index = list.size() == 1 ? 0 : NumericUtil.getRandom(
					list.size(), 0);
			adInfo = list.get(index);
		}
	}

	/**计时*/
	private void countNum() {
		initTimeCount--;
		countdown.setText(initTimeCount + "s");
		// At zero, dealNest is reached from here, while the -1 handler case stops re-posting
		// because continueCount is now false.
		if (initTimeCount == 0) {
			continueCount = false;
			dealNest();
		}
	}

	private void dealNest() {
		if (isShowGuide) {
			// The three image views are passed to Guide together with the ViewPager, which builds
			// the guide pages.
			ImageView iv[] = new ImageView[] {(ImageView) findViewById(R.id.a_iv),(ImageView) findViewById(R.id.b_iv),(ImageView) findViewById(R.id.c_iv)};
			findViewById(R.id.guide_rl).setVisibility(View.VISIBLE);
			if(BuildConfig.FLAVOR.equals("amy")) {
				findViewById(R.id.ll_dots).setVisibility(View.GONE);
			}
			new Guide(context, (ViewPager) findViewById(R.id.guide_vp),iv,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 保存信息state，下次进入不再引导
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isShowGuide", false);
					// commit() writes synchronously, so the flag is saved before initLoad may
					// finish this activity.
					editor.commit();
					initLoad();
				}
			});
		} else {
			initLoad();
		}

	}

	private void initLayout() {
		// 设置广告信息
		setADInfo();
		countdownView = (RelativeLayout) findViewById(R.id.countdownView);
		// The guide takes priority: the ad is skipped even when a user is logged in, and the
		// countdown button is hidden.
		if (isShowGuide) {
			countdownView.setVisibility(View.GONE);
			dealNest();
		}else if (TextUtils.isEmpty(u_id)) {
			enterLoginActivity();
		}else if(!isAutoLogin.equals("true")){
			enterLoginActivity();
		} else {
			// Copies the stored session into the application only when a token exists, so
			// analyAdInfos and the ad link below can read it.
			if (user != null && user.getAccessToken() != null) {
				application.setU_id(u_id);
				application.setCurrentUser(user);
				application.setAccessToken(user.getAccessToken());
			}

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(length, length);
			params.setMargins(maginleft, maginTop, 0, 0);
			countdownView.setLayoutParams(params);
			// Skip button: removes queued ticks and nulls the handler first, so no later tick
			// calls dealNest a second time.
			countdownView.setOnClickListener(new View.OnClickListener() {
							
				@Override
				public void onClick(View v) {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
						handler = null;
					}
					continueCount = false;
					dealNest();
				}
			});
			countdown = (TextView) findViewById(R.id.countdown);
			loadImg = (ImageView) findViewById(R.id.loadImg);
			if (BuildConfig.FLAVOR.equals("amy")) {
				loadImg.setImageResource(R.drawable.load_background_amy);
			} else {
				loadImg.setImageResource(R.drawable.load_background);
			}
			loadImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click does nothing when the ad has no link, so the countdown keeps
					// running.
					if (!TextUtils.isEmpty(adInfo.getLinkUrl())) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
							handler = null;
						}
						continueCount = false;
						finish();
						  // The session's token goes only to the app's own cloud, never to another site.
						  String url = adInfo.getLinkUrl();
						  if (url.startsWith(Constant.NEWWEB)) url += "?appId="+Constant.APPID+"&accessToken="+MicroSmartApplication.getInstance().getAccessToken(2)
						  +"&appKey="+Constant.APPKEY;
						  // AdInfoActivity gets the final URL and the tag "LoadActivity" naming
						  // where it was opened from.
						  Intent intent = new Intent(context, AdInfoActivity.class);
						  intent.putExtra("url", url); intent.putExtra("Type",
						  "LoadActivity"); startActivity(intent);
						 
					}
				}
			});
			if (!TextUtils.isEmpty(u_id)) {
				if (!TextUtils.isEmpty(adInfo.getFileLocation())) {
					if (BuildConfig.FLAVOR.equals("amy")) {
						ImageUtil.getInstance().displayImage(LoadActivity.this,
								loadImg, adInfo.getFileLocation(),
								R.drawable.load_background_amy);
					} else {

						ImageUtil.getInstance().displayImage(LoadActivity.this,
								loadImg, adInfo.getFileLocation(),
								R.drawable.load_background);
					}
					countdownView.setVisibility(View.VISIBLE);
					// Starts the countdown; the first tick arrives one second later.
					handler.sendEmptyMessageDelayed(-1, 1000);
				} else {
					countdownView.setVisibility(View.GONE);
					dealNest();
				}
				// The server ads are only saved here; the image on screen came from the local list
				// read in setADInfo.
				CameraRequestUtil.advert(
						new BaseRequestCallBack<JSONObject>(JSONObject.class) {

							@Override
							public void successCallBack(JSONObject result) {
								// A non-zero errorCode and failureCallBack both leave the stored
								// ads unchanged.
								int code = result.getIntValue("errorCode");
								if (code == 0) {
									
									// Ads from all four sections go into one list and are inserted
									// in a single call.
									List<AdInfo> infoList = new ArrayList<AdInfo>();
									JSONObject object = result
											.getJSONObject("result");
									if (object.containsKey("appBoot")) {
										JSONArray array = object
												.getJSONArray("appBoot");
										if (array.size() != 0) {
											analyAdInfos(infoList,array);
										}
									}
									if (object.containsKey("appBanner")) {
										JSONArray array = object
												.getJSONArray("appBanner");
										if (array.size() != 0) {
											analyAdInfos(infoList,array);
										}
									}
									if (object.containsKey("pageTile")) {
										JSONArray array = object
												.getJSONArray("pageTile");
										if (array.size() != 0) {
											analyAdInfos(infoList,array);
										}
									}
									if (object.containsKey("mvInsertion")) {
										JSONArray array = object
												.getJSONArray("mvInsertion");
										if (array.size() != 0) {
											analyAdInfos(infoList,array);
										}
									}
									adInfoDao.insAdInfos(infoList);
								}

							}

							@Override
							public void failureCallBack(String result) {
							}
						});
			} else {
				countdownView.setVisibility(View.GONE);
				dealNest();
			}
		}
	}

	private void initLoad() {

		// No stored user id means login; auto-login also needs a non-empty token and isAutoLogin
		// equal to "true".
		if (TextUtils.isEmpty(u_id)) {
			enterLoginActivity();
		} else {
			if (user != null && user.getAccessToken() != null && !"".equals(user.getAccessToken())) {
				if(!isAutoLogin.equals("true")){
					enterLoginActivity();
				}else{
					enterMainActivity();
				}
			} else {
				enterLoginActivity();
			}
		}
	}
	private void analyAdInfos(List<AdInfo> infoList,JSONArray array) {
		if (array.size() != 0) {
			for (int i = 0; i < array.size(); i++) {
				// Each array element must be a JSON object for this cast to succeed.
				JSONObject object = (JSONObject) array.get(i);
				AdInfo adInfo = new AdInfo();
				adInfo.setAdId(object.getString("id"));
				adInfo.setAdProduct(object.getString("adProduct"));
				adInfo.setAdPosition(object.getString("adPosition"));
				adInfo.setAdTheme(object.getString("adTheme"));
				adInfo.setImgScale(object.getString("imgScale"));
				adInfo.setFileLocation(object.getString("fileLocation"));
				adInfo.setFileSuffix(object.getString("fileSuffix"));
				adInfo.setLinkUrl(object.getString("linkUrl"));
				// Tags each ad with the application's current user id, which is set only when the
				// stored session was restored.
				adInfo.setUsername(MicroSmartApplication.getInstance().getU_id());
				infoList.add(adInfo);
			}
		}

	}



	private void enterLoginActivity() {
		LogUtil.d("enterLoginActivity()");
		Intent intent = new Intent(LoadActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 进入主界面
	 * */
	private void enterMainActivity() {
		// Marks every outlet of the user with status -1 before the main screen opens.
		new WifiDevicesDao(context).updAllOutletStatus(-1,application.getU_id());
		// A null handler means the loop was already cancelled, so MainActivity starts at once;
		// otherwise the launch is posted 200 ms later on the same handler.
		if (handler == null) {
			Intent intent = new Intent(LoadActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(LoadActivity.this,
							MainActivity.class);
					startActivity(intent);

					finish();
				}
			}, 200);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d("onDestroy()");
		// Removing the pending messages and nulling the handler keeps queued ticks or the delayed
		// launch from running after destroy.
		AppManager.getAppManager().finishActivity(this);
		EventHelper.unregisterEvent(this);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The null check ignores any message that arrives after skip, an ad click or onDestroy
			// has cleared the field.
			if (handler != null) {
				switch (msg.what) {
				case REFRESH:
					// Unlike setADInfo, this reads ads with no user filter; a found image is
					// loaded and the countdown restarted.
					List<AdInfo> list = adInfoDao.queryList("0");
					if (list.size() != 0) {
						int index = list.size() == 1 ? 0 : NumericUtil.getRandom(
								list.size(), 0);
						adInfo = list.get(index);
						if (!TextUtils.isEmpty(adInfo.getFileLocation())) {
							ImageUtil.getInstance()
									.loadBitmaps(loadImg,adInfo.getFileLocation(),2,"LoadActivity");
							handler.sendEmptyMessageDelayed(-1, 1000);
						} else {
							countdownView.setVisibility(View.GONE);
							dealNest();
						}
					} else {
						countdownView.setVisibility(View.GONE);
						dealNest();
					}
					break;
				case -1:
					// The tick re-posts itself every second until countNum or a click clears
					// continueCount.
					countNum();
					if (continueCount) {
						handler.sendEmptyMessageDelayed(-1, 1000);
					}

					break;
				case ERROR:
					countdownView.setVisibility(View.GONE);
					dealNest();
					break;
				default:
					break;
				}
			}
		}
	};

	@Subscribe
	public void onEvent(LoadImageEvent event) {

	}
}
