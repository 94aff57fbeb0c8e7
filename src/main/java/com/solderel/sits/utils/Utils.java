/*
 * Stateless helpers used across the app: screen-size and density checks, an image-extension probe,
 * a network check, map navigation with a GPS prompt, JSON conversion of id lists, sampled bitmap
 * decoding, creation of the image directory, phone calling, and event reporting to Flurry and a
 * Google Analytics Tracker. No mutable state is shared between them. The sampled decode depends on
 * calculateInSampleSize, and tryMakeCall and the three-argument sendEvent both send through the
 * five-argument sendEvent.
 */
package com.solderel.sits.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Pair;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.models.Category;
import com.solderel.sits.models.PatternM;
import com.solderel.sitsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final XAPKFile[] xAPKS = {
            new XAPKFile(true, 524, 63385053L),};

    /**
     * Immutable record of a flag, a version number and a size, fixed at construction.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    public static boolean isTablet(Context ctx) {
        // Masks the size bits of screenLayout and tests them against 4 here and against the large
        // constant below; either match counts as a tablet.
        boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Return file extension as String
     *
     * @param fileNameWithoutExtension main part of file name without extension
     */
    public static String getExtension(String fileNameWithoutExtension) {

        // Splits on a literal double slash and keeps the second piece, so "a//b" becomes "b";
        // input with no double slash is used unchanged.
        String[] cut = fileNameWithoutExtension.split("//");
        if (cut.length > 1) {
            fileNameWithoutExtension = cut[1];
        }
        String extension;

        // Probes the file system for .jpg first, then .jpeg, and falls back to .png without
        // checking that a .png file exists.
        File f = new File(fileNameWithoutExtension + ".jpg");
        if (f.exists()) {
            extension = ".jpg";
        } else {
            f = new File(fileNameWithoutExtension + ".jpeg");
            if (f.exists()) {
                extension = ".jpeg";
            } else {
                extension = ".png";
            }

        }
        return extension;
    }

    /**
     *
     * @param dp   is float value in dp
     * @return float value in px
     *
     */
    public static float convertDpToPixel(float dp) {
        // Scales by density relative to 160 dpi: with Consts.densityDpi at 320, 10 dp gives 20 px.
        return dp * (Consts.densityDpi / 160f);
    }

    public static boolean isInternetConnection(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect != null) {
            // Returns true at the first network reporting CONNECTED; false when the service, the
            // array or every entry fails that test.
            NetworkInfo[] netInfo = connect.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public static boolean navigateTo(double latitude, double longitude, final Context ctx, Location location) {

        if (location != null) {
            double clat = location.getLatitude();
            double clon = location.getLongitude();
            // The current fix becomes the route start and the given coordinates the destination,
            // and the result is opened with ACTION_VIEW.
            String uri = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", clat, clon, latitude, longitude);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            ctx.startActivity(intent);
            return true;
        } else {
            // With no location, the method explains why navigation can't start and returns false.
            LocationManager manager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);

            boolean gpsEnabled = manager.isProviderEnabled(manager.GPS_PROVIDER);
            if (!gpsEnabled) {
                // A non-cancelable dialog offers the location settings screen; once GPS is on, a
                // later call with a fix can navigate.
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(R.string.turn_gps)
                        .setCancelable(false)
                        .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                ctx.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            } else {
                // GPS is on but no fix yet, so the user only gets a toast to wait.
                Toast.makeText(ctx, R.string.wait_for_gps_fix, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * Serializes only category ids, for example ids 3 and 7 give "[3,7]". A null list throws
     * inside the try and yields "[]".
     */
    public static String categoriesFromArrayListToJson(ArrayList<Category> array) {
        JSONArray jArray = new JSONArray();
        try {
            for (int i = 0; i < array.size(); i++) {
                jArray.put(array.get(i).getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jArray.toString();
    }

    public static ArrayList<Integer> categoriesFromJsonToArrayList(String JsonString) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        try {
            // Malformed JSON or a non-integer element ends parsing, and the ids read before the
            // failure are returned.
            JSONArray jArray = new JSONArray(JsonString);
            for (int i = 0; i < jArray.length(); i++) {
                result.add(jArray.getInt(i));
            }

        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return result;
    }

    public static String galleryFromArrayListToJson(ArrayList<Integer> array) {
        JSONArray jArray = new JSONArray();
        try {
            for (int i = 0; i < array.size(); i++) {
                jArray.put(array.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jArray.toString();
    }

    /**
     * Expects an array of objects carrying photo_id and name, for example
     * [{"photo_id":5,"name":"a"}] gives one pair (5, "a"). A missing key stops parsing, and the
     * pairs built so far are returned.
     */
    public static ArrayList<Pair<Integer, String>> galleryFromJsonToArrayList(String JsonString) {
        ArrayList<Pair<Integer,String>> result = new ArrayList<Pair<Integer, String>>();
        try {
            JSONArray jArray = new JSONArray(JsonString);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject gallery = jArray.getJSONObject(i);
                int id = gallery.getInt("photo_id");
                String name = gallery.getString("name");
                result.add(new Pair(id, name));
            }

        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a plain integer array, unlike the object form parsed by galleryFromJsonToArrayList.
     */
    public static ArrayList<Integer> galleryFromJsonToArrayListNext(String JsonString) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        try {
            JSONArray jArray = new JSONArray(JsonString);
            for (int i = 0; i < jArray.length(); i++) {
                result.add(jArray.getInt(i));
            }

        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return result;
    }


    /**
     * Like the category form, this writes ids only, so patterns can be recovered only as ids.
     */
    public static String patternsFromArrayListToJson(ArrayList<PatternM> array) {
        JSONArray jArray = new JSONArray();
        try {
            for (int i = 0; i < array.size(); i++) {
                jArray.put(array.get(i).getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jArray.toString();
    }

    public static ArrayList<Integer> patternsFromJsonToArrayList(String JsonString) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        try {
            JSONArray jArray = new JSONArray(JsonString);
            for (int i = 0; i < jArray.length(); i++) {
                result.add(jArray.getInt(i));
            }

        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return result;
    }

    public static String getAddress(double latitude, double longitude, Context ctx) {

        return "Polska";

    }


    /**
     * Picks the largest power of two that keeps both halved dimensions above the request. Example:
     * 2000x1000 with a 300x400 request gives halves 1000x500. The loop doubles to 2, then stops
     * because 500/2 = 250 is not above 400, so the result is 2.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the requested size keeps a factor of 1 and is never upscaled.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels, so the
        // factor can be computed cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset before the second decode, because with inJustDecodeBounds set
        // BitmapFactory returns no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static boolean unzipFileExternal(Context ctx) {
        String dir;
        // Uses the external image directory only when external storage is mounted; otherwise it
        // uses the internal one.
        if (canWriteEx()) dir = Consts.externalFileDirToImage;
        else dir = Consts.internalFildeDirToImage;

        File files = new File(dir);
        if (!files.exists()) {
            File file = new File(files.getAbsolutePath());
            // Creates any missing parent directories; the method returns true in every path,
            // whatever mkdirs reports.
            file.mkdirs();
        } else return true;
        return true;
    }

    private static boolean canWriteEx() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    public static void tryMakeCall(Context ctx, String phoneNumber,
                                   String shopName, Tracker tracker) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);

        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        PackageManager manager = ctx.getPackageManager();
        // Asks whether any activity can handle ACTION_CALL before starting it, since startActivity
        // would throw when none can.
        List<ResolveInfo> infos = manager.queryIntentActivities(callIntent, 0);
        if (!infos.isEmpty()) {
            // Both analytics events are sent before the call starts, and only when a handler
            // exists.
            FlurryAgent.logEvent("StoreCalled");
            Utils.sendEvent(tracker, "Store", "Called", shopName, 1);
            ctx.startActivity(callIntent);
        } else {
            Toast.makeText(ctx, R.string.no_call_action_handler,
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void sendView(Tracker tracker, String name) {
        // The screen name is set on the tracker and goes with this hit and with later hits sent
        // through the same tracker.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(Tracker mTracker, String category, String action) {

        try{
            // The empty label and zero value passed here are dropped by the five-argument
            // overload. Only IllegalStateException is caught; other exceptions pass through.
            Utils.sendEvent(mTracker, category, action, "", 0);
        }
        catch (IllegalStateException ise){
            ise.printStackTrace();
        }

    }

    public static void sendEvent(Tracker mTracker, String category, String action, String label, long value) {
        HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
        b.setCategory(category);
        b.setAction(action);
        // An empty label or a zero value is left off the event rather than sent. A null label
        // throws NullPointerException here.
        if (!label.isEmpty()) {
            b.setLabel(label);
        }
        if (value != 0) {
            b.setValue(value);
        }
        mTracker.send(b.build());

    }

}
