/*
 * Serializable record for one app entry: its name, store link, icon link on a server, local icon
 * path and version number, each with a getter and setter. clone ignores the object it is called on
 * and returns a new AdsData whose five fields are copied from its argument, sharing the same
 * strings.
 */
package best.live_wallpapers.independence_day_greetings_2015.exit;

import java.io.Serializable;

public class AdsData implements Serializable {

    private String appName, appPlayStoreLink, appIconServerLink, phonePathForAppIcon;
    private int versionNumber;

    public String getAppIconServerLink() {
        return appIconServerLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Takes an argument instead of overriding Object.clone, so it is an overload; a null argument
     * fails on the first field read.
     */
    public AdsData clone(AdsData adsData){
        AdsData object=new AdsData();
        object.setAppName(adsData.appName);
        object.setAppIconServerLink(adsData.appIconServerLink);
        object.setAppPlayStoreLink(adsData.appPlayStoreLink);
        object.setPhonePathForAppIcon(adsData.phonePathForAppIcon);
        object.setVersionNumber(adsData.versionNumber);
        return object;
    }

}
