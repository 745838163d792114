/*
 * Holds one ad as nine strings, each matching the ad_info column of the same name. AdInfoDao fills
 * it field by field from a cursor and writes every field back in insAdInfos. There is no logic
 * here, and any field left unset stays null.
 */
package cc.miterio.bywioi.mainframe.model;

/**
 * An ad the server gives for a position: 0 boot, 1 banner, 2 page tile, 3 insertion.
 */
public class AdInfo {
    private String adId;
    private String adProduct;
    /**
     * Compared as text in AdInfoDao's queries, so codes must be stored and requested as the same
     * strings, e.g. "1" for a banner.
     */
    private String adPosition;
    private String adTheme;
    private String imgScale;
    private String fileLocation;
    private String fileSuffix;
    private String linkUrl;
    /**
     * Together with adId, this forms the key that insAdInfos deletes by before inserting.
     */
    private String username;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdProduct() {
        return adProduct;
    }

    public void setAdProduct(String adProduct) {
        this.adProduct = adProduct;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdTheme() {
        return adTheme;
    }

    public void setAdTheme(String adTheme) {
        this.adTheme = adTheme;
    }

    public String getImgScale() {
        return imgScale;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
