/*
 * Builds a navigation drawer fragment with three lists (main screens, support actions and
 * suggested apps) and reports a tap on any row to one listener before closing the drawer. onCreate
 * fills the item lists and subscribes to a notification that reloads the suggested apps.
 * onCreateView binds each list to its RecyclerView with a touch listener that turns single taps
 * into clicks. The host must call setUp and setDrawerListener before a row is tapped, because the
 * click handlers use mDrawerLayout, containerView and drawerListener directly. onDestroy removes
 * the subscription made in onCreate.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.NavDrawerAdapter.Main_DrawerAdapter;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.NavDrawerAdapter.SuggestedApps_DrawerAdapter;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.DrawerItem;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.Main_DrawerItem;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.SuggestedApp_DrawerItem;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.SuggestedAppsManager;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.utils.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {

    private static String TAG = "FragmentDrawer";

    /**
     * The drawer's own view, looked up by id in setUp; it is passed to closeDrawer so a tap closes
     * this drawer.
     */
    private View containerView;
    /**
     * Null until the host calls setDrawerListener.
     */
    private FragmentDrawerListener drawerListener;
    /**
     * Created in setUp; it ties the drawer's open and closed state to the toolbar's navigation
     * button.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Public so the host activity can close the drawers itself; it is null until setUp runs.
     */
    public DrawerLayout mDrawerLayout;

    private RecyclerView mainRecyclerView;
    private RecyclerView supportRecyclerView;
    private RecyclerView suggestedAppsRecyclerView;

    /**
     * The main and support lists share one adapter class because both hold Main_DrawerItem rows.
     */
    private Main_DrawerAdapter mainDrawerAdapter;
    private Main_DrawerAdapter supportDrawerAdapter;
    private SuggestedApps_DrawerAdapter suggestedAppsDrawerAdapter;

    private List<Main_DrawerItem> mainItems;
    private List<Main_DrawerItem> supportItems;
    /**
     * Each adapter is built over the list object held here, so updates must change these lists in
     * place for the adapter to see them.
     */
    private List<SuggestedApp_DrawerItem> suggestesApps;

    /**
     * Tells the listener which list a tapped item came from, since main and support rows are the
     * same item class.
     */
    public enum DrawerItemType {
        Main, Support, SuggestedApp
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * The item is a Main_DrawerItem for Main and Support and a SuggestedApp_DrawerItem for
     * SuggestedApp, so the host can cast by type.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(DrawerItemType type, DrawerItem item);
    }

    /**
     * Builds the lists from string and image resources. It must run before setupAllRecycleViews,
     * because the adapters and click handlers index into these lists. The host tells rows apart by
     * title, so these titles must match the strings it compares against.
     */
    public void initializeData() {
//        title and images
        this.mainItems = new ArrayList<>();
        this.mainItems.add(new Main_DrawerItem(getString(R.string.nav_item_home), R.mipmap.ic_launcher));
        this.mainItems.add(new Main_DrawerItem(getString(R.string.nav_item_favorites), R.drawable.ic_favorite));
        this.mainItems.add(new Main_DrawerItem(getString(R.string.nav_item_new), R.drawable.ic_new));
        this.mainItems.add(new Main_DrawerItem(getString(R.string.nav_item_settings), R.drawable.ic_settings));
        this.mainItems.add(new Main_DrawerItem(getString(R.string.nav_item_privacy), R.drawable.ic_privacy));

        this.supportItems = new ArrayList<>();
        this.supportItems.add(new Main_DrawerItem(getString(R.string.nav_item_support_stars), R.drawable.ic_1star));
        this.supportItems.add(new Main_DrawerItem(getString(R.string.nav_item_support_invite), R.drawable.ic_friends));

        // Suggested apps come from the shared manager rather than from resources, so they can
        // change while the fragment is alive.
        this.suggestesApps = SuggestedAppsManager.defaultManager().getSuggestedApps();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data is built here, before onCreateView, so the lists already exist when the
        // adapters are created.
        this.initializeData();

        // The same runnable object must be passed when removing it in onDestroy, or the
        // registration is not undone.
        NotificationCenter.defaultCenter().addFucntionForNotification("Notification_SuggestionEntriesUpdatedInPreferences", this.updateSuggestedAppsRunnable);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so a later notification no longer reaches this
        // fragment.
        NotificationCenter.defaultCenter().removeFucntionForNotification("Notification_SuggestionEntriesUpdatedInPreferences", this.updateSuggestedAppsRunnable);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        setupAllRecycleViews(rootView);
        return rootView;
    }

    /**
     * Refills the existing list in place so the adapter, which holds that same list, shows the new
     * entries. The null check covers a notification that arrives after onCreate but before
     * onCreateView has built the adapter.
     */
    public Runnable updateSuggestedAppsRunnable = new Runnable() {
        @Override
        public void run() {
            suggestesApps.clear();
            suggestesApps.addAll(SuggestedAppsManager.defaultManager().getSuggestedApps());
            if (suggestedAppsDrawerAdapter != null) {
                suggestedAppsDrawerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Gives each of the three RecyclerViews an adapter, a layout manager and a tap handler. Each
     * handler uses the tapped position as an index into the list its adapter shows. It reports the
     * item with that list's type, then closes the drawer.
     */
    public void setupAllRecycleViews(View inflaterView) {
//		Main Recycle View
        mainRecyclerView = inflaterView.findViewById(R.id.mainRecycleView);
        mainDrawerAdapter = new Main_DrawerAdapter(getActivity(), mainItems);
        mainRecyclerView.setAdapter(mainDrawerAdapter);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mainRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mainRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes mainItems directly, which works because the adapter shows
                // that same list in the same order.
                drawerListener.onDrawerItemSelected(DrawerItemType.Main, mainItems.get(position));
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
//		Support Recycle View
        supportRecyclerView = inflaterView.findViewById(R.id.supportRecycleView);
        supportDrawerAdapter = new Main_DrawerAdapter(getActivity(), supportItems);
        supportRecyclerView.setAdapter(supportDrawerAdapter);
        supportRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        supportRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), supportRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                drawerListener.onDrawerItemSelected(DrawerItemType.Support, supportItems.get(position));
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
//		Suggested Apps Recycle View
        suggestedAppsRecyclerView = inflaterView.findViewById(R.id.suggestedAppsRecycleView);
        suggestedAppsDrawerAdapter = new SuggestedApps_DrawerAdapter(getActivity(), suggestesApps);
        suggestedAppsRecyclerView.setAdapter(suggestedAppsDrawerAdapter);
        // Suggested apps are shown two per row, but a tap still resolves to a flat position: the
        // second item in the second row is position 3.
        suggestedAppsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        suggestedAppsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), suggestedAppsRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                drawerListener.onDrawerItemSelected(DrawerItemType.SuggestedApp, suggestesApps.get(position));
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * fragmentId is the id of this fragment in the activity layout, and that view is the drawer
     * closed after each tap. getActivity must be non-null, so the host calls this after the
     * fragment is attached.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        this.mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the activity's options menu whenever the drawer finishes opening or
                // closing.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer opens. slideOffset runs from 0 when closed to 1
                // when open, so alpha runs from 1 down to 0.5; half open gives 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the layout has settled its open or closed state,
        // keeping the toggle icon in step.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Callback used by RecyclerTouchListener; position is the touched row's position in its
     * RecyclerView.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events on a RecyclerView into click and long-click callbacks by passing them
     * through a GestureDetector, without ever consuming them.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is matched to the row under the finger; over empty space
                    // nothing is reported.
                    View childView = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && clickListener != null) {
                        clickListener.onLongClick(childView, recycleView.getChildPosition(childView));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is checked last, so events over empty space never reach it. A click
            // fires only when a completed single tap lands on a row.
            if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(childView, rv.getChildPosition(childView));
            }
            // Returning false leaves every event to the RecyclerView, so scrolling still works and
            // onTouchEvent below never receives events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
