/*
 * A settings screen that shows the total cache size from DataCleanManager and, once the user
 * confirms, clears the cache. After clearing, it sets the label to "0KB" rather than measuring
 * again. The confirm dialog is built by two static helpers that take any Context. On destroy the
 * activity is finished through AppManager.
 */
package cc.miterio.bywioi.mainframe.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.activity.BaseActivity;
import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.util.DataCleanManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.clearcache)
public class ClearcacheActivity extends BaseActivity {
	@ViewInject(R.id.clear)
	private LinearLayout clear;
	@ViewInject(R.id.cache)
	private TextView cache;
	/** 上下文引用 */
	private Context context;
	private final int CLEAN_SUC = 1001;
	private final int CLEAN_FAIL = 1002;

	/**
	 * 左边按钮图片的id
	 */
	@Override
	protected Object setLeftId() {
		return R.drawable.newback_head;
	}

	/**
	 * 右边按钮图片的id
	 */
	@Override
	protected Object setRightId() {
		return "";
	}

	/**
	 * 标题栏(中间文字)的内容
	 */
	@Override
	protected String setTitle() {
		return getString(R.string.setting);
	}

	@Override
	public void initView() {
		context = this;
		try {
			// Any failure while measuring is only printed, and the label keeps the text from its
			// layout.
			cache.setText(DataCleanManager.getTotalCacheSize(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {

	}

	/********** 事件点击处理 ***********/
	@Event(value = { R.id.clear })
	private void onClick(View v) {
		switch (v.getId()) {
		/**清空缓存*/
		case R.id.clear:
			onClickCleanCache();
			break;
		default:
			break;
		}
	}

	/**
	 * 清空缓存事件
	 */
	private void onClickCleanCache() {
		getConfirmDialog(context,"是否清空缓存?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DataCleanManager.clearAllCache(context);
				// The label is set directly after clearing; the size is not read again.
				cache.setText("0KB");
			}
		}).show();
	}

	/**
	 * 确定取消控件dialog
	 */
	public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		// Html.fromHtml lets the message carry markup. The positive button runs the given
		// listener.
		AlertDialog.Builder builder = ClearcacheActivity.getDialog(context);
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton("确定", listener);
		// With a null listener, cancel just closes the dialog and nothing is cleared.
		builder.setNegativeButton("取消", null);
		return builder;
	}


	public static AlertDialog.Builder getDialog(Context context) {
		return new AlertDialog.Builder(context);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
