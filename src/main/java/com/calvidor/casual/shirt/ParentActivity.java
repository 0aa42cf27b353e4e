package com.calvidor.casual.shirt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.calvidor.casual.shirt.stubs.AdNetwork;
import com.calvidor.casual.shirt.util.APiActivity;
import com.calvidor.casual.shirt.util.AppUtility;
import com.calvidor.casual.shirt.util.Constant;
import com.calvidor.casual.shirt.util.SessionManager;

/**
 * The base of every screen: the session, utilities and server access, set up in onCreate.
 */
public abstract class ParentActivity extends Activity {
    public SessionManager session;
    public AppUtility appUtility;
    public APiActivity aPiActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so these are ready before their own setup runs.
        session = new SessionManager(this);
        appUtility = new AppUtility(this);
        aPiActivity = new APiActivity();
    }

    /** Finds the screen's views. */
    public abstract void initUI();

    /** Attaches the screen's listeners. */
    public abstract void initClickEvents();

    /** Asks the ad network for a banner in the screen's banner slot. */
    public void displayAdmobBanner(Activity activity) {
        // The activity's layout needs a ViewGroup with the id adBanner.
        AdNetwork.loadBanner((ViewGroup) activity.findViewById(R.id.adBanner));
    }

    /** Opens the store's list of the maker's apps, or its http page where no store app answers. */
    public void showMoreAPP() {
        try {
            // The market scheme is answered by a store app; ActivityNotFoundException means none
            // is installed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Constant.PUBLISHER)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + Constant.PUBLISHER)));
        }
    }

    /** Adds a picture cell, a column wide, to a grid of pictures; a tap on it calls the listener. */
    public ImageView addPictureCell(GridLayout grid, View.OnClickListener listener) {
        ImageView cell = new ImageView(this);
        // Zero width with a column weight of 1 makes the cells share the grid's width equally.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        // The height is 160 dp in pixels: at density 2 that is 320.
        params.height = (int) (160 * getResources().getDisplayMetrics().density);
        cell.setLayoutParams(params);
        // The padding is in raw pixels, not dp.
        cell.setPadding(4, 4, 4, 4);
        cell.setOnClickListener(listener);
        grid.addView(cell);
        return cell;
    }
}
