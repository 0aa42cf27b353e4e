/*
 * Binds AdsModel items to rows inflated from new_apps_item, one row per list element, and loads
 * each logo through ImageLoader. The numeric fields arrive as strings and are shown with a suffix:
 * megabytes for size, a plus sign for downloads and a star for rating.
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
import com.calvidor.casual.shirt.model.AdsModel;
import com.calvidor.casual.shirt.util.ImageLoader;

import java.util.ArrayList;

/**
 * The new-apps grid: each cell shows an app's logo, name, size, downloads and rating.
 */
public class NewAppsAdapter extends RecyclerView.Adapter<NewAppsAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<AdsModel> newAppList;

    public NewAppsAdapter(Activity activity, ArrayList<AdsModel> newAppList) {
        this.activity = activity;
        this.newAppList = newAppList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.new_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsModel adsModel = newAppList.get(position);
        ImageLoader.load(activity, adsModel.getApp_logo(), holder.imgLogo);
        holder.txtName.setText(adsModel.getApp_name());
        // Values are appended without parsing: size "12.5" shows as "12.5 MB" and download "1000"
        // as "1000+". A null field shows as the word null.
        holder.txtSize.setText(adsModel.getApp_size() + " MB");
        holder.txtDownload.setText(adsModel.getDownload() + "+");
        holder.txtRating.setText(adsModel.getRating() + " ★");
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is used directly, so its size is the row count.
        return newAppList.size();
    }

    /**
     * Caches the five views of one row, so onBindViewHolder only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView txtName, txtSize, txtDownload, txtRating;

        ViewHolder(View view) {
            super(view);
            imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtSize = (TextView) view.findViewById(R.id.txtSize);
            txtDownload = (TextView) view.findViewById(R.id.txtDownload);
            txtRating = (TextView) view.findViewById(R.id.txtRating);
        }
    }
}
