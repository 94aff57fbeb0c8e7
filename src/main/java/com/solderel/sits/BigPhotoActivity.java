/*
 * Shows one product photo full-screen in a zoomable WebView and pops up an in-app banner when the
 * bound beacon service reports a nearby product. onCreate reads the photo and product ids from the
 * intent, then asks PhotoManager to download the photo. On success it loads a small HTML page
 * whose img points at the local file through the base URL. The service callback checks the
 * background flag, set in onStop and cleared in onResume, to choose between a status-bar
 * notification and the banner. The banner hides itself through a 2-second CountDownTimer.
 */
package com.solderel.sits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.core.SitsApplication;
import com.solderel.sits.interfaces.IPhotoListener;
import com.solderel.sits.interfaces.ISitsCallback;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.NotificationOnBar;
import com.solderel.sits.utils.PhotoManager;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.SitsServiceManager;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BigPhotoActivity extends Activity {
    private int photoId;
    private Activity act;
    private Context ctx;
    private String fileName = "";
    private String html = "";
    private String fullUrl = "";
    private RelativeLayout message;
    /**
     * True between onStop and onResume; beacon and shop events then go to the notification bar
     * instead of the banner.
     */
    private boolean background;
    private Furniture furniture;
    private int itemId;
    private CountDownTimer cdTimer;
    private Tracker tracker;

    /**
     * Callbacks come from the beacon service, so any UI work is posted through runOnUiThread in
     * showBeaconNotification.
     */
    ISitsCallback iSitsCallback = new ISitsCallback.Stub() {
        @Override
        public void nearestBeacon(final int beaconId) throws RemoteException {
            // Resolves beacon id to beacon, then to its furniture, so the message can name the
            // model.
            IBeaconM beaconFromDb = SitsDatabase.getDBInstance(ctx).getIBeacon(beaconId);
            Furniture furnitureFromBeacon = SitsDatabase.getDBInstance(ctx).getFurniture(beaconFromDb.getFurnitureId());

            if (background) {
                new NotificationOnBar("Sits", "You are near the " + furnitureFromBeacon.getName() + " model", ctx, tracker);
            } else {
                // An empty or null entrance message falls back to a generic text inside
                // showBeaconNotification.
                showBeaconNotification(furnitureFromBeacon, beaconFromDb.getRangeEntranceMessage());
            }
        }

        @Override
        public void exitTheShop() throws RemoteException {

        }

        @Override
        public void enterTheShop(int shopId, String shopMessage, boolean isLimitedOffer) throws RemoteException {
            // Shop entry shows nothing while in the foreground; only the background case notifies.
            if (background) {
                new NotificationOnBar("Sits", shopMessage, ctx, tracker);
            }
        }
    };

    /**
     * Called from both onCreate and onResume so this activity's callback is registered again each
     * time it returns to the front.
     */
    public void bindServiceM() {
                /* Binding to service */
        SitsServiceManager sM = SitsServiceManager.getServiceManager(act);
        sM.setCallback(iSitsCallback);
                /* Finish binding */
    }

    @Override
    protected void onStop() {
        background = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        bindServiceM();
        background = false;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void setLocationStrings() {
        // Example: photoId 42 gives fullUrl = Consts.appFilePathToImage + "42/" and fileName
        // "file_42" plus whatever extension Utils.getExtension returns for that full path.
        fileName = "file_" + photoId;
        fullUrl = Consts.appFilePathToImage + photoId + File.separator;
        fileName = fileName.concat(Utils.getExtension(fullUrl.concat(fileName)));

        // The img src is only the file name; it resolves against fullUrl, passed as the base URL
        // in loadDataWithBaseURL. The table and table-cell layout centres the image, and the min
        // sizes stretch it to fill the page.
        html = "<html><meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\"><head> <title>Title</title><style type='text/css'>" +
                "html,body { margin: 0;padding: 0;width: 100%;height: 100%;}" +
                "img{min-width: 100%;min-height: 100%;}" +
                "html {display: table;}" +
                "body {display: table-cell;vertical-align: middle;text-align: center;}" +
                "</style></head><body margin=\"0\"><img id=\"myImage\" src=\"" + fileName + "\" margin=\"0\" padding=\"0\" /></body></html>";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Tablets are locked to landscape and phones to portrait.
        if (Utils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.big_photo_preview);
        act = this;
        ctx = this;

        SitsApplication application = (SitsApplication)getApplication();
        tracker = application.getDefaultTracker();

        final RelativeLayout rl_big_photo_activity = (RelativeLayout) findViewById(R.id.rl_big_photo_activity);
        rl_big_photo_activity.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so views below still receive it
                // after the catalog timer is restarted.
                CatalogActivity.restartCdTimer();

                return false;
            }
        });

        // Passed as the size argument to PhotoManager.downloadPhoto.
        final int size = 0;

        bindServiceM();
        configureIBeaconNotificationLayout();

        // Expects both ints in the launching intent's extras; getInt yields 0 for a missing key.
        photoId = getIntent().getExtras().getInt("idPhoto");
        itemId = getIntent().getExtras().getInt("idProduct");
        furniture = SitsDatabase.getDBInstance(this.ctx).getFurniture(itemId);
        final WebView wvBigPhotoPreview = (WebView) findViewById(R.id.wv_big_photo_preview);

        WebSettings webSettings = wvBigPhotoPreview.getSettings();
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wvBigPhotoPreview.getSettings().setSupportZoom(true);
        // Starts at 25% scale so a large photo first appears zoomed out.
        wvBigPhotoPreview.setInitialScale(25);
        wvBigPhotoPreview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wvBigPhotoPreview.setVerticalScrollBarEnabled(false);
        wvBigPhotoPreview.setHorizontalScrollBarEnabled(false);

        final ProgressBar pbLoadImage = (ProgressBar) findViewById(R.id.pb_load_big_photo);
        pbLoadImage.setVisibility(View.VISIBLE);

        // Builds the strings up front; they are rebuilt after the download completes.
        setLocationStrings();

        PhotoManager.downloadPhoto(photoId, size, act, new IPhotoListener() {
            @Override
            public void onResponseOK(final Bitmap bitmap) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilt after the download so the extension lookup runs against the path
                        // once the photo has been fetched.
                        setLocationStrings();

                        wvBigPhotoPreview.loadDataWithBaseURL(fullUrl, html, "text/html", "utf-8", "");
                        wvBigPhotoPreview.invalidate();
                        pbLoadImage.setVisibility(View.GONE);

                        // Only furniture with no categories is logged as a fabric view, to both
                        // Flurry and the Google Analytics tracker with value 1.
                        if (furniture != null && furniture.getCategories().isEmpty()) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put("Fabric name", furniture.getName());
                            FlurryAgent.logEvent("FabricDisplayed", articleParams);
                            Utils.sendEvent(tracker, "Fabric", "Displayed", furniture.getName(), 1L);
                        }
                    }
                });
            }

            @Override
            public void onResponseError(int responseCode) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the spinner is removed; the WebView stays empty.
                        pbLoadImage.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void configureIBeaconNotificationLayout() {
        message = (RelativeLayout)findViewById(R.id.ibeacon_founded_message_big_photo);
        ImageView closeIBeaconMessage = (ImageView) findViewById(R.id.ibeacon_iv_close);
        closeIBeaconMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBeaconNotification();
            }
        });

        // Interval equals the total, so onFinish hides the banner 2000 ms after start and onTick
        // does nothing useful.
        cdTimer = new CountDownTimer(2000, 2000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                hideBeaconNotification();
            }
        };
    }

    private void showBeaconNotification(final Furniture furnitureFromBeacon,  final String beaconMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the banner is already visible, no new text or animation is set up; only the
                // hide timer is started again, keeping it up for another 2 seconds.
                if(!message.isShown()){

                    TextView ibeacon_tv_title = (TextView)message.findViewById(R.id.ibeacon_tv_title);
                    // A beacon-specific entrance message wins; otherwise the text names the
                    // furniture model.
                    if (beaconMessage != null && !beaconMessage.equals("")) {
                        ibeacon_tv_title.setText(beaconMessage);
                    } else {
                        ibeacon_tv_title.setText("You are near the " + furnitureFromBeacon.getName() + " model ");
                    }

                    Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/agileangular-light.otf");
                    ibeacon_tv_title.setTypeface(typeFace);


                    message.setVisibility(View.VISIBLE);
                    message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlurryAgent.logEvent("PressedProductNotificationPanel");
                            Utils.sendEvent(tracker,"Product notification panel", "Pressed");
                            // Tapping the banner opens the configurator for the beacon's
                            // furniture, not the product shown in this activity.
                            Intent i = new Intent(ctx, ConfiguratorActivity.class);
                            i.putExtra("idProduct", furnitureFromBeacon.getId());
                            ctx.startActivity(i);
                        }
                    });

                    // Slides from 300 px above to 50 px below its laid-out position over 700 ms
                    // with a bounce; setFillAfter keeps it at the 50 px offset afterwards.
                    TranslateAnimation TranslateAnimation = new TranslateAnimation(0, 0, -300, 50);
                    TranslateAnimation.setStartOffset(0);
                    TranslateAnimation.setDuration(700);
                    TranslateAnimation.setFillAfter(true);
                    TranslateAnimation.setInterpolator(new BounceInterpolator());
                    message.startAnimation(TranslateAnimation);
                    cdTimer.start();
                }
                else {
                    cdTimer.start();
                }
            }
        });
    }

    private void hideBeaconNotification() {
        // Acts only on a visible banner, so the close button and the timer can both fire safely.
        // It sets GONE first, then plays a 100 ms slide-out animation.
        if(message.isShown()) {
            message.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.ibeacon_message_slide_out);
            anim.setDuration(100);
            message.startAnimation(anim);
        }
    }
}
