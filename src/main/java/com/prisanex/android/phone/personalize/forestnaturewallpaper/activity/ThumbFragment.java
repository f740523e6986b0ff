/*
 * Shows a scrolling grid of wallpaper thumbnails for one wallpaper list type (Normal, Fav or New).
 * onCreateView builds the grid once and keeps the view for later calls. Before it creates the
 * ThumbsAdapter, it works out a column count and a thumbnail width for the screen and stores them
 * in static fields; the adapter reads the width when it makes each cell, so the order matters.
 * onResume passes the resume on to the adapter, which reloads its list for the Fav type.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.ThumbsAdapter;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.utils.MyTools;

public class ThumbFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Static, so ThumbsAdapter.onCreateViewHolder can read it. It holds the last value worked out,
     * for every instance of this fragment.
     */
    public static int thumbsWidth;
    public static int numberOfColumns;
    public ThumbsAdapter thumbsAdapter;
    /**
     * Read only when the adapter is built in onCreateView, so setType must be called before the
     * view is first created.
     */
    public WallpapersManager.Type type = WallpapersManager.Type.Normal;

    public void setType(WallpapersManager.Type type) {
        this.type = type;
    }

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuse the existing view unless its adapter ended up empty
        if (rootView != null){
            // A rebuild makes a new ThumbsAdapter, which copies the current list from
            // WallpapersManager again.
            if (thumbsAdapter == null || thumbsAdapter.getItemCount() > 0)
                return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_thumb, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

		// Must run before the GridLayoutManager and the adapter, which use numberOfColumns and
		// thumbsWidth.
		calculate_NumberOfColumns_and_ThumbsWidth();

        GridLayoutManager glm = new GridLayoutManager(getActivity(), numberOfColumns);

        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Every thumbnail takes exactly one column.
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(glm);

        ViewGroup adContainer = rootView.findViewById(R.id.adContainer);
        thumbsAdapter = new ThumbsAdapter((AppCompatActivity)getActivity(), type, mRecyclerView, adContainer);
        mRecyclerView.setAdapter(thumbsAdapter);

        if (type == WallpapersManager.Type.Normal)
        	getActivity().setTitle(MyApplication.getInstance().getString(R.string.app_name));
        return rootView;
    }


	private void calculate_NumberOfColumns_and_ThumbsWidth() {
		Resources resources =  MyApplication.getInstance().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();

		float screenWidth = dm.widthPixels;
		boolean isTablet = MyTools.isTablet(MyApplication.getInstance());
		boolean isPortrait = MyTools.isPotrait(MyApplication.getInstance());

		// Phone portrait gives 1 column, tablet portrait 2, phone landscape 2 and tablet landscape
		// 4.
		if (isPortrait)
			numberOfColumns = isTablet ? 2 : 1;
		else
			numberOfColumns = isTablet ? 4 : 2;

		int topLayoutMarginPixelsFromDP = (int) getActivity().getResources().getDimension(R.dimen.top_layout_margin);

		// getDimension returns pixels. For a landscape tablet 2048 px wide with a 20 px margin,
		// 2048 / 4 = 512, which gives 512 - 20 = 492.
		thumbsWidth = (int) (screenWidth / numberOfColumns) - topLayoutMarginPixelsFromDP;

	}

    @Override
    public void onResume() {
        super.onResume();
		// Null until onCreateView has run at least once.
		if (thumbsAdapter != null)
			thumbsAdapter.fragment_onResume_called();
    }

}
