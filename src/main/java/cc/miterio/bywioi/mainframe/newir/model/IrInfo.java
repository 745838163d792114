package cc.miterio.bywioi.mainframe.newir.model;

/**
 * An IR device learned by a main frame's IR sub-device. irDevType: 0 custom, 1 STB, 2 TV, 3 box,
 * 4 DVD, 5 air conditioner.
 */
public class IrInfo {
    public String masterDevUid;
    public String macAddr;
    private String irDevName;
    private int irDevType;

    public String getIrDevName() {
        return irDevName;
    }

    public void setIrDevName(String irDevName) {
        this.irDevName = irDevName;
    }

    public int getIrDevType() {
        return irDevType;
    }

    public void setIrDevType(int irDevType) {
        this.irDevType = irDevType;
    }
}
