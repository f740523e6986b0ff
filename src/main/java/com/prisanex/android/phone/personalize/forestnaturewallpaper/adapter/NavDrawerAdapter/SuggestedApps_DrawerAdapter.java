/*
 * Feeds a RecyclerView with suggested apps, each row showing the app name and an icon fetched from
 * a remote address. Rows are inflated and their views cached in MyViewHolder once, then refilled
 * by onBindViewHolder as the RecyclerView recycles them. getItemCount reports the size of the list
 * passed to the constructor.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.NavDrawerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.SuggestedApp_DrawerItem;

import java.util.Collections;
import java.util.List;

public class SuggestedApps_DrawerAdapter extends RecyclerView.Adapter<SuggestedApps_DrawerAdapter.MyViewHolder> {

    /**
     * Kept by reference from the constructor; a null list there would make getItemCount throw.
     */
    List<SuggestedApp_DrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public SuggestedApps_DrawerAdapter(Context context, List<SuggestedApp_DrawerItem> appsList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = appsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_item_suggested_app, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SuggestedApp_DrawerItem current = data.get(position);
        // Uses appName rather than the inherited title, although SuggestedApp_DrawerItem sets both
        // to the same value.
        holder.title.setText(current.appName);

        // Picasso fetches the icon off the main thread and sets it on the view when ready; a new
        // request for the same ImageView from a recycled row replaces the pending one.
        Picasso.with(context)
                .load(current.appIconAddress)
                .into(holder.iconImageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iconImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            iconImageView = itemView.findViewById(R.id.iconimage);
        }
    }

}
