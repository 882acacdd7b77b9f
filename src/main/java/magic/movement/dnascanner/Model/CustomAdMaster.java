/*
 * Mutable holder for one custom ad: a banner string, a link, a name and a Bitmap, each null until
 * its setter is called.
 */
package magic.movement.dnascanner.Model;

import android.graphics.Bitmap;

public class CustomAdMaster {

    private String ad_banner, ads_link, ads_name;
    /**
     * The bitmap is kept apart from the banner string; nothing in this class loads or decodes it.
     */
    private Bitmap ads_Bitmap;

    public String getAd_banner() {
        return ad_banner;
    }

    public void setAd_banner(String ad_banner) {
        this.ad_banner = ad_banner;
    }

    public String getAds_link() {
        return ads_link;
    }

    public void setAds_link(String ads_link) {
        this.ads_link = ads_link;
    }

    public String getAds_name() {
        return ads_name;
    }

    public void setAds_name(String ads_name) {
        this.ads_name = ads_name;
    }

    public Bitmap getAds_Bitmap() {
        return ads_Bitmap;
    }

    public void setAds_Bitmap(Bitmap ads_Bitmap) {
        this.ads_Bitmap = ads_Bitmap;
    }
}
