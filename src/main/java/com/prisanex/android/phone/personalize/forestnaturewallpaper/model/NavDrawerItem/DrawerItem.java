/*
 * Base drawer entry holding only the title shown in a list row.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem;

public class DrawerItem {
    public String title;

    public DrawerItem() {
    }

}
