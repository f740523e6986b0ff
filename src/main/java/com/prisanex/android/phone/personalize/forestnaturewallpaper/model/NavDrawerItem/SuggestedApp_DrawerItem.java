/*
 * Drawer entry for a suggested app, holding its display name, icon address, app ID and store link.
 * The constructor also copies the name into the inherited title, so code that reads title sees it.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem;

public class SuggestedApp_DrawerItem extends DrawerItem {

    public String appName;
    public String appIconAddress;
    public String appID;
    public String appAddress;

    public SuggestedApp_DrawerItem(String appName, String appIconAddress, String appID, String appAddress) {
        this.appName = appName;
        this.appIconAddress = appIconAddress;
        this.appID = appID;
        this.appAddress = appAddress;
        this.title = appName;
    }

}
