package cc.miterio.bywioi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cc.miterio.base.utils.ThreadUtils;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.core.GatewayDeviceSynchronizationManage;
import cc.miterio.bywioi.mainframe.dao.FamilyInfoDao;
import cc.miterio.bywioi.mainframe.model.FamilyInfo;
import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;
import cc.miterio.bywioi.wifioutlet.dao.WifiDevicesDao;
import cc.miterio.wioi.sdk.CmdListenerManage;

import java.util.List;

/**
 * 设备: the device tab. It holds the steward list in a container of its own view; support r7 has
 * no child fragment manager, so the list is added through the activity's.
 */
public class EHomeFragment2 extends Fragment {
    private StewardListFragment stewardListFragment;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        view.setId(R.id.steward_container);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();
        if (stewardListFragment == null) {
            stewardListFragment = new StewardListFragment();
            stewardListFragment.setParentFragment(this);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.steward_container, stewardListFragment).commit();
        }
    }

    /**
     * Makes the family at this order current, in the order MainActivity counts them: nameless
     * families get the E_home label, and the user's own non-default families move to the front.
     */
    public void changeFamily(int order) {
        MicroSmartApplication application = MicroSmartApplication.getInstance();
        List<FamilyInfo> familyInfos = new FamilyInfoDao(context).selFamilyInfo();
        for (int i = 0; i < familyInfos.size(); i++) {
            FamilyInfo familyInfo = familyInfos.get(i);
            if (TextUtils.isEmpty(familyInfo.getFamilyName())) {
                familyInfo.setFamilyName(getString(R.string.E_home));
            }
            if (familyInfo.getIsDefault() == 0 && familyInfo.getAdministrator().equals(application.getU_id())) {
                familyInfos.remove(i);
                familyInfos.add(0, familyInfo);
            }
        }
        FamilyInfo familyInfo = familyInfos.get(order);
        application.setFamilyOrder(order);
        application.setFamilyUid(familyInfo.getFamilyUid());
        application.setFamilyName(familyInfo.getFamilyName());
        CmdListenerManage.getInstance().onChangeFamily(familyInfo.getFamilyUid());
    }

    /** Reads table t2 of the current family's main frames into the database, then ends the refresh. */
    public void readStewardFrameTable() {
        final List<WifiDevices> mainFrames = new WifiDevicesDao(context)
                .selAllMainFramesByFamilyUid(MicroSmartApplication.getInstance().getFamilyUid());
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                for (WifiDevices mainFrame : mainFrames) {
                    new GatewayDeviceSynchronizationManage(context, mainFrame.getUid(), true).beginDeviceSync();
                }
                stewardListFragment.stopRefreshing();
            }
        });
    }

    /** Told when another family becomes current. */
    public interface FamilyChange {
        void onChangeFamily(String familyUid);
    }
}
