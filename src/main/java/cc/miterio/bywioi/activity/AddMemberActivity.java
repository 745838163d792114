/*
 * Screen where the user types a family member's name; a name that passes the checks is passed to
 * LockZTEKeyListActivity for a result.
 */
package cc.miterio.bywioi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.invite.util.Utils;
import cc.miterio.bywioi.mainframe.activity.LockZTEKeyListActivity;
import cc.miterio.bywioi.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 输入家庭成员名字界面
 */
@ContentView(R.layout.activity_add_member)
public class AddMemberActivity extends BaseActivity {
	@ViewInject(R.id.input_new_name)
	private EditText etInput;
	private Context context;
	/**
	 * Request code passed to startActivityForResult when the name is accepted.
	 */
	private static int REQ = 100;

	@Override
	protected Object setLeftId() {
		return R.drawable.title_btn_back;
	}

	@Override
	protected Object setRightId() {
		return "";
	}

	@Override
	protected String setTitle() {
		return getString(R.string.add_member);
	}

	@Override
	public void initView() {
		context = this;
	}

	@Override
	protected void initData() {

	}

	@Event({ R.id.confirm_safety, R.id.title_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_safety:
			// Trimming first means a name of only spaces counts as empty and shows the nick_alert
			// toast.
			String name = etInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToast(context, getString(R.string.nick_alert));
			} else {
				// A name must pass Utils.check and be at most 24 characters after trimming; a
				// 25-character name gets the check_alert toast.
				if (!Utils.check(name) || name.length() > 24) {
					ToastUtil.showToast(context, R.string.check_alert);
				} else {
					Intent intent = new Intent(context,
							LockZTEKeyListActivity.class);
					// type 1 and the trimmed name are the extras LockZTEKeyListActivity receives.
					intent.putExtra("type", 1);
					intent.putExtra("name", name);
					startActivityForResult(intent, REQ);
				}
			}
			break;
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

}
