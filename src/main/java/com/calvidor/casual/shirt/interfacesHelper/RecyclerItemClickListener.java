/*
 * Intercepts touches on a RecyclerView and decides, gesture by gesture, whether each is a tap or a
 * long press. The row under the finger is recorded on each down event, and a GestureDetector fed
 * from onInterceptTouchEvent classifies the gesture. A tap is reported and claimed by returning
 * true.
 */
package com.calvidor.casual.shirt.interfacesHelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells of a tap or a long tap on a RecyclerView row, by the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;
    /** The row under the finger since the last touch down, and its position. */
    private View mChildView;
    private int mPosition;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press over empty space, where no row was under the down event, is
                // ignored.
                if (mChildView != null) {
                    mListener.onLongItemClick(mChildView, mPosition);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mChildView = view.findChildViewUnder(e.getX(), e.getY());
            mPosition = mChildView == null ? RecyclerView.NO_POSITION : view.getChildAdapterPosition(mChildView);
        }
        // The detector returns true when onSingleTapUp fires. A tap on a row is then reported and
        // claimed, while a tap on empty space is not.
        if (mGestureDetector.onTouchEvent(e) && mChildView != null) {
            mListener.onItemClick(mChildView, mPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
