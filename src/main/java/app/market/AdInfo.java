/*
 * Plain data holder for one ad, filled by Gson from the JSON list in AdManager.parseAds and read
 * by AdManager.show.
 */
package app.market;

/**
 * One of the app's own ads: the advertised app, its picture and its ids in each store.
 */
public final class AdInfo {
    /**
     * Gson matches JSON keys to these field names by default, so renaming a field stops it being
     * filled from the list.
     */
    public String adPackageName;
    public String name;
    public String imageUrl;
    public String description;
    public int backgroundColor;
    /**
     * show passes googleId, amazonId, samsungId and backgroundColor to InterstitialActivity;
     * huaweiId is not among them.
     */
    public String googleId;
    public String amazonId;
    public String samsungId;
    public String huaweiId;

    public AdInfo(String adPackageName, String name, String imageUrl, String description, int backgroundColor,
                  String googleId, String amazonId, String samsungId, String huaweiId) {
        this.adPackageName = adPackageName;
        this.name = name;
        this.imageUrl = imageUrl;
        this.description = description;
        this.backgroundColor = backgroundColor;
        this.googleId = googleId;
        this.amazonId = amazonId;
        this.samsungId = samsungId;
        this.huaweiId = huaweiId;
    }
}
