/*
 * Tracks which wallpaper IDs the app shows, in three lists: all normal wallpapers, the favorites,
 * and the new wallpapers unlocked so far. The last two are kept in shared preferences as
 * comma-separated strings. The constructor loads fixed ID arrays from MyConstants and restores
 * both saved lists; when no unlocked list was saved, it unlocks six new wallpapers and saves them.
 * addToFavorites and removeFromFavorites save right after each change, and arrayPosition maps an
 * ID to its index in one of the lists.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.model;

import android.content.SharedPreferences;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyConstants;

import java.util.ArrayList;

public class WallpapersManager {

    private static WallpapersManager sharedInstance;
    /**
     * Full ordered list of new wallpaper IDs; availableNewWallpapers is filled from it by count,
     * not by content.
     */
    private ArrayList<Integer> allNewWallpapers;
    public ArrayList<Integer> normalWallpapers;
    public ArrayList<Integer> favoriteWallpapers;
    public ArrayList<Integer> availableNewWallpapers;

    public enum Type {
        Fav, New, Normal
    }

    /**
     * Lazily created and synchronized; constructing directly instead reloads everything from
     * preferences into a separate instance.
     */
    public static synchronized WallpapersManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new WallpapersManager();
        }
        return sharedInstance;
    }

    public WallpapersManager() {
        loadAllNormals();
        loadAllNew();
        loadAllFavorites();
        loadAllAvailableNew();
        // An empty list here means nothing was saved yet, or an empty list was saved. If
        // MyConstants.allNewWallpapers holds fewer than six IDs, addToAvailableNew adds nothing
        // and an empty string is saved.
        if (availableNewWallpapers.size() == 0){
            addToAvailableNew(6);
            saveAllAvailableNew();
        }
    }

    private void loadAllNormals(){
        normalWallpapers = new ArrayList<>();
        int[] allNormalWallpapersOfApp = MyConstants.allNormalWallpapers;
        for (int normalWallpapersID : allNormalWallpapersOfApp) {
            normalWallpapers.add(normalWallpapersID);
        }
    }

    private void loadAllNew() {
        allNewWallpapers = new ArrayList<>();
        int[] allNewWallpapersOfApp = MyConstants.allNewWallpapers;
        for (int newWallpapersID : allNewWallpapersOfApp) {
            allNewWallpapers.add(newWallpapersID);
        }
    }

    public void loadAllFavorites() {
        favoriteWallpapers = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getInstance().sharedPreferences;
        String favoritesStr = sharedPreferences.getString("favoriteWallpapersKey", "");
        // An empty string stands for no favorites; otherwise each comma-separated part must parse
        // as an int, or NumberFormatException leaves this method with the list partly filled.
        if (!favoritesStr.isEmpty()) {
            String[] favoritesIDs = favoritesStr.split(",");
            for (String favoritesID : favoritesIDs) {
                favoriteWallpapers.add(Integer.parseInt(favoritesID));
            }
        }
    }

    public void saveAllFavorites() {
        StringBuilder favoritesBuilder = new StringBuilder();
        for (Integer favWallpaperID : favoriteWallpapers) {
            favoritesBuilder.append(favWallpaperID);
            favoritesBuilder.append(",");
        }
        String favoritesToSave = "";
        if (favoritesBuilder.length() > 0) {
            String temp = favoritesBuilder.toString();
            // Drops the trailing comma, so [3, 7] is stored as "3,7", which loadAllFavorites
            // splits back into the same list.
            favoritesToSave = temp.substring(0, temp.length() - 1);
        }
        SharedPreferences sharedPreferences = MyApplication.getInstance().sharedPreferences;
        sharedPreferences.edit().putString("favoriteWallpapersKey", favoritesToSave).apply();
    }

    public void addToFavorites(Integer wallpaperID) {
        // Skipping IDs already present keeps each ID at most once, so removeFromFavorites only has
        // to drop the first match.
        if (isInFavorites(wallpaperID) == false) {
            favoriteWallpapers.add(wallpaperID);
            saveAllFavorites();
        }
    }

    public void removeFromFavorites(int wallpaperID) {
        for (int i = 0; i < favoriteWallpapers.size(); i++) {
            // The Integer is unboxed here, so the comparison is by value, not by object identity.
            if (favoriteWallpapers.get(i) == wallpaperID) {
                // remove(int) removes by index, not by value.
                favoriteWallpapers.remove(i);
                saveAllFavorites();
                break;
            }
        }
    }

    public boolean isInFavorites(Integer wallpaperID) {
        return favoriteWallpapers.contains(wallpaperID);
    }

    public void loadAllAvailableNew(){
        availableNewWallpapers = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getInstance().sharedPreferences;
        String availableNewStr = sharedPreferences.getString("availableNewWallpapersKey", "");
        // Same format as favorites: an empty string means an empty list.
        if (!availableNewStr.isEmpty()) {
            String[] availableNewIDArray = availableNewStr.split(",");
            for (String newWallpapersID : availableNewIDArray) {
                availableNewWallpapers.add(Integer.parseInt(newWallpapersID));
            }
        }
    }

    public void saveAllAvailableNew() {
        StringBuilder availableNewIDBuilder = new StringBuilder();
        for (Integer availableNewWallpaperID : availableNewWallpapers) {
            availableNewIDBuilder.append(availableNewWallpaperID);
            availableNewIDBuilder.append(",");
        }
        String availableNewWallpapersIDToSave = "";
        if (availableNewIDBuilder.length() > 0) {
            String temp = availableNewIDBuilder.toString();
            availableNewWallpapersIDToSave = temp.substring(0, temp.length() - 1);
        }
        SharedPreferences sharedPreferences = MyApplication.getInstance().sharedPreferences;
        sharedPreferences.edit().putString("availableNewWallpapersKey", availableNewWallpapersIDToSave).apply();
    }

    /**
     * Unlocks the next `number` new wallpapers, treating the current list size as how many entries
     * of allNewWallpapers are already unlocked. Example: with 2 unlocked, number 3 and 6 new
     * wallpapers in total, it takes entries 2, 3 and 4 and inserts them at indexes 0, 1 and 2,
     * ahead of the old ones. If size plus number exceeds the total, nothing is added. It does not
     * save; the caller must call saveAllAvailableNew.
     */
    public void addToAvailableNew(int number) {
        try {
            int availableNew_arraySize = availableNewWallpapers.size();
            if (availableNew_arraySize + number <= allNewWallpapers.size()){
                for (int i = 0; i < number; i++) {
                    Integer newWallpaperID = allNewWallpapers.get(availableNew_arraySize + i);
                    availableNewWallpapers.add(i, newWallpaperID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean shouldSetNotificationForNew(){
        // True while some new wallpapers remain locked.
        return (availableNewWallpapers.size() < allNewWallpapers.size());
    }

    public int arrayPosition(Integer wallpaperID, Type mType) {
        ArrayList<Integer> targetArray = null;
        switch (mType) {
            case Normal:
                targetArray = normalWallpapers;
                break;
            case Fav:
                targetArray = favoriteWallpapers;
                break;
            case New:
                targetArray = availableNewWallpapers;
                break;
        }
        // Returns -1 when the ID is not in the chosen list.
        return targetArray.indexOf(wallpaperID);
    }
}
