/*
 * Shows the about screen with version, contact number, website, help and feedback rows, whose
 * texts and visibility depend on BuildConfig.FLAVOR, and checks for an app update as soon as it
 * opens. initView wires the views, then checkUpdate shows a progress dialog, arms a ten-second
 * timeout message and starts UpdateThread, which asks UpdateApkManager for a newer version off the
 * UI thread. The result, or the timeout, reaches the handler, which sets isUpdate, updates the
 * version views and dismisses the dialog. The dialog's dismiss listener then drops any check
 * messages still queued, and tapping the version row starts the update only when isUpdate is true.
 */
package cc.miterio.bywioi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.miterio.bywioi.BuildConfig;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.update.Global;
import cc.miterio.bywioi.update.UpdateApkManager;
import cc.miterio.bywioi.util.PromptPopUtil;
import cc.miterio.bywioi.util.ToastUtil;
import cc.miterio.bywioi.util.WifiUtil;

import org.xutils.common.util.LogUtil;

/**
 * 关于wioi
 */
public class AboutwioiActivity extends BaseFragmentActivity implements OnClickListener{
    private static final String TAG = "AboutwioiFragment";
    private LinearLayout help;
    private LinearLayout version_update_ll,servicetel_btn;
    private LinearLayout function_introduce_ll;
    private LinearLayout feedback_ll;
    private LinearLayout wioi_impression_ll;
    private LinearLayout web_btn;
    private LinearLayout service_ll,ll_top;
	private TextView titleContent;
    private ImageView titleBack,imageView7,titleMore, show_newIcon, welfareImg;
	private TextView tvTitleName;
    private TextView versionTV,tipOne,tipTwo,tvUpdate,new_version_tv;
    /**
     * Number offered and dialled by servicetel; findview sets a default and replaces it with the
     * tel_amy string for the amy flavor.
     */
    private String telNumber;
  //检查更新的时间区分
  private final int needUpdatemsg = 1, notNeedUpdatemsg = 2,checkUpdateTimeOutMsg=3, checkUpdateTimeOut = 10000;
  //最小下载速度阀值b/s
  private final int minSpeed = 0;
  /**
   * Created once by checkUpdate and reused on later checks; each handler branch dismisses it, and
   * so does onDestroy.
   */
  private ProgressDialog proDialog;
  /**
   * Written only by the handler: true after the need-update message, false after the no-update or
   * timeout message; read when the version row is tapped.
   */
  private boolean isUpdate = false;
    
    private TextView tv_phone_l,tv_phone_r,tv_address,tv_url_l,tv_url_r;
	private Context context;
	private LinearLayout versionRight;
 

	/**
	 * Cleared by stop() from onDestroy; UpdateThread skips the version check when it is false.
	 */
	private boolean working=true;
	private UpdateApkManager apkManager;
	private View hideView,viewline;
	
	/**
	 * Built while the activity is constructed on the main thread, so it runs on the UI thread and
	 * may touch views that UpdateThread cannot.
	 */
	private Handler handler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
		    if (msg.what == needUpdatemsg) {
		      LogUtil.i("有新版本，需要升级");
		      isUpdate = true;
		      // Dropping the pending timeout here stops it from firing later and turning isUpdate
		      // back to false after a newer version was found.
		      handler.removeMessages(checkUpdateTimeOutMsg);
		      handler.removeMessages(needUpdatemsg);
		      tvUpdate.setVisibility(View.VISIBLE);
		      // The new-version label shows the server's version with a "V." prefix, next to the
		      // now visible update marker.
		      new_version_tv.setText("V." + Global.serverVersion);
		      new_version_tv.setVisibility(View.VISIBLE);
		      hideView.setVisibility(View.VISIBLE);
	      proDialog.dismiss();
		    } else if (msg.what == notNeedUpdatemsg) {
	      isUpdate = false;
		      handler.removeMessages(notNeedUpdatemsg);
		      handler.removeMessages(checkUpdateTimeOutMsg);
	      proDialog.dismiss();
		      LogUtil.w("不需要升级，消失对话框");
		      if (context != null) {
		        ToastUtil.show(context, R.string.notNeedUpdate,Toast.LENGTH_SHORT);
		      }
		      tvUpdate.setVisibility(View.INVISIBLE);
		      new_version_tv.setText("V." + getVersionName());
		      hideView.setVisibility(View.GONE);
		      versionRight.setVisibility(View.GONE);
		    }else if(msg.what == checkUpdateTimeOutMsg){
			      isUpdate = false;
			      handler.removeMessages(checkUpdateTimeOutMsg);
			      proDialog.dismiss();
				      LogUtil.w("检查版本超时，消失对话框");
				      if (context != null) {
				        ToastUtil.show(context, R.string.notNeedUpdate,Toast.LENGTH_SHORT);
				      }
				      tvUpdate.setVisibility(View.INVISIBLE);
				      new_version_tv.setText("V." + getVersionName());
		    }
  }};

    /**
     * findview must run before checkUpdate because the handler writes to the views it looks up,
     * and apkManager must exist before UpdateThread calls it.
     */
    @Override
	protected void initView(Bundle savedInstanceState) {
	    super.initView(savedInstanceState);
	    context=this;
        findview();
        initLayout();
        if(apkManager==null){
    		apkManager=new UpdateApkManager(context);
    	}
	    checkUpdate();
	}
    
    /**
     * Looks up and wires the rows, shows the installed version, then swaps in the amy flavor's
     * phone, website, address, title and number.
     */
    private void findview() {
		versionRight = getView(R.id.versionRight);
		hideView = getView(R.id.hideView);
        titleBack = getView(R.id.title_back);
        titleBack.setOnClickListener(this);
        titleContent = getView(R.id.title_content);
        titleContent.setText(R.string.about_micro_i);
        titleMore = getView(R.id.title_more);
        titleMore.setVisibility(View.INVISIBLE);
        help = getView(R.id.help);
        help.setOnClickListener(this);
        version_update_ll = getView(R.id.version_update_ll);
        show_newIcon = getView(R.id.show_newIcon);
        welfareImg = getView(R.id.welfareImg);
        tvUpdate = getView(R.id.tvUpdate);
        new_version_tv= getView(R.id.new_version_tv);
        function_introduce_ll = getView(R.id.function_introduce_ll);
        viewline = getView(R.id.viewline);
        feedback_ll = getView(R.id.feedback_ll);
        wioi_impression_ll = getView(R.id.wioi_impression_ll);
        version_update_ll.setOnClickListener(this);
        function_introduce_ll.setOnClickListener(this);
        feedback_ll.setOnClickListener(this);
        wioi_impression_ll.setOnClickListener(this);
        versionTV= getView(R.id.showNowVersion);
        versionTV.setText("V." + getVersionName());
        servicetel_btn = getView(R.id.servicetel_btn);
        servicetel_btn.setOnClickListener(this);
        web_btn = getView(R.id.web_btn);
        web_btn.setOnClickListener(this);
        tv_phone_l = (TextView) findViewById(R.id.tv_phone_l);
        tv_phone_r = (TextView) findViewById(R.id.tv_phone_r);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_url_l = (TextView) findViewById(R.id.tv_url_l);
        tv_url_r = (TextView) findViewById(R.id.tv_url_r);
        findViewById(R.id.ll_tel).setOnClickListener(this);
        findViewById(R.id.ll_website).setOnClickListener(this);
        service_ll = (LinearLayout) findViewById(R.id.service_ll);
        service_ll.setOnClickListener(this);
        telNumber="400-000-0000";
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        // For the amy flavor the function-introduction row and its divider are made visible here.
        if(BuildConfig.FLAVOR.equals("amy")){
        	tv_phone_l.setText(R.string.tel_c_amy);
        	tv_phone_r.setText(R.string.tel_amy);
        	tv_url_l.setText(R.string.URL_AD);
            tv_url_r.setText(R.string.URL_AMY);
            tv_address.setText(R.string.address_amy);
            titleContent.setText(R.string.about_amy);
            telNumber=getString(R.string.tel_amy);
            function_introduce_ll.setVisibility(View.VISIBLE);
            viewline.setVisibility(View.VISIBLE);
        }
        // The service row is shown only for the zhijia and amy flavors.
        if(BuildConfig.FLAVOR.equals("zhijia")||BuildConfig.FLAVOR.equals("amy")){
        	service_ll.setVisibility(View.VISIBLE);
        }else{
        	service_ll.setVisibility(View.GONE);
        }
	}
    
    /**
     * tvTitleName is the same title_content view that findview set, and this runs after it, so the
     * text chosen here is what the title finally shows.
     */
    private void initLayout() {
		tvTitleName = (TextView) findViewById(R.id.title_content);
		tvTitleName.setText(R.string.shareWioi);
		imageView7 = (ImageView) findViewById(R.id.imageView7);
		tipOne = (TextView) findViewById(R.id.tipOne);
		tipTwo = (TextView) findViewById(R.id.tipTwo);
		if(BuildConfig.FLAVOR.equals("amy")){
			tvTitleName.setText(R.string.share_amy);
			imageView7.setImageResource(R.drawable.wioiclient_amy);
			tipOne.setText(R.string.share_amy_1);
			tipTwo.setText(R.string.share_amy_2);
        }else if(BuildConfig.FLAVOR.equals("zhianjia")){
			imageView7.setImageResource(R.drawable.guangdianclient);
			tvTitleName.setText(R.string.shareWioiA);
			tipOne.setText(R.string.shareA4);
			tipTwo.setText(R.string.shareA2);
		}else{
			imageView7.setImageResource(R.drawable.wioiclient);
			tvTitleName.setText(R.string.shareWioi);
			tipOne.setText(R.string.share4);
			tipTwo.setText(R.string.share2);
		}
	}

	/**
	 * Paired ids share one case by falling through, so the phone and website rows behave the same
	 * as their buttons.
	 */
	@Override
    public void onClick(final View v) {
    	switch (v.getId()) {
		case R.id.help://跳转帮助
			Intent helpIntent = new Intent(context,HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.function_introduce_ll:
			Intent intent=new Intent(context, EnjoyboonActivity.class);
			if(BuildConfig.FLAVOR.equals("amy")){
				intent.putExtra("url", "http://docs.vendor.example/help/brand/app_help/index.html");
			}else{
				intent.putExtra("url", Constant.IRWEB +"eshop/app/help?");
			}
			startActivity(intent);
			break;
		case R.id.service_ll:
			intent=new Intent(this, BrowserLoginPreActivity.class);
			if(BuildConfig.FLAVOR.equals("amy")){
				intent.putExtra("url", "http://docs.vendor.example/app_useage/brand/exceptions.html");
			}else{
				intent.putExtra("url", "http://docs.vendor.example/product/exceptions.html");
			}
			startActivity(intent);
			break;
		case R.id.feedback_ll:
			intent = new Intent(context, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.servicetel_btn://拨打电话
		case R.id.ll_tel:
			servicetel();
			break;
		case R.id.web_btn://打开网页
		case R.id.ll_website:
			if(BuildConfig.FLAVOR.equals("amy")){
				openIntent("http://www.partner.example");
			}else{
				openIntent("http://www.vendor.example");
			}
			break;
		case R.id.version_update_ll:
	      // isUpdate is false until the check reports a newer version, also while a check is still
	      // running or after it timed out, so the tap then only shows the no-update toast.
	      if (isUpdate) {
	        apkManager.update();
	      } else {
	        ToastUtil.show(context, R.string.notNeedUpdate,Toast.LENGTH_SHORT);
	      }
			break;
	    case R.id.title_back:
	    	finish();
			break;
		}
    }
  
  	/**
  	 * Shows a confirmation popup with the number; the call starts only when the popup's dial
  	 * button is tapped, and ACTION_CALL places it directly rather than opening the dialer, which
  	 * Android allows only with the CALL_PHONE permission.
  	 */
  	@SuppressLint("InlinedApi") private void servicetel() {
	    if (context != null) {
	      PromptPopUtil.getInstance().showPop(context, getString(R.string.servicetel),
          telNumber, getString(R.string.dialing), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
  		          // 用intent启动拨打电话
  				Intent intent = new Intent();
  				intent.setAction(Intent.ACTION_CALL);
		            intent.setData(Uri.parse("tel:" + telNumber));
		            startActivity(intent);
            }
          });
	    }
  }

	//外部浏览器打开
	private void openIntent(String url) {
	  	Intent intent = new Intent();		
		// 与正常操作相同，开启应用
		intent.setAction(Intent.ACTION_VIEW);
		// 创建URI
		Uri cUri = Uri.parse(url);
		
		intent.setData(cUri);
		startActivity(intent);
	}

    /**
     * Returns the installed versionName, or an empty string when context is null or the package
     * lookup fails, so the label then reads just "V.".
     */
    private String getVersionName() {
	    String version = "";
	    try {
	      if (context != null) {
	        PackageManager packageManager = getPackageManager();
	        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
	        version = packInfo.versionName;
	      }
	    } catch (NameNotFoundException e) {
      }
	    return version;
  }

  private void checkUpdate(){
    	// With no network the check is abandoned before any dialog or timeout is set up, so
    	// isUpdate stays false.
    	if (WifiUtil.checkNet(context) == -1) {
    		ToastUtil.showToast(context, R.string.net_not_connect);
    		LogUtil.e("网络没有连接");
    		return;
    	}
		if (proDialog == null) {
			proDialog = new ProgressDialog(context);
		}
		proDialog.setMessage(getString(R.string.inProcessOfCheckVersionsInfo));
		proDialog.show();
		// Whatever closes the dialog, a result, the back key or onDestroy, this listener clears
		// the three check messages so no stale result or timeout lands afterwards.
		proDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.removeMessages(needUpdatemsg);
				handler.removeMessages(notNeedUpdatemsg);
				handler.removeMessages(checkUpdateTimeOutMsg);
			}
		});
		if(apkManager==null){
			apkManager=new UpdateApkManager(context);
		}
		// Removing any earlier timeout first keeps repeated checks from stacking several timeout
		// messages.
		handler.removeMessages(checkUpdateTimeOutMsg);	    
		handler.sendEmptyMessageDelayed(checkUpdateTimeOutMsg, checkUpdateTimeOut);
		new UpdateThread().start();//开启线程检查更新
  }

  /**
   * Runs apkManager.checkVersion off the UI thread and posts the result back through handler.
   * Looper.prepare gives this thread its own message queue, and loop() runs what the check
   * queued there, then returns.
   */
  private final class UpdateThread extends Thread {

	    public UpdateThread() {
	    }
	    @Override
	    public void run() {
	    	Looper.prepare();
			try {
				LogUtil.d("检查更新的线程");
				// working is false once onDestroy has called stop(), so a thread still starting up
				// then makes no check.
				if(working){
					if (apkManager.checkVersion()) {//检查版本
						handler.removeMessages(needUpdatemsg);
						handler.removeMessages(checkUpdateTimeOutMsg);
						handler.sendEmptyMessage(needUpdatemsg);
					} else {
						handler.removeMessages(checkUpdateTimeOutMsg);
						handler.removeMessages(notNeedUpdatemsg);
						handler.sendEmptyMessage(notNeedUpdatemsg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	Looper.myLooper().quitSafely();
	    	Looper.loop();
	    }
  }
  
	/**
	 * 停止当前的操作
	 */
  private void stop(){
    	// Only ever moves working from true to false; nothing in this class sets it back.
    	if(working){
    		working=false;
    	}
  }

	@Override
	protected int getContentViewID() {
		return R.layout.about_byzj;
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
		// The dialog goes with the screen; its dismiss listener still finds the handler.
		if (proDialog != null) proDialog.dismiss();
		// Clearing every queued message before nulling the handler keeps a pending result or
		// timeout from reaching views of a destroyed screen.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(apkManager!=null){
			apkManager.mFinish();
			apkManager=null;
		}
		stop();
	}
    
    
}
