package cc.miterio.bywioi.mainframe.model;

/**
 * A sub-device as listed by type.
 */
public class DeviceTypeEntity {
    private HostSubDevInfo devInfo;

    public HostSubDevInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(HostSubDevInfo devInfo) {
        this.devInfo = devInfo;
    }
}
