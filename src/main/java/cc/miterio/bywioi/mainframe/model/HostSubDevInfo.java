/*
 * Holds one host_sub_dev_info row as HostSubDevInfoDao maps it. It is Serializable, so
 * MainframeControlMoreActivity can receive it as the "hostSubDevInfo" intent extra.
 */
package cc.miterio.bywioi.mainframe.model;

import java.io.Serializable;

/**
 * A sub-device of a main frame.
 */
public class HostSubDevInfo implements Serializable {
    private String masterDevUid;
    private String macAddr;
    /**
     * May be null or blank, in which case SelectAirAdapter shows the name for deviceType instead.
     * MainframeControlMoreActivity replaces it with the trimmed entry.
     */
    private String deviceName;
    private int devAppId;
    private int deviceType;
    private int devPoint;
    /**
     * Together with macAddr and masterDevUid, this forms the key that HostSubDevInfoDao looks up
     * and renames by.
     */
    private int subDevNo;

    public String getMasterDevUid() {
        return masterDevUid;
    }

    public void setMasterDevUid(String masterDevUid) {
        this.masterDevUid = masterDevUid;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDevAppId() {
        return devAppId;
    }

    public void setDevAppId(int devAppId) {
        this.devAppId = devAppId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDevPoint() {
        return devPoint;
    }

    public void setDevPoint(int devPoint) {
        this.devPoint = devPoint;
    }

    public int getSubDevNo() {
        return subDevNo;
    }

    public void setSubDevNo(int subDevNo) {
        this.subDevNo = subDevNo;
    }
}
