package com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.PagerActivity;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.ThumbFragment;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.utils.MyBounceInterpolator;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the thumbnail grid of one list type. Tapping a cell opens PagerActivity
 * at that wallpaper.
 */
public class ThumbsAdapter
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	private WallpapersManager.Type type = WallpapersManager.Type.Normal;

	/**
	 * A copy of the manager's list made in restartItems. Later changes in the manager appear only
	 * after a reload, and only Integer IDs are ever added.
	 */
	private ArrayList<Object> items;     // Data Source of the adapter

	private RecyclerView recyclerView;
	Animation animBounce;
	MenuItemViewHolder selectedViewHolder;


	private AppCompatActivity myActivityContext;

	private static final int MENU_ITEM_VIEW_TYPE = 0;

	/**
	 * Constructor.
	 */
	public ThumbsAdapter(AppCompatActivity activity_, WallpapersManager.Type type_, RecyclerView rv, ViewGroup adContainer) {
		myActivityContext = activity_;
		type = type_;
		recyclerView = rv;

		animBounce = AnimationUtils.loadAnimation(activity_, R.anim.bounce);
		MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 6.0);
		animBounce.setInterpolator(interpolator);

		restartItems();
	}

	private void restartItems () {
		items = new ArrayList<>();
		switch (type) {
			case Normal:
				items.addAll(MyApplication.getInstance().wallpapersManager.normalWallpapers);
				break;
			case Fav:
				items.addAll(MyApplication.getInstance().wallpapersManager.favoriteWallpapers);
				break;
			case New:
				items.addAll(MyApplication.getInstance().wallpapersManager.availableNewWallpapers);
				break;
		}
	}

	/**
	 * Called when the RecyclerView is currently being rendered in order to determine how many items
	 * need to be rendered.
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Called when RecyclerView needs a new RecyclerView.ViewHolder to represent an item.
	 * Inflates the thumbnail layout sized to the current thumbnail width.
	Parameters:
	parent - The ViewGroup into which the new View will be added after it is bound to an adapter position.
	viewType
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layoutRes = R.layout.item_thumb;
		View view = LayoutInflater.from(parent.getContext())
				.inflate(layoutRes, parent, false);

		// Reads the static width that ThumbFragment sets before creating this adapter. Each cell
		// keeps the width it had when it was created.
		int width = ThumbFragment.thumbsWidth;
		// Example: a 516 px wide cell is 258 px tall. The margins are 10 raw pixels on each side,
		// not dp.
		int height = (int) (width * 0.5);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.setMargins(10, 10, 10, 10);
		view.setLayoutParams(params);

		return new MenuItemViewHolder(view);
	}

	/**
	 * Called by RecyclerView to display the data at the specified position.
	 *
	 * @param holder   The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
	 * @param position The position of the item within the adapter's data set.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		int viewType = getItemViewType(position);

		Integer wallpaperID = null;

		// There is only one view type, so every holder here is a MenuItemViewHolder.
		switch (viewType) {
			case MENU_ITEM_VIEW_TYPE:
				MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) holder;
				wallpaperID = (Integer) items.get(position);
				String imageURL = "https://images.example/WallsForApps/pixabay/allthumbs/" + wallpaperID + ".jpg";

				Picasso.with(myActivityContext).load(imageURL).placeholder(R.drawable.ic_loadingimage).into(menuItemViewHolder.imageView);
				// The ID is stored on the holder so that a click opens the right wallpaper.
				menuItemViewHolder.wallpaper = wallpaperID;
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return MENU_ITEM_VIEW_TYPE;
	}

	public void jumpToWallpaperWithID(int wallpaperID) {
		selectViewHolderWithIDAndJump(wallpaperID);
	}

	/**
	 * Does nothing if the ID is not in the current list.
	 */
	private void selectViewHolderWithIDAndJump(int wallpaperIDToSelect) {
		int position = getAdapterPositionOfItemWithID(wallpaperIDToSelect);
		if (position == -1)
			return;

		recyclerView.scrollToPosition(position);
		// Right after scrolling, layout may not have run yet, so the holder can be missing. Layout
		// runs only once the UI thread is free, so it retries once from the UI thread's queue, after
		// that layout, and opens nothing if the holder is still absent.
		RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
		if (viewHolder == null) {
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
					if (viewHolder instanceof MenuItemViewHolder) {
						selectedViewHolder = (MenuItemViewHolder) viewHolder;
						showDetailActivity();
					}
				}
			});
			return;
		}

		if (viewHolder != null && viewHolder instanceof MenuItemViewHolder) {
			selectedViewHolder = (MenuItemViewHolder) viewHolder;
			showDetailActivity();
		}
	}

	private int getAdapterPositionOfItemWithID(int wallpaperIDToSearch) {
		Object item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			if (item instanceof Integer && ((Integer) item).intValue() == wallpaperIDToSearch)
				return i;
		}

		// -1 means the ID was not found.
		return -1;
	}



	public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView imageView;
		public Integer wallpaper;

		MenuItemViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.imageview);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Must be set before showDetailActivity, which reads the wallpaper ID from
			// selectedViewHolder.
			selectedViewHolder = this;
			showDetailActivity();
			view.setAnimation(animBounce);
		}
	}

	/**
	 * Requires selectedViewHolder to be set. The type enum is passed as a Serializable extra next
	 * to the ID.
	 */
	public void showDetailActivity() {
		Intent intent = new Intent(myActivityContext, PagerActivity.class);
		intent.putExtra("KEY_ID", selectedViewHolder.wallpaper);
		intent.putExtra("KEY_TYPE", type);
		myActivityContext.startActivity(intent);
		myActivityContext.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	public void fragment_onResume_called () {
		// Only favorites are reloaded on resume; the other lists keep the copy made at
		// construction.
		if (type == WallpapersManager.Type.Fav) {
			restartItems();
			notifyDataSetChanged();
		}
	}
}
