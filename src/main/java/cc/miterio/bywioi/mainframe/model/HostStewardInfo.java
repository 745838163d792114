/*
 * Holds one host_steward_info row, which HostStewardInfoDao reads from and writes to the columns
 * of the same names. Being Serializable, it can travel in an intent or bundle.
 */
package cc.miterio.bywioi.mainframe.model;

import java.io.Serializable;

/**
 * A steward (a rule set) held in table t2 of a main frame.
 */
public class HostStewardInfo implements Serializable {
    /**
     * Together with masterDevUid, this forms the key that HostStewardInfoDao updates and deletes
     * by.
     */
    private int stewardNo;
    private String stewardName;
    private int conditRelate;
    /**
     * StewardListAdapter shows 0 as off and any other value as on.
     */
    private int stewardStatus;
    private String masterDevUid;

    public int getStewardNo() {
        return stewardNo;
    }

    public void setStewardNo(int stewardNo) {
        this.stewardNo = stewardNo;
    }

    public String getStewardName() {
        return stewardName;
    }

    public void setStewardName(String stewardName) {
        this.stewardName = stewardName;
    }

    public int getConditRelate() {
        return conditRelate;
    }

    public void setConditRelate(int conditRelate) {
        this.conditRelate = conditRelate;
    }

    public int getStewardStatus() {
        return stewardStatus;
    }

    public void setStewardStatus(int stewardStatus) {
        this.stewardStatus = stewardStatus;
    }

    public String getMasterDevUid() {
        return masterDevUid;
    }

    public void setMasterDevUid(String masterDevUid) {
        this.masterDevUid = masterDevUid;
    }
}
