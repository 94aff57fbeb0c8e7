/*
 * Base activity that starts a Flurry session on create and restarts the catalog's countdown timer
 * on every resume. It also holds public static state, such as shop presence, shop id, location,
 * the furniture list and start-up and tablet flags, which any class in the process can read or
 * write.
 */
package com.solderel.sits;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.flurry.android.FlurryAgent;
import com.solderel.sits.models.Furniture;

import java.util.ArrayList;

public class SitsActivity extends FragmentActivity {
    private Context ctx;
    private Activity act;
    public static boolean isInTheShop = false;
    public static boolean isLimitedOffer = false;
    public static int shopID;
    public static Location loc = null;
    private boolean isThisTheCatalogView;
    public static ArrayList<Furniture> mainFurnitureList;

    public static boolean firstStart = true;
    public static boolean isTablet = false;
    public static boolean isAppStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        act = this;
        FlurryAgent.onStartSession(ctx, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onResume() {
        super.onResume();

        CatalogActivity.restartCdTimer();
        // True for any instance of CatalogActivity or one of its subclasses, and recomputed on
        // each resume.
        isThisTheCatalogView = SitsActivity.this instanceof CatalogActivity;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
