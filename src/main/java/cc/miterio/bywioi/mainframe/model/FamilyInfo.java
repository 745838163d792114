/*
 * Holds one family_info row as FamilyInfoDao.selFamilyInfo reads it: three text columns plus the
 * integer isDefault.
 */
package cc.miterio.bywioi.mainframe.model;

public class FamilyInfo {
    private String familyUid;
    private String familyName;
    private String administrator;
    /**
     * Read with DBHelper.num, while the three string fields are read with str; it stays 0 until
     * set.
     */
    private int isDefault;

    public String getFamilyUid() {
        return familyUid;
    }

    public void setFamilyUid(String familyUid) {
        this.familyUid = familyUid;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAdministrator() {
        return administrator;
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
