/*
 * Downloads and reads the app's images and keeps them in files under
 * Consts.externalFileDirToImage. downloadPhoto is the entry point: it decodes the file if it is
 * already stored and otherwise asks the server for it through downloadFile, and both paths answer
 * through an IPhotoListener. downloadAllFurniturePhotos and downloadAllBeaconsPhotos build ID
 * lists from SitsDatabase and walk them one request at a time, each completion starting the next.
 * Both walks run a scaled pass, then a full-size pass, and keep their position in static fields
 * shared across calls.
 */
package com.solderel.sits.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Pair;

import com.solderel.sits.SitsActivity;
import com.solderel.sits.communication.ConnectionManager;
import com.solderel.sits.interfaces.IConnectionListener;
import com.solderel.sits.interfaces.IPhotoListener;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.requests.PhotoRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static helper class to manage all activity with Images in the application,
 * mostly used for downloading and reading
 */
public class PhotoManager {

    /**
     * IDs collected from the furniture table. The list is built only while empty and is never
     * cleared, so later calls reuse it.
     */
    private static ArrayList<Integer> imagesToDownload = new ArrayList<Integer>();
    /**
     * IDs collected from beacons, filled and reused the same way as imagesToDownload.
     */
    private static ArrayList<Integer> imagesFromBeaconsToDownload = new ArrayList<Integer>();
    /**
     * Index of the next furniture entry to fetch. It persists between calls and is set back to 0
     * only after the full-size pass ends.
     */
    private static int photoCounter = 0;
    private static int photoBeaconsCounter = 0;
    /**
     * Target width of the first pass, for example 972 when the screen is 1080 pixels wide. It is
     * set to 0 to run the full-size pass and is never restored afterwards.
     */
    private static int imageWidth = (int) (Consts.screenWidth * 0.9);
    private static int imageBeaconWidth = (int)(Consts.screenWidth * 0.9);

    /**
     * Downloading a specify file from the server
     *
     * @param img_id      specific image ID on the server
     * @param width       specific image width on the server
     * @param photoListen specific photo listener instance
     */
    private static synchronized void downloadFile(int img_id, int width, final IPhotoListener photoListen) {
        final String filePath;
        final String fileName;
        final String url;

        if (width != 0) { // request the image scaled to the given width
            // For img_id 42 and width 972, the file is file_42_x_972 in the folder 42 under the
            // image directory, and the request adds x=972; width 0 drops the suffix and the
            // parameter.
            filePath = Consts.externalFileDirToImage + img_id + File.separator;
            fileName = "file_" + img_id + "_x_" + width;
            url = "http://images.example:8000/get_image?mobile_id=" + Consts.device_id + "&image_id=" + img_id + "&x="
                    + width;
        } else { // no width handling
            filePath = Consts.externalFileDirToImage + img_id + File.separator;
            fileName = "file_" + img_id;
            url = "http://images.example:8000/get_image?mobile_id=" + Consts.device_id + "&image_id=" + img_id;
        }

        // The result arrives asynchronously. Only the error and Bitmap callbacks reach
        // photoListen; the other two success callbacks only log, so a caller waiting on them would
        // never be told.
        ConnectionManager.getConnectionManager().sendRequest(new PhotoRequest(url, filePath, fileName,
                new IConnectionListener() {

                    @Override
                    public void onResponseOK() {
                        Log.d("Photo Manager", "Download response OK");
                    }

                    @Override
                    public void onResponseOK(JSONObject responseObj) {
                        Log.d("Photo Manager", responseObj.toString());
                    }

                    @Override
                    public void onResponseError(int errorID) {
                        Log.d("Photo Manager", "Response error " + errorID);
                        photoListen.onResponseError(errorID);
                    }

                    @Override
                    public void onResponseOK(Bitmap imageRecived) {
                        Log.d("Photo Manager", "Download response OK with Bitmap");
                        photoListen.onResponseOK(imageRecived);
                    }
                }));
    }

    /**
     * Checks if a file exist on the android storage
     *
     * @param img_id an image ID to check an exist
     * @param width  width of the specify image
     * @param ctx    app context
     * @return true if file exsit false otherwise
     */
    private static boolean isFileOnStorage(int img_id, int width, Context ctx) {

        String filePath;
        String fileName;

        if (width != 0) { // scaled version of the image
            filePath = Consts.externalFileDirToImage + img_id + File.separator;
            fileName = "file_" + img_id + "_x_" + width;
        } else {
            filePath = Consts.externalFileDirToImage + img_id + File.separator;
            fileName = "file_" + img_id;
        }

        // The extension is appended from Utils.getExtension so the checked path matches the name a
        // download stores; downloadPhoto repeats this path logic and both must stay in step.
        filePath = filePath + fileName + Utils.getExtension(filePath + fileName);

        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * sync the asker with the download (if file exist it reads it from storage, if not downloads it from server)
     *
     * @param img_id      an image ID to check an exist
     * @param width       width of the specify image
     * @param ctx         app context
     * @param photoListen listener receiving the bitmap or the error
     */
    public static synchronized void downloadPhoto(int img_id, int width, Context ctx, IPhotoListener photoListen) {
        // When the file is stored, the listener is called synchronously, before this method
        // returns; otherwise it is called later from the network response.
        if (isFileOnStorage(img_id, width, ctx)) { // check if file exist on device storage
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving the
            // memory of a decoded image.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            String filePath;
            String fileName;

            if (width != 0) { // scaled version of the image
                filePath = Consts.externalFileDirToImage + img_id + File.separator;
                fileName = "file_" + img_id + "_x_" + width;
            } else {  // no width handling
                filePath = Consts.externalFileDirToImage + img_id + File.separator;
                fileName = "file_" + img_id;
            }

            filePath = filePath + fileName + Utils.getExtension(filePath + fileName);

            try {
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and that null
                // is passed to onResponseOK as is.
                photoListen.onResponseOK(BitmapFactory.decodeFile(filePath, options));
            } catch (OutOfMemoryError ome) {
                ome.printStackTrace();
                // Error code 0 reports a decode that ran out of memory, as opposed to the codes
                // that come from downloadFile.
                photoListen.onResponseError(0);
            }
        } else { // file doesnt exist on storage, download it from server instead
            downloadFile(img_id, width, photoListen);
        }
    }

    /**
     * Looks up a drawable named file_ followed by the ID in the app's own resources, rather than
     * downloaded files, and decodes it with default options.
     */
    public static Bitmap getBitmapFromRes(int img_id, Context ctx) {
        String sImageName = "file_" + img_id;
        int drawableId = ctx.getResources().getIdentifier(sImageName, "drawable", ctx.getPackageName());
        BitmapFactory.Options options = new BitmapFactory.Options();

        if (SitsActivity.isTablet) {
        }

        return BitmapFactory.decodeResource(ctx.getResources(), drawableId, options);
    }

    /**
     * return bitmap from file that is already is storage
     *
     * @param img_id specific image ID on the server
     */
    public static Bitmap getBitmapFromFile(int img_id) {
        String imageName = "file_" + img_id;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // inSampleSize 2 halves each dimension, so a 2000x1000 file decodes as 1000x500, a quarter
        // of the pixels; inScaled false skips density scaling.
        if (SitsActivity.isTablet) { // if tablet divide the image by 2 and reduce memory consumption for reading
            options.inScaled = false;
            options.inSampleSize = 2;
        }

        // The path is file_<id> directly in the image directory, without the per-ID folder and
        // width suffix used by downloadPhoto.
        String filePath = Consts.externalFileDirToImage + imageName;
        return BitmapFactory.decodeFile(filePath + Utils.getExtension(filePath), options);
    }


    /**
     * Downloading all furniture's photo available in the database from server
     *
     * @param ctx app context
     */
    public static void downloadAllFurniturePhotos(Context ctx) {

        // The database is queried on every call, even when the list below is already filled and
        // the result goes unused.
        ArrayList<Furniture> allFurniturePhotos = SitsDatabase.getDBInstance(ctx).getFurnitures();

        // Each furniture contributes its photo ID, its main gallery ID and each gallery ID, with
        // no duplicate removal, so a piece with three gallery images adds five entries.
        if (imagesToDownload.size() == 0) {
            for (Furniture furniture : allFurniturePhotos) {
                imagesToDownload.add(furniture.getPhotoId());
                imagesToDownload.add(furniture.getGalleryMainId());

                ArrayList<Pair<Integer, String>> gallery = furniture.getGalleryAsPair();
                for (int i = 0; i < gallery.size(); i++) {
                    imagesToDownload.add(gallery.get(i).first);
                }
            }
        }

        // Starts the chain at the current photoCounter, which is 0 unless an earlier walk stopped
        // partway.
        if (imagesToDownload.size() > photoCounter) {
            // downloads the photos one after another, first scaled, then a second pass in full size
            PhotoManager.downloadPhoto(imagesToDownload.get(photoCounter), imageWidth, ctx, new IPhotoListener() {
                @Override
                public void onResponseOK(Bitmap bitmapRecived) {
                    // Logs before the increment, so the ID shown is the one that just finished.
                    Log.wtf("Photo Downloader", "Downloaded : " + imagesToDownload.get(PhotoManager.photoCounter) + 'x' + PhotoManager.imageWidth + "  (" + (PhotoManager.photoCounter + 1) + '/' + imagesToDownload.size() + ")");
                    PhotoManager.photoCounter++;

                    // Skips entries already stored at the current width, so the next request goes
                    // to an image that still needs downloading.
                    while (imagesToDownload.size() > PhotoManager.photoCounter && PhotoManager.isFileOnStorage(imagesToDownload.get(PhotoManager.photoCounter), PhotoManager.imageWidth, ctx)) {
                        PhotoManager.photoCounter++;
                    }

                    if (imagesToDownload.size() > PhotoManager.photoCounter) {
                        // Passing this keeps one listener for the whole walk; each completion
                        // issues exactly one next request.
                        PhotoManager.downloadPhoto(imagesToDownload.get(PhotoManager.photoCounter), PhotoManager.imageWidth, ctx, this);
                    } else if (PhotoManager.imageWidth != 0) {
                        // After the last scaled entry the walk restarts at index 0 with width 0,
                        // so ten IDs give ten scaled requests, then ten full-size ones.
                        PhotoManager.imageWidth = 0;
                        PhotoManager.photoCounter = 0;
                        PhotoManager.downloadPhoto(imagesToDownload.get(PhotoManager.photoCounter), PhotoManager.imageWidth, ctx, this);
                    } else {
                        // Both passes are done. Since imageWidth stays 0, a later call runs only
                        // the full-size pass over the same list.
                        PhotoManager.photoCounter = 0;
                    }
                }

                @Override
                public void onResponseError(int errorCode) {
                    Log.d("Photo Downloader", "Download FAILED : " + imagesToDownload.get(PhotoManager.photoCounter) + 'x' + PhotoManager.imageWidth + "  (" + (PhotoManager.photoCounter + 1) + '/' + imagesToDownload.size() + ")");
                    // A failure advances exactly like a success, so one missing image skips that
                    // entry instead of stopping the walk.
                    PhotoManager.photoCounter++;

                    while (imagesToDownload.size() > PhotoManager.photoCounter && PhotoManager.isFileOnStorage(imagesToDownload.get(PhotoManager.photoCounter), PhotoManager.imageWidth, ctx)) {
                        PhotoManager.photoCounter++;
                    }

                    if (imagesToDownload.size() > PhotoManager.photoCounter) {
                        PhotoManager.downloadPhoto(imagesToDownload.get(PhotoManager.photoCounter), PhotoManager.imageWidth, ctx, this);
                    } else if (PhotoManager.imageWidth != 0) {
                        PhotoManager.imageWidth = 0;
                        PhotoManager.photoCounter = 0;
                        PhotoManager.downloadPhoto(imagesToDownload.get(PhotoManager.photoCounter), PhotoManager.imageWidth, ctx, this);
                    } else {
                        PhotoManager.photoCounter = 0;
                    }
                }
            });
        }
    }

    public static void downloadAllBeaconsPhotos(final Context ctx) {

        // As with furniture, the beacon table is read on every call.
        ArrayList<IBeaconM> allBeaconsPhotos = SitsDatabase.getDBInstance(ctx).getIBeacons();

        if (imagesFromBeaconsToDownload.size() == 0) {
            for (IBeaconM ibeacon : allBeaconsPhotos) {
                // Beacons with gallery ID 0 are left out, so the list holds only non-zero IDs.
                int imgID = ibeacon.getPhotoGalleryId();
                if (imgID != 0)
                    imagesFromBeaconsToDownload.add(imgID);
            }
        }

        // Like the furniture walk, this resumes from photoBeaconsCounter and shares nothing with
        // it but downloadPhoto.
        if(imagesFromBeaconsToDownload.size() > photoBeaconsCounter) {
            PhotoManager.downloadPhoto(imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter), imageBeaconWidth, ctx, new IPhotoListener() {
                @Override
                public void onResponseOK(Bitmap bitmapRecived) {
                    Log.wtf("Photo Downloader", "Beacon Downloaded : " + imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter) + "  (" + (PhotoManager.photoBeaconsCounter + 1) + '/' + imagesFromBeaconsToDownload.size() + ")");
                    // Advances past the finished beacon image before looking for the next missing
                    // one.
                    PhotoManager.photoBeaconsCounter++;

                    // Already stored beacon images at the current width are skipped without a
                    // request.
                    while (imagesFromBeaconsToDownload.size() > PhotoManager.photoBeaconsCounter && PhotoManager.isFileOnStorage(imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter), PhotoManager.imageBeaconWidth, ctx)) {
                        PhotoManager.photoBeaconsCounter++;
                    }

                    if (imagesFromBeaconsToDownload.size() > PhotoManager.photoBeaconsCounter) {
                        // Continues the beacon walk with the same listener, one request per
                        // completion.
                        PhotoManager.downloadPhoto(imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter), PhotoManager.imageBeaconWidth, ctx, this);
                    } else if (PhotoManager.imageBeaconWidth != 0) {
                        // This switches to the full-size pass for beacons. The listener advances
                        // the counter when that request finishes.
                        PhotoManager.imageBeaconWidth = 0;
                        // Restarting at index 0 with width 0 repeats every beacon ID at full size,
                        // stored files again being skipped.
                        PhotoManager.photoBeaconsCounter = 0;
                        PhotoManager.downloadPhoto(imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter), PhotoManager.imageBeaconWidth, ctx, this);
                    } else {
                        // End of both beacon passes; imageBeaconWidth remains 0, so a later call
                        // fetches only full-size files.
                        PhotoManager.photoBeaconsCounter = 0;
                    }
                }

                @Override
                public void onResponseError(int errorCode) {
                    Log.d("Photo Downloader", "Beacon Download FAILED : " + imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter) + "  (" + (PhotoManager.photoBeaconsCounter + 1) + '/' + imagesFromBeaconsToDownload.size() + ")");
                    // Failed beacon downloads advance the counter just like successes, keeping the
                    // walk going.
                    PhotoManager.photoBeaconsCounter++;

                    while (imagesFromBeaconsToDownload.size() > PhotoManager.photoBeaconsCounter && PhotoManager.isFileOnStorage(imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter), PhotoManager.imageBeaconWidth, ctx)) {
                        PhotoManager.photoBeaconsCounter++;
                    }

                    if (imagesFromBeaconsToDownload.size() > PhotoManager.photoBeaconsCounter) {
                        PhotoManager.downloadPhoto(imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter), PhotoManager.imageBeaconWidth, ctx, this);
                    } else if (PhotoManager.imageBeaconWidth != 0) {
                        PhotoManager.imageBeaconWidth = 0;
                        PhotoManager.photoBeaconsCounter = 0;
                        // Same switch to the full-size pass as in onResponseOK, so an error on the
                        // last scaled entry still starts the second pass.
                        PhotoManager.downloadPhoto(imagesFromBeaconsToDownload.get(PhotoManager.photoBeaconsCounter), PhotoManager.imageBeaconWidth, ctx, this);
                    } else {
                        // Resets only the counter; the collected beacon IDs stay for the next
                        // call.
                        PhotoManager.photoBeaconsCounter = 0;
                    }
                }
            });
        }
    }
}
