/*
 * Binds a list of string maps to rows inflated from more_suit_item, reading the keys app_logo,
 * app_name and description. The logo value is handed to ImageLoader as its source. The adapter
 * keeps a reference to the caller's list, so changes to that list show after the caller notifies
 * the adapter.
 */
package com.calvidor.casual.shirt.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvidor.casual.shirt.R;
import com.calvidor.casual.shirt.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list of other apps' suit sets: logo, name and description.
 */
public class MoreSuitAdapter extends RecyclerView.Adapter<MoreSuitAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> moreSuitList;

    public MoreSuitAdapter(Activity activity, ArrayList<HashMap<String, String>> moreSuitList) {
        this.activity = activity;
        this.moreSuitList = moreSuitList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the item layout's params are applied.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.more_suit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> map = moreSuitList.get(position);
        ImageLoader.load(activity, map.get("app_logo"), holder.imgLogo);
        holder.txtName.setText(map.get("app_name"));
        holder.txtDescription.setText(map.get("description"));
    }

    @Override
    public int getItemCount() {
        return moreSuitList.size();
    }

    /**
     * Holds a row's views, looked up once per inflated row so that binding doesn't search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView txtName, txtDescription;

        ViewHolder(View view) {
            super(view);
            imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        }
    }
}
