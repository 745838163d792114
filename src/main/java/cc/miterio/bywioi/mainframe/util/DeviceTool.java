/*
 * Maps a numeric device type code to the string resource id of its display name. Any code without
 * a case falls back to a generic device name.
 */
package cc.miterio.bywioi.mainframe.util;

import cc.miterio.bywioi.R;

public class DeviceTool {

    /** 设备类型 -> 名称的字符串 id */
    public static int getName(int type) {
        // For example, getName(34) returns R.string.curtain, while getName(35) matches no case and
        // returns R.string.screens_device. The cases are not sorted. A new type needs its own
        // case, and a repeated case label would not compile.
        switch (type) {
            case 103: return R.string.add_devices_capatity_door_lock;
            case 104: return R.string.add_devices_zx_door_lock;
            case 41: return R.string.add_devices_body_infared_sensor;
            case 40: return R.string.add_devices_door_window_sensor;
            case 18: return R.string.sensor_smoke;
            case 42: return R.string.sensor_gas;
            case 45: return R.string.add_devices_air;
            case 46: return R.string.add_devices_water_logging_sensor;
            case 60: return R.string.add_devices_jinji_button_sensor;
            case 37: return R.string.add_devices_humiture_controller;
            case 3: return R.string.add_deivces_touch_switch;
            case 101: return R.string.add_devices_wall_socket;
            case 100: return R.string.add_devices_socket;
            case 26: return R.string.add_devices_cloud_remote;
            case 32: return R.string.add_devices_RGB;
            case 34: return R.string.curtain;
            case 70: return R.string.jixie;
            case 10: return R.string.relayBox;
            case 105: return R.string.smart_scene;
            case 16711937: return R.string.bkMusic;
            case 304: return R.string.screens_air_out_unit;
            default: return R.string.screens_device;
        }
    }
}
