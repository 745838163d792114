/*
 * An empty screen, a plain Activity with nothing added.
 */
package cc.miterio.bywioi.cameraGateway.activity;

public class CameraGatewayConfigureStepOneActivity extends android.app.Activity {
}
