/*
 * A process-wide registry from string names to Runnables: callers register under a name, and a
 * post runs everything registered under it. Registration and lookup lock the instance, while the
 * Runnables themselves run outside the lock.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the Runnables registered under a notification name when that name is posted, on the
 * posting thread. A Runnable is removed by passing the same object that was added.
 */
public class NotificationCenter {

    private static NotificationCenter defaultCenter;
    private final HashMap<String, ArrayList<Runnable>> functions = new HashMap<>();

    /**
     * Created lazily on first use. synchronized on the class, so two threads can't each create a
     * center.
     */
    public static synchronized NotificationCenter defaultCenter() {
        if (defaultCenter == null) {
            defaultCenter = new NotificationCenter();
        }
        return defaultCenter;
    }

    /**
     * Adding the same Runnable twice makes it run twice per post, and it then needs two removals.
     */
    public synchronized void addFucntionForNotification(String notificationName, Runnable function) {
        ArrayList<Runnable> list = functions.get(notificationName);
        if (list == null) {
            list = new ArrayList<>();
            functions.put(notificationName, list);
        }
        list.add(function);
    }

    public synchronized void removeFucntionForNotification(String notificationName, Runnable function) {
        ArrayList<Runnable> list = functions.get(notificationName);
        if (list != null) {
            // Removes one occurrence, matched by equals; an unknown name or Runnable is ignored. A
            // list that becomes empty stays in the map.
            list.remove(function);
        }
    }

    public void postNotification(String notificationName) {
        ArrayList<Runnable> toRun;
        // A copy, so a Runnable may add or remove functions while the others run.
        synchronized (this) {
            ArrayList<Runnable> list = functions.get(notificationName);
            // A name with no registrations runs nothing.
            toRun = list == null ? new ArrayList<Runnable>() : new ArrayList<>(list);
        }
        // Running outside the lock means other threads aren't held up by slow Runnables. A
        // Runnable removed during this loop still runs this one time.
        for (Runnable function : toRun) {
            function.run();
        }
    }
}
