package cc.miterio.bywl.owl.activity.addevicebyap;

import android.app.Activity;

/**
 * 通过AP方式添加摄像头
 */
public class AddDeviceActivity extends Activity {
}
