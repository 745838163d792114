/*
 * Groups five single-method callback interfaces, each of which CmdListenerManage keeps a list of;
 * a lambda can implement any of them.
 */
package cc.miterio.wioi.sdk;

import org.json.JSONObject;

/**
 * 网关客户端通知的各类监听
 */
public interface ICmdListener {

    interface RefreshTokenListener {
        void onRefreshTokenFinish();
    }

    interface UserDeviceSyncFinishListener {
        void onDeviceSyncFinish();
    }

    interface DPautoListener {
        void onAutoDeviceProperty(String uid, JSONObject obj);
    }

    interface AccountExit {
        void accountExit(int type);
    }

    interface WelfareChange {
        void refrshWelfareState();
    }
}
