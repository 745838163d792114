/*
 * Lets the user pick one member of a lock's household and returns the chosen name and id to the
 * caller. The member list is fetched from the server in initData and again on each onResume, so
 * members added through LockZTEEditMemberNameActivity show up on return. Only members with at
 * least one key can be selected. The back arrow and the back key both return the current selection
 * with RESULT_OK.
 */
package cc.miterio.bywioi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.miterio.base.adapter.CommonAdapter;
import cc.miterio.base.adapter.ViewHolder;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.cameraGateway.util.CameraRequestUtil;
import cc.miterio.bywioi.ir.internet.BaseRequestCallBack;
import cc.miterio.bywioi.mainframe.activity.LockZTEEditMemberNameActivity;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;
import cc.miterio.bywioi.register.RegisterErrorUtill;
import cc.miterio.bywioi.util.ToastUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lock_member_list)
public class LockFamilyMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.list)
	private ListView listView; // 成员列表
	private CommonAdapter<MemberModel> adapter;
	private List<MemberModel> memberModelList = new ArrayList<MemberModel>();
	@ViewInject(R.id.ll_list)
	private LinearLayout llList;
	@ViewInject(R.id.ll_empty)
	private LinearLayout llEmpty;
	@ViewInject(R.id.tv_go_add)
	private TextView tvGoAdd;
	@ViewInject(R.id.view)
	private View view;
	private Context context;
	/**
	 * selectName and selectId start from the caller's "name" and "id" extras and are updated by
	 * onItemClick, so backing out without a choice returns the original values.
	 */
	private String selectName = "";
	private String selectId = "";
	private String dId ;
	private String mac;
	private HostSubDevInfo hostSubDevInfo;

	@Override
	protected Object setLeftId() {
		return R.drawable.title_btn_back;
	}

	@Override
	protected void onLeftTitleClick(View v) {
		// Always returns RESULT_OK, even when the selection did not change.
		Intent intent = new Intent();
		intent.putExtra("name", selectName);
		intent.putExtra("id", selectId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected Object setRightId() {
		return R.drawable.icon_ehome_add;
	}

	@Override
	protected void onRightTitleClick(View v) {
		Intent intent = new Intent(context, LockZTEEditMemberNameActivity.class);
		// The right title button and the empty-state link send the same extras to the member
		// editor.
		intent.putExtra("type", 1);
		intent.putExtra("intent", 1);
		intent.putExtra("hostSubDevInfo", hostSubDevInfo);
		startActivity(intent);
	}

	@Override
	protected String setTitle() {
		return getString(R.string.lock_member);
	}

	@Override
	public void initView() {
		context = this;
		// The "hostSubDevInfo" extra is required; its master device uid and MAC address identify
		// the lock for every getMember request.
		hostSubDevInfo=(HostSubDevInfo) getIntent().getSerializableExtra("hostSubDevInfo");
		selectName = getIntent().getStringExtra("name");
		selectId = getIntent().getStringExtra("id");
		dId = hostSubDevInfo.getMasterDevUid();
		mac = hostSubDevInfo.getMacAddr();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestKey();

	}

	@Override
	protected void initData() {
		adapter = new CommonAdapter<MemberModel>(this, memberModelList,
				R.layout.item_lock_member_list) {

			@Override
			protected void convert(ViewHolder viewHolder, MemberModel item,
					final int position) {
				// Reads memberModelList directly; it is the same list that was handed to the
				// adapter.
				MemberModel memberModel = memberModelList.get(position);

				viewHolder.setText(R.id.tv_name, memberModel.getName());
				TextView tvAlert = viewHolder.getView(R.id.tv_alert);
			
				ImageView img = viewHolder.getView(R.id.img_select);
				if (memberModel.isSelect) {
					img.setImageResource(R.drawable.icon_select_s);
				} else {
					img.setImageResource(R.drawable.icon_select_d);
				}

				// Members without a key show an alert text instead of the check mark, matching
				// onItemClick, which ignores them.
				if (memberModel.isHasKey) {
					img.setVisibility(View.VISIBLE);
					tvAlert.setVisibility(View.GONE);
				} else {
					img.setVisibility(View.GONE);
					tvAlert.setVisibility(View.VISIBLE);
				}

			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		requestKey();
	}

	@Event({ R.id.tv_go_add })
	private void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_go_add:
			Intent intent = new Intent(context,
					LockZTEEditMemberNameActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("intent", 1);
			intent.putExtra("hostSubDevInfo", hostSubDevInfo);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MemberModel memberModel = memberModelList.get(position);
		// Clearing every flag before setting one keeps a single selected member; taps on keyless
		// members change nothing.
		if (memberModel.isHasKey) {
			for (int i = 0; i < memberModelList.size(); i++) {
				memberModelList.get(i).setSelect(false);

			}
			memberModelList.get(position).setSelect(true);
			selectName = memberModelList.get(position).getName();
			selectId = memberModelList.get(position).getId();
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns the same result as the back arrow before the key is passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("name", selectName);
			intent.putExtra("id", selectId);
			setResult(RESULT_OK, intent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
	private void requestKey() {
		CameraRequestUtil.getMember(dId,mac, new BaseRequestCallBack<JSONObject>(JSONObject.class) {


			@Override
			public void successCallBack(JSONObject result) {
				int code = result.getIntValue("errorCode");
				if(code==0){
					// The list is rebuilt on every successful response, so repeated calls from
					// onResume do not duplicate members.
					memberModelList.clear();
					JSONObject resultObject = result.getJSONObject("result");

					JSONArray arr = resultObject.getJSONArray("list");
					for (int i = 0; i < arr.size(); i++) {
						MemberModel memberModel =new MemberModel();
						JSONObject jsonObject = (JSONObject)arr.get(i);
						String name=jsonObject.getString("name");
						memberModel.setName(name);
						String id=jsonObject.getString("id");
						memberModel.setId(id);
						// A member counts as having a key when its "pIds" array is non-empty.
						if(jsonObject.getJSONArray("pIds").size()!=0){
							memberModel.setHasKey(true);
						}else {
							memberModel.setHasKey(false);
						}
						// Restores the earlier choice after a refresh; for example, selectId "7"
						// marks the member with id "7" again. A null selectId matches no member.
						if(id.equals(selectId)){
							memberModel.setSelect(true);
						}else {
							memberModel.setSelect(false);
						}

						memberModelList.add(memberModel);

					}
					if (memberModelList.size() > 0) {
						adapter.notifyDataSetChanged();
						llEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);

					} else {
						llEmpty.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						view.setVisibility(View.GONE);
					}
				} else if (code == 1122) {
					RegisterErrorUtill.showPop(context, 1);
				} else if (code == 1123) {
					RegisterErrorUtill.showPop(context, 2);
				} else {
					ToastUtil.showToast(context, getString(R.string.fail));
					llEmpty.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

			}

			@Override
			public void failureCallBack(String result) {

				// A failed request leaves memberModelList as it was but shows the empty view.
				ToastUtil.showToast(context, getString(R.string.oper_timeout));
				llEmpty.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

			}
		});
	}
	/**
	 * Row state for the adapter: isSelect controls the check mark and isHasKey whether the row can
	 * be chosen.
	 */
	private class MemberModel {
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		private String name;
		
		private boolean isSelect;
		private boolean isHasKey;
		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public boolean isHasKey() {
			return isHasKey;
		}

		public void setHasKey(boolean isHasKey) {
			this.isHasKey = isHasKey;
		}

	
	}
}
