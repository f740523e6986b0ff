/*
 * Feeds a RecyclerView with drawer entries, each shown as a title and a local drawable icon. The
 * RecyclerView calls getItemCount to size the list and onCreateViewHolder to inflate a row and
 * cache its views in MyViewHolder. It then calls onBindViewHolder to fill a recycled row from the
 * item at that position.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.NavDrawerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.Main_DrawerItem;

import java.util.Collections;
import java.util.List;

public class Main_DrawerAdapter extends RecyclerView.Adapter<Main_DrawerAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with its argument and keeps that list by reference, so
     * getItemCount always reports the caller's list size.
     */
    List<Main_DrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public Main_DrawerAdapter(Context context, List<Main_DrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // passed only so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.nav_drawer_item_main, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Main_DrawerItem current = data.get(position);
        holder.title.setText(current.title);

        // imageResourceID must name an existing drawable resource, or getDrawable throws.
        holder.iconImageView.setImageDrawable(context.getResources().getDrawable(current.imageResourceID));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's title and icon views, looked up once per inflated row so each rebind skips
     * findViewById.
     */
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
