package cc.miterio.bywioi.cameraGateway.util;

import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.ir.internet.BaseRequestCallBack;
import cc.miterio.bywioi.ir.internet.HttpRequest;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;

/**
 * Cloud requests: the ads and a lock's members, and the parameters every request starts with.
 */
public class CameraRequestUtil {

    /** 广告列表 */
    public static void advert(BaseRequestCallBack<JSONObject> callBack) {
        RequestParams params = tokenParams();
        params.addQueryStringParameter("uId", MicroSmartApplication.getInstance().getU_id());
        HttpRequest.getInstance().sendPostRequest(callBack, Constant.NEWWEB + Constant.ADVERT, params);
    }

    /** 门锁成员 */
    public static void getMember(String dId, String mac, BaseRequestCallBack<JSONObject> callBack) {
        RequestParams params = tokenParams();
        params.addQueryStringParameter("dId", dId);
        params.addQueryStringParameter("mac", mac);
        HttpRequest.getInstance().sendPostRequest(callBack, Constant.NEWWEB + Constant.LOCK_MEMBER, params);
    }

    /** appId and the session's access token, as every cloud request sends them. */
    public static RequestParams tokenParams() {
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("appId", Constant.APPID);
        params.addQueryStringParameter("accessToken", MicroSmartApplication.getInstance().getAccessToken(2));
        return params;
    }
}
