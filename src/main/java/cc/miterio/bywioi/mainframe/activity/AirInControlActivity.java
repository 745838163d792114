/*
 * A control screen whose moving part is a needle turned to an angle worked out from a value
 * clamped to 16–30. initView takes the display width, derives columnWidth, and sets a sixth of it
 * as the inner margins of the heat and dry rows. initData turns the needle to 30 and reads the
 * device record from the launching Intent. fromProgress keeps the needle's last angle between
 * setPointLocation calls, so each turn starts where the previous one stopped.
 */
package cc.miterio.bywioi.mainframe.activity;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.activity.BaseActivity;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;

import com.jsyh.onlineshopping.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_air_in)
public class AirInControlActivity extends BaseActivity{
	
	@ViewInject(R.id.imgwind)
	private ImageView imgwind;
	@ViewInject(R.id.tvWind)
	private TextView tvWind;
	@ViewInject(R.id.tvDry)
	private TextView tvDry;
	@ViewInject(R.id.tvHot)
	private TextView tvHot;
	@ViewInject(R.id.tvCold)
	private TextView tvCold;
	@ViewInject(R.id.imgDry)
	private ImageView imgDry;
	@ViewInject(R.id.imgCold)
	private ImageView imgCold;
	@ViewInject(R.id.imgHot)
	private ImageView imgHot;
	@ViewInject(R.id.tvConfirm)
	private TextView tvConfirm;
	@ViewInject(R.id.imgLow)
	private ImageView imgLow;
	@ViewInject(R.id.imgMiddle)
	private ImageView imgMiddle;
	@ViewInject(R.id.imgHigh)
	private ImageView imgHigh;
	
	@ViewInject(R.id.tvLow)
	private TextView tvLow;
	@ViewInject(R.id.tvMiddle)
	private TextView tvMiddle;
	@ViewInject(R.id.tvHigh)
	private TextView tvHigh;
	@ViewInject(R.id.tvTem)
	private TextView tvTem;
	@ViewInject(R.id.tvTemB)
	private TextView tvTemB;
	@ViewInject(R.id.activity_sensor_point)
	private ImageView point;
	
	@ViewInject(R.id.ll_heat)
	private LinearLayout llHeat;
	@ViewInject(R.id.ll_dry)
	private LinearLayout llDry;
	/**顺时针旋转  起始角度*/  
	private float fromProgress = 0;  
	/**顺时针旋转  结束角度*/  
	private float toProgress;

	/**
	 * A third and two thirds of columnWidth, using integer division; with a columnWidth of 75 they
	 * are 25 and 50.
	 */
	private int oneThirdWidth;
	private int twoThirdsWidth;
	private HostSubDevInfo hostSubDevInfo;
	private int columnWidth;
	private int width;
	
	private Context context;
	@Override
	protected Object setLeftId() {
		return R.drawable.title_btn_back;
	}
	
	@Override
	protected Object setRightId() {
		/**编辑*/
		return R.drawable.air_edit;
	}
	
	@Override
	protected void onRightTitleClick(View v) {
		super.onRightTitleClick(v);
		
	}

	@Override
	protected String setTitle() {
		return "";
	}
	
	@Override
	public void initView() {
		context = this;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		width = d.getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Subtracts one dip2px result from the width, splits the rest in four and subtracts a
		// second one: if width is 1080 and the calls return 180 and 150, this gives 900 / 4 − 150
		// = 75.
		columnWidth = (width - Utils.dip2px(context, 60) )/ 4
				- Utils.dip2px(context, 50);
		oneThirdWidth = columnWidth / 3;
		twoThirdsWidth = columnWidth * 2 / 3;
		
		LinearLayout.LayoutParams paramsHeat = (LinearLayout.LayoutParams) llHeat
				.getLayoutParams();
		// With integer division a columnWidth of 75 gives a 12-pixel right margin here, and the
		// dry row below gets the same left margin.
		paramsHeat.setMargins(0, 0, columnWidth / 6, 0);
		llHeat.setLayoutParams(paramsHeat);
		
		LinearLayout.LayoutParams paramsDry = (LinearLayout.LayoutParams) llDry
				.getLayoutParams();
		paramsDry.setMargins(columnWidth / 6, 0, 0, 0);
		llDry.setLayoutParams(paramsDry);

	}

	@Override
	protected void initData() {
		setPointLocation(30);
		// AirOutControlActivity.onItemClick sends this record under the same key.
		hostSubDevInfo = (HostSubDevInfo) getIntent().getSerializableExtra("hostSubDevInfo");
		
	}
/********** 点击事件 *************/
@Event(value={R.id.title_back,R.id.tvConfirm})
private void onClick(View v){
	switch(v.getId()){
	/**返回*/
	case R.id.title_back:
		finish();
		break;
	default:
		break;
	}
}

	/**
	 * Clamping first means out-of-range input pins the needle to an end of its sweep instead of
	 * turning it past that end.
	 */
	private void setPointLocation(int progress) {
		if (progress > 30) {
			progress = 30;
		}
		if (progress < 16) {
			progress = 16;
		}
		/** 温度换算为指针旋转角度 */
		toProgress = (progress - 27.6f) / 0.05185185f;

		RotateAnimation animation = null;
		if (progress == 0) {
			animation = new RotateAnimation(fromProgress, toProgress,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		} else {
			animation = new RotateAnimation(fromProgress, toProgress,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		}

		animation.setDuration(4000);
		// This holds the needle at toProgress after the 4-second turn. Without it, the view would
		// snap back to its unrotated drawing.
		animation.setFillAfter(true);
		point.startAnimation(animation);

		// The next call animates from here, and the first one starts from 0, the unrotated
		// position.
		fromProgress = toProgress;

	}
}
