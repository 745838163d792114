/*
 * Shows a list of steward records loaded through HostStewardInfoDao, with pull-to-refresh, a
 * two-button swipe menu (rename, delete) on each row, and an empty-state layout shown instead of
 * the list when there are no rows. Flipping a row's switch sends a "Mod" t2 table write through
 * MainFrameTableWriteAction, and the reply arrives in tableWrite; deleting sends a p4 device
 * property command through DevicePropertyAction, and the reply arrives in devicePropertyP4. The
 * fields action, index, deleteSteward and deleteMasterDevUid carry the pending operation and row
 * from the request to its callback, so each request's state is overwritten by the next one. On
 * success the local tables are updated or pruned, the list is reloaded and list versus empty-state
 * visibility is recomputed. Pull-to-refresh asks the parent EHomeFragment2 to re-read the steward
 * table, and DeviceStatusEvent sync or status events end in upd(), which reloads and stops the
 * spinners.
 */
package cc.miterio.bywioi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.miterio.base.event.EventHelper;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.ir.util.PhoneTool;
import cc.miterio.bywioi.mainframe.activity.StewardAddRuleActivity;
import cc.miterio.bywioi.mainframe.activity.StewardReNameActivity;
import cc.miterio.bywioi.mainframe.activity.StewardTipActivity;
import cc.miterio.bywioi.mainframe.adapter.StewardListAdapter;
import cc.miterio.bywioi.mainframe.dao.HostLimitInfoDao;
import cc.miterio.bywioi.mainframe.dao.HostStewardInfoDao;
import cc.miterio.bywioi.mainframe.dao.HostTriggerInfoDao;
import cc.miterio.bywioi.mainframe.dao.MissionInfoDao;
import cc.miterio.bywioi.mainframe.model.HostStewardInfo;
import cc.miterio.bywioi.mainframe.model.MainframeInfo;
import cc.miterio.bywioi.mainframe.view.MySwipeRefreshLayout;
import cc.miterio.bywioi.util.MyDialog;
import cc.miterio.bywioi.util.ToastUtil;
import cc.miterio.bywioi.view.slidemenulistview.PullToRefreshSwipeMenuListView;
import cc.miterio.bywioi.view.slidemenulistview.SwipeMenu;
import cc.miterio.bywioi.view.slidemenulistview.SwipeMenuCreator;
import cc.miterio.bywioi.view.slidemenulistview.SwipeMenuItem;
import cc.miterio.bywioi.view.slidemenulistview.SwipeMenuListView;
import cc.miterio.bywioi.wifioutlet.dao.WifiDevicesDao;
import cc.miterio.bywl.owl.event.DeviceStatusEvent;
import cc.miterio.wioi.sdk.CmdListenerManage;
import cc.miterio.wioi.sdk.CmdManager;
import cc.miterio.wioi.sdk.DateUtil;
import cc.miterio.wioi.sdk.DevicePropertyAction;
import cc.miterio.wioi.sdk.MainFrameTableWriteAction;

import com.cmad.swipe.SwipeRefreshLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:显示管家列表
 */

public class StewardListFragment extends Fragment implements MainFrameTableWriteAction.onTableWrite, EHomeFragment2.FamilyChange, DevicePropertyAction.onDeviceProperty {
    private Context context;

    private SwipeMenuCreator creator;
    private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
    /**
     * Public so the hosting code can reach the swipe list; onSwipeStart and onResume read its
     * mTouchView to close an open row menu.
     */
    public SwipeMenuListView lv_steward;
    private StewardListAdapter adapter;
    private HostStewardInfoDao dao;
    /**
     * Rows currently shown; replaced on every reload and handed to the adapter with setData, and
     * indexed by the index field in the callbacks.
     */
    private List<HostStewardInfo> stewardInfos;
    private HostTriggerInfoDao hostTriggerInfoDao;
    private HostLimitInfoDao hostLimitInfoDao;
    private MissionInfoDao missionInfoDao;

    private TextView tv_add_steward;
    private WifiDevicesDao wifiDevicesDao;
    private MainFrameTableWriteAction writeAction;
    private List<MainframeInfo> mainframeInfos = new ArrayList<>();
    private Dialog progDialog;
    private DevicePropertyAction devicePropertyAction;
    /**
     * Steward number captured when a delete is requested, used after a successful reply to delete
     * that steward's triggers, limits and missions.
     */
    private int deleteSteward;
    /**
     * Master device uid of the steward being deleted; devicePropertyP4 ignores replies from any
     * other uid and also uses it as the key for the child-table deletes.
     */
    private String deleteMasterDevUid;
    private RelativeLayout rl_no_steward;
    private MySwipeRefreshLayout refresh;
    /**
     * Set by setParentFragment; while null, pull-to-refresh cannot reload and only stops its
     * spinner.
     */
    private EHomeFragment2 mParentFragment;
    /**
     * action is 0 for a pending switch toggle and 1 for a pending delete; index is the
     * stewardInfos position that the callback acts on.
     */
    private int action, index;
    private View mRootView;
    /**
     * Handler created with no explicit Looper, so it runs on the looper of the thread that
     * constructs the fragment; the write and property callbacks use it to show failure toasts and
     * end refresh indicators on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(StewardListFragment.this.handler == null){
                return ;
            }
            switch (msg.what) {
                // what 1 shows the operation-failed toast and what 2 ends whichever refresh
                // indicator is active; other codes do nothing.
                case 1:
                    ToastUtil.showToast(context, R.string.oper_fail);
                    break;
                case 2:
                    if (mPullToRefreshSwipeMenuListView != null&&mPullToRefreshSwipeMenuListView.isRefreshing()) {
                        mPullToRefreshSwipeMenuListView.onRefreshComplete();
                    }
                    if(refresh!=null&&refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with an inflater cloned onto the hosting activity, so the layout is built with
        // the activity's context and theme.
        mRootView = inflater.cloneInContext(getActivity()).inflate(R.layout.layout_steward_list_fragment,container,false);
        // Registers for bus events handled by onEvent; onDestroy unregisters, so each onCreateView
        // without a matching onDestroy would register again.
        EventHelper.registerEvent(this);
        initView();
        return mRootView;
    }

    /**
     * 实例化dao
     */
    private void initView() {
        // initView runs on every onCreateView, so all daos and both command actions are rebuilt
        // against the current activity.
        context = getActivity();
        dao = new HostStewardInfoDao(context);
        hostTriggerInfoDao = new HostTriggerInfoDao(context);
        hostLimitInfoDao = new HostLimitInfoDao(context);
        missionInfoDao = new MissionInfoDao(context);
        // A view made again replaces the actions of the one before, which are finished first.
        if (writeAction != null) writeAction.mFinish();
        writeAction = new MainFrameTableWriteAction(context);
        writeAction.setTableWrite(this);
        wifiDevicesDao = new WifiDevicesDao(context);
        progDialog = MyDialog.getMyDialog(context);
        if (devicePropertyAction != null) devicePropertyAction.mFinish();
        devicePropertyAction = new DevicePropertyAction(context);
        devicePropertyAction.setDeviceProperty(this);
        // Adds this fragment as a command listener; onDestroy removes it with removeFcListener.
        CmdListenerManage.getInstance().addFcListener(this);
        initLayout();

    }

    /**
     * Ends both refresh indicators by queuing message 2, used when no parent fragment is set so a
     * pull does not spin indefinitely.
     */
    public void stopRefreshing() {
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }
    private void initLayout() {
        tv_add_steward = (TextView) mRootView.findViewById(R.id.tv_add_steward);
        tv_add_steward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到tipActivity界面
                Intent intent = new Intent(context, StewardTipActivity.class);
                startActivity(intent);
            }
        });
        refresh = (MySwipeRefreshLayout) mRootView.findViewById(R.id.refresh);
        rl_no_steward = (RelativeLayout) mRootView.findViewById(R.id.rl_no_steward);
        // The swipe refresh layout wraps the empty-state view, so an empty list can still be
        // pulled to refresh.
        refresh.hideColorProgressBar();
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mParentFragment != null) {
                    mParentFragment.readStewardFrameTable();
                } else {
                    stopRefreshing();
                }
            }
        });
        refresh.setContentView(rl_no_steward);

        /**
         * 下拉刷新、左滑菜单的ListView
         */
        mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) mRootView.findViewById(R.id.pull_refresh_scrollview);
        mPullToRefreshSwipeMenuListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                if (mParentFragment != null) {
                    mParentFragment.readStewardFrameTable();
                } else {
                    stopRefreshing();
                }
            }
        });
        mPullToRefreshSwipeMenuListView.setShowIndicator(false);
        lv_steward = mPullToRefreshSwipeMenuListView.getRefreshableView();
        lv_steward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from stewardInfos, so position 3 opens
                // stewardInfos.get(2); the size check keeps position - 1 below the number of rows.
                if (stewardInfos.size() > position - 1) {
                    HostStewardInfo hostStewardInfo = stewardInfos.get(position - 1);

                    Intent intent = new Intent(getActivity(), StewardAddRuleActivity.class);
                    intent.putExtra("stewardNo", hostStewardInfo.getStewardNo());
                    intent.putExtra("name", hostStewardInfo.getStewardName());
                    intent.putExtra("onoff", hostStewardInfo.getStewardStatus());
                    // editType 1 opens the rule screen for an existing steward, with the steward's
                    // number, name, switch state, master uid and condition relation passed as
                    // extras.
                    intent.putExtra("editType", 1);
                    intent.putExtra("masterDevUid", hostStewardInfo.getMasterDevUid());
                    intent.putExtra("conditRelate", hostStewardInfo.getConditRelate());
                    intent.putExtra("hostStewardInfo", hostStewardInfo);
                    // Started for a result; onActivityResult reloads the list whenever it returns
                    // RESULT_OK.
                    startActivityForResult(intent, 0);
                }
            }
        });

        /**
         * 抽出item的分辨率设置相同大小的item
         */
        int phoneWith = PhoneTool.obtainResolution(context)[0];
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Rename is added first and delete second, so they arrive in onMenuItemClick as
                // index 0 and index 1; reordering these calls swaps their actions.
                SwipeMenuItem renameItem = new SwipeMenuItem(context);
                renameItem.setTitle(getString(R.string.editname));
                renameItem.setTitleColor(getResources().getColor(R.color.white));
                renameItem.setTitleSize(16);
                renameItem.setBackground(R.color.orange);
                // set item width
                renameItem.setWidth(phoneWith / 5);
                // add to menu
                menu.addMenuItem(renameItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(16);
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(phoneWith / 5);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        lv_steward.setMenuCreator(creator);
        lv_steward.setOnMenuItemClickListener(onMenuItemClickListener);
        lv_steward.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // When a new swipe starts, any row menu left open is closed so only one row shows
                // its buttons.
                if (null != lv_steward.mTouchView) {
                    if (lv_steward.mTouchView.isOpen()) {
                        lv_steward.mTouchView.smoothCloseMenu();
                    }
                }
                if (null != lv_steward.mTouchView) {
                    if (lv_steward.mTouchView.isOpen()) {
                        lv_steward.mTouchView.smoothCloseMenu();
                    }
                }
            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });

        // Initial load; a non-empty list shows the swipe list and hides the empty-state layout, an
        // empty one does the reverse.
        stewardInfos = dao.selHostStewardInfoByFamilyUid();
        adapter = new StewardListAdapter(context, stewardInfos);
        lv_steward.setAdapter(adapter);
        if (stewardInfos.size() != 0) {
            refresh.setVisibility(View.GONE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.VISIBLE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
        }


        adapter.setOnSwitchChangeListener(new StewardListAdapter.OnSwitchChangeListener() {
            @Override
            public void onSwitch(int position) {
                //切换管家开关状态
                index = position;
                onswitch(position);
            }
        });
    }

    /**
     * Called by the parent so pull-to-refresh can ask it to re-read the steward table.
     */
    public void setParentFragment(EHomeFragment2 parentFragment) {
        mParentFragment = parentFragment;
    }

    /**
     * 改变状态
     *
     * @param position
     */
    private void onswitch(int position) {
        // Builds a t2 "Mod" record that carries the steward with its switch inverted and sends it
        // to the steward's master device; the local row changes only when tableWrite reports
        // success.
        try {
            // Marks the pending operation as a toggle so tableWrite takes the status-flip branch.
            action = 0;
            String timeStmap = DateUtil.getTimeStamp();
            HostStewardInfo info = stewardInfos.get(position);
            JSONObject map = new JSONObject();
            map.put("N", "10");
            // Record fields 1 to 5 are steward number, name, condition relation, new status and
            // timestamp, and N is "10".
            map.put("1", info.getStewardNo());
            map.put("2", info.getStewardName());
            map.put("3", info.getConditRelate());
            // Status 0 is sent as 1, and any other status is sent as 0, so a status of 2 would
            // also become 0.
            if (info.getStewardStatus() == 0) {
                map.put("4", 1);
            } else {
                map.put("4", 0);
            }
            // The same timestamp goes into the record, the envelope and the tableWrite call.
            map.put("5", timeStmap);
            JSONArray data = new JSONArray();
            data.put(map);
            JSONObject obj = new JSONObject();
            obj.put("Timestamp", timeStmap);
            obj.put("O", "Mod");
            obj.put("Data", data);

            String command = CmdManager.deviceProperty("t2", obj.toString());
            // The command goes to the steward's master device uid; JSON or encoding failures are
            // only printed, and no reply follows for them.
            writeAction.tableWrite(info.getMasterDevUid(), "t2", timeStmap, command);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 管家开关状态切换及删除的回调方法
     *
     * @param event
     * @param uid
     * @param result
     */
    @Override
    public void tableWrite(int event, String uid, JSONObject result) {
        // Handles replies for both toggle and delete; failures toast only when the result is null
        // or event is not 0, while a reply with S other than 0 changes nothing and shows nothing.
        MyDialog.dismiss(progDialog);
        if (result != null) {
            if (event == 0) {
                // action chooses which pending request this reply answers; with action 0 the row
                // at index has its status flipped (0 to 1, otherwise to 0) and is saved before the
                // list is reloaded.
                if (action == 0){
                    try {
                        int status = result.getInt("S");
                        if (status == 0) {
                            if (stewardInfos.get(index).getStewardStatus() == 0) {
                                stewardInfos.get(index).setStewardStatus(1);
                            } else {
                                stewardInfos.get(index).setStewardStatus(0);
                            }
                            dao.updateStewardInfo(stewardInfos.get(index));
                            // View.post runs the reload and visibility change on the UI thread,
                            // since this callback may arrive on another thread.
                            lv_steward.post(new Runnable() {
                                @Override
                                public void run() {
                                    stewardInfos = dao.selHostStewardInfoByFamilyUid();
                                    adapter.setData(stewardInfos);
                                    if (stewardInfos.size() != 0) {
                                        refresh.setVisibility(View.GONE);
                                        mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
                                    } else {
                                        refresh.setVisibility(View.VISIBLE);
                                        mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (action == 1){
                    try {
                        int status = result.getInt("S");
                        if(status==0){
                            // On success the steward row is removed and then its triggers, limits
                            // and missions keyed by deleteSteward and deleteMasterDevUid, before
                            // the list is re-read.
                            dao.deleteHostStewardInfo(stewardInfos.get(index));
                            hostTriggerInfoDao.deleteHostTriggerInfoBySteward(deleteSteward, deleteMasterDevUid);
                            hostLimitInfoDao.deleteHostLimitInfoBySteward(deleteSteward, deleteMasterDevUid);
                            missionInfoDao.deleteMissionInfoBySteward(deleteSteward,deleteMasterDevUid);
                            stewardInfos = dao.selHostStewardInfoByFamilyUid();
                            lv_steward.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setData(stewardInfos);
                                    if (stewardInfos.size() != 0) {
                                        refresh.setVisibility(View.GONE);
                                        mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
                                    } else {
                                        refresh.setVisibility(View.VISIBLE);
                                        mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // A non-zero event counts as failure and shows the toast through the handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only the result code decides whether to reload.
        if(resultCode == Activity.RESULT_OK){
            refreshDBStewardInfo();
        }
    }

    /**
     * Public reload of the list and empty-state visibility from the dao, without touching refresh
     * indicators.
     */
    public void refreshDBStewardInfo() {
        stewardInfos = dao.selHostStewardInfoByFamilyUid();
        adapter.setData(stewardInfos);
        if (stewardInfos.size() != 0) {
            refresh.setVisibility(View.GONE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.VISIBLE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
        }
    }


    /**
     * Reload used after sync and status events; unlike refreshDBStewardInfo it also ends both
     * refresh indicators, and if no adapter exists it builds one and attaches the switch listener.
     */
    public void upd() {
        stewardInfos = dao.selHostStewardInfoByFamilyUid();
        if (adapter == null) {
            adapter = new StewardListAdapter(getActivity(), stewardInfos);
            adapter.setOnSwitchChangeListener(new StewardListAdapter.OnSwitchChangeListener() {
                @Override
                public void onSwitch(int position) {
                    //切换管家开关状态
                    index = position;
                    onswitch(position);
                }
            });

            // The new adapter is attached only in this branch; with an existing adapter setData
            // swaps its rows.
            lv_steward.setAdapter(adapter);

        } else {
            adapter.setData(stewardInfos);
        }
        if (stewardInfos.size() != 0) {
            refresh.setVisibility(View.GONE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.VISIBLE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
        }
        // Stopping the spinners here is what ends a pull started through the parent's
        // readStewardFrameTable once the resulting event arrives.
        if (mPullToRefreshSwipeMenuListView != null&&mPullToRefreshSwipeMenuListView.isRefreshing()) {
            mPullToRefreshSwipeMenuListView.onRefreshComplete();
        }
        if(refresh!=null&&refresh.isRefreshing()){
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果左滑展开着则回到默认状态
        if (lv_steward.mTouchView != null) {
            lv_steward.mTouchView.smoothCloseMenu();
        }
        stewardInfos = dao.selHostStewardInfoByFamilyUid();
        if (adapter == null) {
            adapter = new StewardListAdapter(context, stewardInfos);
            lv_steward.setAdapter(adapter);
        } else {
            adapter.setData(stewardInfos);
        }
        if (stewardInfos.size() != 0) {
            refresh.setVisibility(View.GONE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.VISIBLE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
        }
    }

    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            if (index == 0) {
                //编辑名称
                Intent intent = new Intent(context, StewardReNameActivity.class);
                // Rename passes the whole record to StewardReNameActivity with plain
                // startActivity; the list picks up the new name when onResume reloads.
                intent.putExtra("hostStewardInfo", stewardInfos.get(position));
                startActivity(intent);

            }
            if (index == 1) {
                try {
                    // Records a pending delete and the steward's number and master uid before
                    // sending, since devicePropertyP4 needs all of them after the reply.
                    action = 1;
                    StewardListFragment.this.index = position;
                    HostStewardInfo hostStewardInfo = stewardInfos.get(position);
                    deleteSteward = hostStewardInfo.getStewardNo();
                    deleteMasterDevUid = hostStewardInfo.getMasterDevUid();
                    JSONArray records = new JSONArray();
                    JSONObject root = new JSONObject();
                    JSONObject deviceAttrObject = new JSONObject();
                    // The p4 payload is Z with a set to 2 and b set to the steward number, plus a
                    // timestamp, sent to the steward's master device.
                    deviceAttrObject.put("a", 2);
                    deviceAttrObject.put("b", deleteSteward);
                    root.put("Z", deviceAttrObject);
                    String timeStmap = DateUtil.getTimeStamp();
                    root.put("Timestamp", timeStmap);
                    String command = CmdManager.deviceProperty("p4", root.toString());
                    devicePropertyAction.deviceProperty(deleteMasterDevUid,"p4", timeStmap, command);
                    // The progress dialog is shown after the command is handed off and dismissed
                    // by whichever callback answers.
                    MyDialog.show(context,progDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        EventHelper.unregisterEvent(this);
        mParentFragment = null;
        if (writeAction != null) {
            writeAction.mFinish();
            writeAction = null;
        }
        if(devicePropertyAction!=null){
            devicePropertyAction.mFinish();
            devicePropertyAction = null;
        }
        CmdListenerManage.getInstance().removeFcListener(this);
        super.onDestroy();
    }

    @Override
    public void onChangeFamily(String familyUid) {
        stewardInfos = dao.selHostStewardInfoByFamilyUid();
        adapter.setData(stewardInfos);
        if (stewardInfos.size() != 0) {
            refresh.setVisibility(View.GONE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.VISIBLE);
            mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void devicePropertySet(int event, String uid, JSONObject result) {

    }

    @Override
    public void devicePropertyP4(int event, String uid, JSONObject result) {
        MyDialog.dismiss(progDialog);
        // A result without a Status key only dismisses the dialog and shows no message.
        if(result!=null&&uid.equals(deleteMasterDevUid)){
            boolean has = result.has("Status");
            try{
                if(has){
                    int status = result.getInt("Status");
                    if(status==0){
                        if(action==1){
                            dao.deleteHostStewardInfo(stewardInfos.get(index));
                            hostTriggerInfoDao.deleteHostTriggerInfoBySteward(deleteSteward, deleteMasterDevUid);
                            hostLimitInfoDao.deleteHostLimitInfoBySteward(deleteSteward, deleteMasterDevUid);
                            missionInfoDao.deleteMissionInfoBySteward(deleteSteward,deleteMasterDevUid);
                            stewardInfos = dao.selHostStewardInfoByFamilyUid();
                            lv_steward.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setData(stewardInfos);
                                    if (stewardInfos.size() != 0) {
                                        refresh.setVisibility(View.GONE);
                                        mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
                                    } else {
                                        refresh.setVisibility(View.VISIBLE);
                                        mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // Clearing action stops a later reply from being taken as another
                            // delete.
                            action = 0;
                            return ;
                        }
                    }
                    // Reached when Status is non-zero or no delete is pending, and shows the
                    // failure toast.
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(action==1){
            handler.sendEmptyMessage(1);
            action = 0;
        }
    }

    @Override
    public void devicePropertyGet(int event, String uid, JSONObject result) {

    }

    @Subscribe
    public void onEvent(DeviceStatusEvent event) {
        if (event.getEventType() == DeviceStatusEvent.EventType.TYPE_SYNC_FINISH) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    upd();
                }
            });

        }
        if (event.getEventType() == DeviceStatusEvent.EventType.TYPE_STATUS_CHANGE) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    upd();
                }
            });

        }
    }
}
