package com.calvidor.casual.shirt.adapter;

import android.content.Context;
import android.view.View;

import com.calvidor.casual.shirt.interfacesHelper.RecyclerItemClickListener;

/**
 * Despite its name, a touch listener for a RecyclerView: a tap gives the row's position. Long
 * taps are not told of.
 */
public class AdsListAdapter extends RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AdsListAdapter(Context context, final OnItemClickListener listener) {
        // The base class keeps no reference to the RecyclerView, so null is accepted.
        super(context, null, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            // Long taps end here, so the outer listener never hears of them.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        });
    }
}
