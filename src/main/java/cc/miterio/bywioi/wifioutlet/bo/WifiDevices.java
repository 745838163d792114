package cc.miterio.bywioi.wifioutlet.bo;

import java.io.Serializable;

/**
 * A device of the user's on the cloud: a gateway (main frame), an outlet or a camera ("CA0" in
 * its model).
 */
public class WifiDevices implements Serializable {
    private String uid;
    private String u_id;
    private String model;
    private String familyUid;
    private int status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFamilyUid() {
        return familyUid;
    }

    public void setFamilyUid(String familyUid) {
        this.familyUid = familyUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
