/*
 * Backs a swipeable pager of zoomable full-size wallpapers for one list type. It reads the
 * WallpapersManager list itself, not a copy, so getCount follows any change to that list. Each
 * page shows the thumbnail first and then loads the full image over it. setPrimaryItem tracks the
 * visible page, applies the chosen scale type to it, posts a change notification and adds a tap
 * handler that talks to the hosting PagerActivity.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.PagerActivity;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.utils.NotificationCenter;

import java.util.ArrayList;

public class MyZoomablePagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		return allItems.size();
	}

	protected final Context mContext;
	/**
	 * Stays -1 until the first setPrimaryItem call, so getCurrentWallpaper would throw before
	 * then.
	 */
	protected int mCurrentPosition = -1;
	private LayoutInflater mInflater;
	ArrayList<Integer> allItems;
	WallpapersManager.Type type = WallpapersManager.Type.Normal;

	public MyZoomablePagerAdapter(Context context, WallpapersManager.Type type_in) {
		this.mContext = context;
		this.type = type_in;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		switch (type_in) {
			case Normal:
				allItems = MyApplication.getInstance().wallpapersManager.normalWallpapers;
				break;
			case Fav:
				allItems = MyApplication.getInstance().wallpapersManager.favoriteWallpapers;
				break;
			case New:
				allItems = MyApplication.getInstance().wallpapersManager.availableNewWallpapers;
				break;
		}
	}

	public Integer getWallpaper(int position) {
		return allItems.get(position);
	}

	public Integer getCurrentWallpaper() { return allItems.get(mCurrentPosition); }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mInflater.inflate(R.layout.item_pager_image, container, false);

		final PhotoView imageView = view.findViewById(R.id.pagerImage);
		final ProgressBar spinner = view.findViewById(R.id.loading);
		Integer wallpaperID = getWallpaper(position);
		String imageURL = "https://images.example/WallsForApps/pixabay/allfull/" + wallpaperID + ".jpg";
		String thumbImageURL = "https://images.example/WallsForApps/pixabay/allthumbs/" + wallpaperID + ".jpg";

		spinner.setVisibility(View.VISIBLE);

		// Show the thumbnail first, then load the full image over it
		Picasso.with(mContext).load(thumbImageURL).placeholder(R.drawable.ic_loadingimage).error(R.drawable.ic_errorimage).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				// The full image loads only after the thumbnail succeeds. noPlaceholder keeps the
				// thumbnail on screen while it loads.
				Picasso.with(mContext).load(imageURL).noPlaceholder().into(imageView, new Callback() {
					@Override
					public void onSuccess() {
						spinner.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onError() {
						spinner.setVisibility(View.INVISIBLE);
					}
				});
			}
			@Override
			public void onError() {
				// If the thumbnail fails, the full image is never requested and the error drawable
				// stays.
				spinner.setVisibility(View.INVISIBLE);
			}
		});

		container.addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager can pass null when there is no current item. The method does nothing in that
		// case.
		if (object == null)
			return;
		super.setPrimaryItem(container, position, object);

		// Only if the page has changed do we need to do anything. A removal in a Fav pager
		// rebuilds the pages, so a new page can come at the same position.
		if (mCurrentPosition == position && ((View) object).findViewById(R.id.pagerImage) == mCurrentPhotoView)
			return;

		// Assumes the root of item_pager_image is a FrameLayout.
		FrameLayout view = (FrameLayout) object;
		mCurrentPhotoView = view.findViewById(R.id.pagerImage);
		// Applies the current scale type to the new page as well.
		mCurrentPhotoView.setScaleType(scaleType);

		mCurrentPosition = position;

		// Notify listeners that the primary item has changed
		NotificationCenter.defaultCenter().postNotification("Notification_PagerAdapterPrimaryItemChanged");

		// The listener is set again on each page change, so only the current page holds it.
		mCurrentPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
			@Override
			public void onPhotoTap(ImageView view, float x, float y) {
				// mContext must be a PagerActivity, or this cast throws.
				PagerActivity pagerActivity = (PagerActivity) mContext;
				if (pagerActivity.playTimer != null)
					pagerActivity.cancelPlayTimer();
				else
					pagerActivity.toggleBarsVisibility();
			}
		});
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public PhotoView mCurrentPhotoView;

	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	@Override
	public int getItemPosition(Object object) {
		// For Fav, every page is destroyed and rebuilt when notifyDataSetChanged is called,
		// because removing a favourite shifts the items after it. The other types keep their
		// existing pages.
		if (this.type == WallpapersManager.Type.Fav)
			return POSITION_NONE;
		else
			return super.getItemPosition(object);
	}

	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		// Needs a current page. It throws if no primary item has been set yet.
		this.mCurrentPhotoView.setScaleType(scaleType);
	}

}
