/*
 * Drawer entry pairing a title with a drawable resource ID, which Main_DrawerAdapter shows as the
 * row icon.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem;

public class Main_DrawerItem extends DrawerItem {
    public int imageResourceID;

    public Main_DrawerItem(String title, int imageResourceID) {
        this.title = title;
        this.imageResourceID = imageResourceID;
    }

}
