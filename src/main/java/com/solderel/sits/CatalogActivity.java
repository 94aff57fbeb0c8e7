/*
 * Drives a catalog screen that sets three vertical furniture lists beside a search column inside
 * one horizontal scroller, with activeFeature naming the column in view (0 the search column, 1 to
 * 3 the lists). Results from SearchColumn are dealt round-robin into the staged FurnitureList0..2.
 * hideAllTileOnLists then fades every tile out, copies the staged lists into the adapter-backed
 * temp lists when the last fade ends, and fades them back in before switchActiveList reapplies the
 * column state. Touch, fling and scroll handlers snap the scroller to a column and slide an
 * overlay onto the tile nearest the screen's vertical centre line. ISitsCallback methods from the
 * bound service switch the search column between shop and catalog modes or scroll to the furniture
 * tied to the nearest beacon, while the static cdTimer resets the screen after a long idle period.
 */
package com.solderel.sits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.adapters.ProductAdapter;
import com.solderel.sits.core.SitsApplication;
import com.solderel.sits.interfaces.ISearchListener;
import com.solderel.sits.interfaces.ISitsCallback;
import com.solderel.sits.interfaces.ISitsService;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.NotificationOnBar;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.SitsServiceManager;
import com.solderel.sits.utils.Utils;
import com.solderel.sits.views.CustomHorizontalScrollView;
import com.solderel.sits.views.CustomListView;
import com.solderel.sits.views.SearchColumn;
import com.solderel.sitsapp.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CatalogActivity extends SitsActivity {

    /**
     * Both fling thresholds must be passed: the finger must travel more than 40 px horizontally
     * from the X stored in positionX, and the fling speed, which GestureDetector reports in pixels
     * per second, must pass 500.
     */
    private static final int SWIPE_MIN_DISTANCE = 40;
    private static final int SWIPE_THRESHOLD_VELOCITY = 500;
    private ImageView iv_hamburger;
    /**
     * Column in view: 0 is the search column and 1, 2, 3 are list0, list1, list2, as
     * switchActiveList maps them.
     */
    private int activeFeature = 0;
    /**
     * Column for which switchActiveList last ran; each scroll path compares it with activeFeature
     * so the enable, overlay and hamburger work runs only on a real change, and
     * changeHamburgerPosition reads it before it is updated.
     */
    private int oldActiveFeature = 0;
    private GestureDetector mGestureDetector;
    private Context ctx;
    private Activity act;
    private CustomHorizontalScrollView scroll;
    private CustomListView list0;
    private CustomListView list1;
    private CustomListView list2;
    /**
     * Lists handed to the three adapters; later code refills them in place with clear and addAll,
     * then calls notifyDataSetChanged.
     */
    private ArrayList<Furniture> tempFurnitureList0;
    private ArrayList<Furniture> tempFurnitureList1;
    private ArrayList<Furniture> tempFurnitureList2;
    /**
     * Staging lists written by segregateFurnituresOnList; their contents reach the screen only
     * when copied into the temp lists, which happens in onFirstStart, on the first window focus,
     * or at the end of the fade-out.
     */
    private ArrayList<Furniture> FurnitureList0;
    private ArrayList<Furniture> FurnitureList1;
    private ArrayList<Furniture> FurnitureList2;
    /**
     * Holds a copy of the latest search result before it is dealt into the columns.
     */
    private ArrayList<Furniture> listForSegregate;
    private Tracker tracker;
    /**
     * Cleared after the first window focus so the initial reveal and positioning in
     * onWindowFocusChanged run once per instance.
     */
    private Boolean isThisFirstStartOfScroll = true;
    /**
     * True while the activity is stopped or sent back by the back key; the service callbacks read
     * it to decide whether to post a status bar notification.
     */
    private boolean background;
    /**
     * Width of one list column, 80 percent of Consts.screenWidth; see calculateSize.
     */
    private int listWidth;
    private int screenWidth;
    /**
     * Static so the idle timeout outlives a single instance and restartCdTimer can be called
     * without one; it is null until initTimer first runs.
     */
    public static CountDownTimer cdTimer;
    private SearchColumn searchColumn;
    private ProductAdapter adapter0;
    private ProductAdapter adapter1;
    private ProductAdapter adapter2;
    /**
     * True when no touch or list scroll is in progress; nearestBeacon auto-scrolls only while it
     * is true, so a beacon update does not fight a gesture.
     */
    private boolean ifScrollDone;
    private CountDownTimer cdTimerForBeaconsNotification;
    /**
     * onResume reloads the wishlist from the database when this holds refresh_favourite_list and
     * SearchColumn's current category is wishlist, then resets it to an empty string.
     */
    public static String refreshingFavouriteListControler = "";
    protected ISitsService mService;
    protected String uuid;
    protected RelativeLayout shopMessage;
    /**
     * Registers this activity's binder callback on the shared SitsServiceManager before binding,
     * so service events come to iSitsCallback; onCreate and onResume both call it, and act must
     * already be set.
     */
    public void bindServiceM() {
        SitsServiceManager sitsServiceMan = SitsServiceManager.getServiceManager(act);
        sitsServiceMan.setCallback(this.iSitsCallback);
        sitsServiceMan.bindServiceM();
    }

    /**
     * Whether the search column is currently built for a shop; onResume compares it with
     * isInTheShop and rebuilds only on a mismatch, and nearestBeacon does nothing while it is
     * false.
     */
    private boolean isShopViewBuild;

    /**
     * On the first focus gain only, fills the adapter lists from the staged lists, then after 500
     * ms snaps to list0, and after 200 ms more makes the lists, left at alpha 0 by createList,
     * visible and snaps to list0 again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (isThisFirstStartOfScroll)
        {
            // Copies only when still empty, because onFirstStart may already have filled the
            // adapter lists; copying again would show every tile twice.
            if(tempFurnitureList0.size()==0){
                tempFurnitureList0.addAll(FurnitureList0);
                tempFurnitureList1.addAll(FurnitureList1);
                tempFurnitureList2.addAll(FurnitureList2);
            }


            adapter0.notifyDataSetChanged();
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();

            isThisFirstStartOfScroll =false;
            // Both timers count one single interval, so only onFinish matters; the nested one
            // finishes 700 ms after focus.
            CountDownTimer timer = new CountDownTimer(500 ,500){
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    scrollHorizontalScrollViewTo(1);

                    CountDownTimer timer = new CountDownTimer(200 ,200){
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                                list0.setAlpha(1);
                                list1.setAlpha(1);
                                list2.setAlpha(1);
                                searchList.setAlpha(1);
                                scrollHorizontalScrollViewTo(1);
                        }
                    };
                    timer.start();
                }
            };
            timer.start();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * X of the most recent ACTION_DOWN, recorded before child views see the event;
     * MyGestureDetector measures swipe distance from it rather than from the fling's first event.
     */
    private float positionX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i("shop", "touch1");
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            positionX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ctx = this;
        act = this;
        SitsApplication sitsApplication = (SitsApplication) getApplication();
        tracker = sitsApplication.getDefaultTracker();

        // Finds the beacon message view and builds its 2 s auto-hide timer before the service is
        // bound.
        configureIBeaconNotificationLayout();

        background = false;
        mGestureDetector = new GestureDetector(ctx ,new MyGestureDetector());
        // Order matters here: calculateSize sets listWidth before createList sizes the columns
        // with it, initList creates the temp lists before setAdapters hands them to the adapters,
        // and ctx and act are assigned before bindServiceM and the listeners use them.
        calculateSize();
        createList();
        initList();
        bindServiceM();
        if(SplashActivity.firstStartApp || cdTimer != null)
            initTimer();

        iv_hamburger = (ImageView)findViewById(R.id.iv_hamburger_catalog);
        iv_hamburger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hamburger toggles between the search column and list0; from list1 or list2
                // it also returns to the search column.
                if(activeFeature == 0)
                    scrollHorizontalScrollViewTo(1);
                else
                    scrollHorizontalScrollViewTo(0);
            }
        });

        RelativeLayout rl_catalogActivity_touch_detector = (RelativeLayout)findViewById(R.id.rl_catalogActivity_touch_detector);
        rl_catalogActivity_touch_detector.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the detector layer first hides the soft keyboard of the focused
                // view.
                InputMethodManager inputMethodManager = (InputMethodManager)act.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                View focusedView = act.getCurrentFocus();
                if (focusedView != null)
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                // DOWN and MOVE mark a gesture in progress; UP, CANCEL and any other action mark
                // it done. The timer restart makes every touch push back the idle timeout, and
                // returning false leaves the event unconsumed by this listener.
                ifScrollDone = event.getAction() == MotionEvent.ACTION_MOVE ? false : event.getAction() == MotionEvent.ACTION_DOWN ? false : true;
                restartCdTimer();
                return false;
            }
        });

        scroll = (CustomHorizontalScrollView)findViewById(R.id.scroll);
        scroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ifScrollDone = false;
                v.performClick();

                // A recognised fling has already stepped to a column in MyGestureDetector, so the
                // event is consumed here.
                boolean onTap = true;
                if (mGestureDetector.onTouchEvent(event)){
                    onTap = true;
                    ifScrollDone = true;
                }
                else if((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    onTap = true;
                    int scrollX = (scroll.getScrollX());
                    // Column pitch: the list width minus a quarter of the scroller width not
                    // covered by one list. With a 1000 px scroller and 800 px lists, 800 - 200 / 4
                    // = 750.
                    int featureWidth = (list0.getMeasuredWidth() - (scroll.getMeasuredWidth() - list0.getMeasuredWidth()) / 4);
                    // Adding a quarter pitch before integer division moves to the next column once
                    // the offset is within a quarter pitch of it: with pitch 750, scrollX 600
                    // gives (187 + 600) / 750 = 1, while 500 gives 687 / 750 = 0.
                    activeFeature = ((featureWidth / 4 + scrollX) / featureWidth);

                    int scrollTo = 0;
                    // Column 1 is aligned at the full listWidth and the others at multiples of the
                    // pitch, so with pitch 750 column 2 scrolls to 1500.
                    if (activeFeature == 1)
                        scrollTo = activeFeature * listWidth;
                    else
                        scrollTo = activeFeature * featureWidth;

                    scroll.smoothScrollTo(scrollTo, 0);
                    if (activeFeature != oldActiveFeature) {
                        switchActiveList();
                        oldActiveFeature = activeFeature;
                    }
                    ifScrollDone = true;

                } else { onTap = false;
                    ifScrollDone = true;
                }
                // Returns true for a fling or a release, which are handled here, and false
                // otherwise so the scroller's own dragging still works.
                return  onTap;
            }
        });


        // Adapters are attached only after createList has found the views and initList has created
        // their backing lists.
        setAdapters();

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.search_column);
        searchColumn = new SearchColumn(mainLayout, mainFurnitureList, ctx, act, new ISearchListener() {
            @Override
            public void onSearch(ArrayList<Furniture> furnitureList) {

                // Non-empty results are dealt across the columns; an empty result still
                // re-segregates, leaving only the hamburger placeholders and the about tile. Both
                // paths then fade the tiles, and the staged lists are copied in when the fade-out
                // ends.
                if (furnitureList.size() != 0) {
                    listForSegregate.clear();
                    listForSegregate.addAll(furnitureList);
                    segregateFurnituresOnList(listForSegregate);

                    hideAllTileOnLists();
                } else {
                    listForSegregate.clear();
                    segregateFurnituresOnList(listForSegregate);

                    hideAllTileOnLists();
                }

            }

            @Override
            public void onFirstStart(ArrayList<Furniture> furnitureList) {
                    // Runs only while firstStart is set, which onResume re-arms; the flag is
                    // cleared afterwards whether or not anything was done.
                    if (firstStart == true) {
                        listForSegregate.clear();

                        // listForSegregate keeps the full list, but only the filtered copy below
                        // is dealt into the columns.
                        listForSegregate.addAll(furnitureList);

                        ArrayList<Furniture> temp = new ArrayList<Furniture>();
                        for (int i = 0; i < furnitureList.size(); i++) {

                            // An item is kept only when its collection is non-null and differs
                            // from Consts.FABRICS_COLLECTION_IDENTIFIER, so items with a null
                            // collection are also left out.
                            if (furnitureList.get(i).getCollection() != null && !furnitureList.get(i).getCollection().equals(Consts.FABRICS_COLLECTION_IDENTIFIER)) {
                                temp.add(furnitureList.get(i));
                            }
                        }
                        segregateFurnituresOnList(temp);

                        // Copies straight into the adapter lists without the fade sequence, so the
                        // first fill appears with no animation; onWindowFocusChanged then finds
                        // non-empty lists and does not copy again.
                        tempFurnitureList0.clear();
                        tempFurnitureList0.addAll(FurnitureList0);
                        tempFurnitureList1.clear();
                        tempFurnitureList1.addAll(FurnitureList1);
                        tempFurnitureList2.clear();
                        tempFurnitureList2.addAll(FurnitureList2);
                    }

                firstStart = false;
            }
        });
        // Starts the search column in the not-in-shop mode with shop id 0.
        searchColumn.setSearch(false, 0);

    }
    /**
     * On the search column the icon is pinned right with 25 dp right padding; on a list it is
     * pinned left with 18 dp left padding, but only when oldActiveFeature is not 1, 2 or 3, that
     * is when coming from the search column. The scroll paths reach this through switchActiveList
     * before updating oldActiveFeature, so moves between lists leave the icon in place.
     */
    private void changeHamburgerPosition(){
        if(activeFeature == 0){
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Utils.convertDpToPixel turns dp into pixels; the results are truncated to int.
            iv_hamburger.setPadding(0, (int)Utils.convertDpToPixel(9f), (int)Utils.convertDpToPixel(25f), 0);
            iv_hamburger.setLayoutParams(params2);
        }else
        if(oldActiveFeature != 1 && oldActiveFeature != 2 && oldActiveFeature != 3){

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iv_hamburger.setPadding((int)Utils.convertDpToPixel(18f), (int)Utils.convertDpToPixel(9f), 0, 0);
            iv_hamburger.setLayoutParams(params2);
        }
    }

    /**
     * This is an idle timeout of 18,000,000 ms, which is five hours. It counts down only after
     * restartCdTimer first starts it. It is created on the app's first start, so the static
     * restartCdTimer does nothing until then, and again by each later instance, so that it acts
     * on the screen that shows; the previous one is cancelled.
     */
    private void initTimer (){
        // Cancelling first stops the replaced timer from also firing.
        if (cdTimer != null) cdTimer.cancel();
        cdTimer = new CountDownTimer(18000000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                //clear favourite list
                SitsDatabase.getDBInstance(ctx).deleteAllFavourite();

                Log.i("TEST", "to end ");
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing CatalogActivity in the task to
                // the front instead of stacking a new one.
                Intent intent = new Intent(ctx, CatalogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);


                // Rebuilds the search column for the current shop state, then returns to list0 and
                // its top tile; scrollListViewToPosition with 1 scrolls to position 0 with a -10
                // px offset.
                searchColumn.removeViews();
                adapter0.notifyDataSetChanged();
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                if(isInTheShop == true)
                    searchColumn.setSearch(isInTheShop, shopID);
                else
                    searchColumn.setSearch(false,0);

                scrollHorizontalScrollViewTo(1);
                scrollListViewToPosition(1, list0);
            }
        };

    }


    /**
     * Cancel then start restarts the countdown at its full length, so each call pushes the timeout
     * back; while cdTimer is null this does nothing.
     */
    public static void restartCdTimer(){

        if(cdTimer != null){
            cdTimer.cancel();
            cdTimer.start();
        }
    }

    /**
     * Must run before setAdapters and before any search callback, since both fill or hand out
     * these lists.
     */
    private void initList() {
        tempFurnitureList0 = new ArrayList<Furniture>();
        tempFurnitureList1 = new ArrayList<Furniture>();
        tempFurnitureList2 = new ArrayList<Furniture>();

        FurnitureList0 = new ArrayList<Furniture>();
        FurnitureList1 = new ArrayList<Furniture>();
        FurnitureList2 = new ArrayList<Furniture>();

        listForSegregate = new ArrayList<Furniture>();

    }

    /**
     * Each column's adapter is built over its temp list and the shared listWidth.
     */
    private void setAdapters() {

        adapter0 = new ProductAdapter(ctx, tempFurnitureList0, listWidth);
        adapter1 = new ProductAdapter(ctx, tempFurnitureList1, listWidth);
        adapter2 = new ProductAdapter(ctx, tempFurnitureList2, listWidth);


        list0.setAdapter(adapter0);
        list1.setAdapter(adapter1);
        list2.setAdapter(adapter2);

        // Each list's scroll listener moves the tile overlay only while no fade animation is
        // running, as tracked by beaconFoundedProtection. list0 passes number 1, list1 2 and list2
        // 3, so listRefreshTile acts only on the column in view. A state change marks the scroll
        // done, while onScroll marks it in progress.
        list0.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                ifScrollDone = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if(!beaconFoundedProtection) {
                    listRefreshTile(list0, 1, firstVisibleItem, visibleItemCount, totalItemCount);
                    ifScrollDone = false;
                }
            }
        });
        list1.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                ifScrollDone = true;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if(!beaconFoundedProtection) {
                    listRefreshTile(list1, 2, firstVisibleItem, visibleItemCount, totalItemCount);
                    ifScrollDone = false;
                }
            }
        });
        list2.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                ifScrollDone = true;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if(!beaconFoundedProtection) {
                    listRefreshTile(list2, 3, firstVisibleItem, visibleItemCount, totalItemCount);
                    ifScrollDone = false;
                }
            }
        });

    }

    private ScrollView searchList;

    /**
     * The columns start transparent and are revealed by onWindowFocusChanged. Each list is
     * listWidth wide and full height; list1 is placed right of my_list1, which is list0, and list2
     * right of my_list2, so they stand side by side in the scroller. The search ScrollView is
     * listWidth wide as well.
     */
    private void createList(){
        searchList = (ScrollView)findViewById(R.id.sv_searchList);
        list0 = (CustomListView)findViewById(R.id.my_list1);
        list1 = (CustomListView)findViewById(R.id.my_list2);
        list2 = (CustomListView)findViewById(R.id.my_list3);
        searchList.setAlpha(0);
        list0.setAlpha(0);
        list1.setAlpha(0);
        list2.setAlpha(0);

        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                listWidth,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                listWidth,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.RIGHT_OF, R.id.my_list1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                listWidth,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.my_list2);
        list0.setLayoutParams(params0);
        list1.setLayoutParams(params1);
        list2.setLayoutParams(params2);
        searchList.setLayoutParams(new LinearLayout.LayoutParams(
                listWidth,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
        list0.setDividerHeight(0);
        list1.setDividerHeight(0);
        list2.setDividerHeight(0);

        searchList.setVerticalScrollBarEnabled(false);
        list0.setVerticalScrollBarEnabled(false);
        list1.setVerticalScrollBarEnabled(false);
        list2.setVerticalScrollBarEnabled(false);



    }
    /**
     * With Consts.screenWidth 1080, listWidth = 1080 * 80 / 100 = 864; screenCenter is half of
     * Consts.screenHeight and serves as the line that picks the hovered tile.
     */
    private void calculateSize(){
        screenWidth = Consts.screenWidth;
        screenCenter = Consts.screenHeight / 2;
        listWidth = (screenWidth * 80)/100;
    }


    /**
     * Loops over the adapter's item count; listRefreshTile calls it only after checkList has found
     * every item on screen, where that count equals the child count.
     */
    private void showAllOverlays(ListView lv){
        for (int i = 0; i <  lv.getAdapter().getCount(); i++) {
            View view = lv.getChildAt(i);
            showOverlay(view);
        }
    }

    /**
     * Acts only when the overlay is fully transparent, so an overlay that is shown or mid
     * slide-out at alpha 0.99 is left alone. Any exception, such as one from a null view, is
     * caught and printed.
     */
    private void showOverlay(View view){

        try {  RelativeLayout img = (RelativeLayout) view.findViewById(R.id.iv_scrolled_tile);
            if(img.getAlpha() == 0){
                img.setAlpha(1);
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.overlay_slide_in);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd (Animation animation){
                    img.setAlpha(1);

                }
            });
            img.startAnimation(animation);
        } } catch(Exception e){ e.printStackTrace(); }


    }

    /**
     * Null-checked counterpart of showOverlay that slides the overlay out and leaves its alpha at
     * 0.
     */
    private void hideOverlay(View view){
        if(view != null) {
            RelativeLayout img = (RelativeLayout) view.findViewById(R.id.iv_scrolled_tile);
            if (img != null)
                if (img.getAlpha() == 1) {
                    // Alpha 0.99 marks a slide-out in progress: neither this alpha 1 check nor
                    // showOverlay's alpha 0 check matches during the 300 ms animation, so repeated
                    // calls do not restart it.
                    img.setAlpha((float) 0.99);
                    Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.overlay_slide_out);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            img.setAlpha(0);

                        }
                    });
                    img.startAnimation(animation);
                }
        }
    }


    private int screenCenter;

    /**
     * Returns the index of the first child whose top is above screenCenter and whose bottom is
     * below it; if none straddles it, the loop ends and the child count is returned, for which
     * getChildAt gives null.
     */
    private int getChildInCenter(ListView lv){

        int i;
        for (i = 0; i < lv.getChildCount(); i++) {
            View view = lv.getChildAt(i);
            if(view.getTop() < screenCenter && view.getBottom() > screenCenter)
                break;
        }
        return i;
    }

    /**
     * Hides the overlay of every child except index showedTile; passing childCount + 1, as
     * switchActiveList does, hides them all.
     */
    private void hideOtherOverlays(int showedTile, ListView lv){

        for (int i = 0; i < lv.getChildCount(); i++) {
            if(i != showedTile){
                View view = lv.getChildAt(i);
                if(view != null)
                    hideOverlay(view);
            }
        }


    }

    /**
     * Works in three steps: only the list in view is enabled, with all disabled on the search
     * column; all overlays on the list being left, named by oldActiveFeature, are hidden; then the
     * overlay is refreshed on the list now in view. Callers update oldActiveFeature afterwards,
     * since step two and changeHamburgerPosition read the old value.
     */
    private void switchActiveList(){
        switch(activeFeature){
            case 0:
                list0.disableList();
                list1.disableList();
                list2.disableList();

                break;
            case 1:
                list0.enableList();
                list1.disableList();
                list2.disableList();

                break;
            case 2:
                list0.disableList();
                list1.enableList();
                list2.disableList();

                break;
            case 3:
                list0.disableList();
                list1.disableList();
                list2.enableList();
                break;
        }

        switch(oldActiveFeature){
            case 1:
                hideOtherOverlays(list0.getChildCount() + 1, list0);

                break;
            case 2:
                hideOtherOverlays(list1.getChildCount() + 1, list1);

                break;
            case 3:
                hideOtherOverlays(list2.getChildCount() + 1, list2);
                break;

        }



        switch(activeFeature){
            case 0:
                // On the search column list0 is refreshed with number 0, which matches
                // activeFeature 0, so listRefreshTile still acts on it.
                listRefreshTile(list0, 0, list0.getFirstVisiblePosition(), list0.getChildCount(), list0.getAdapter().getCount());

                break;
            case 1:
                listRefreshTile(list0, 1, list0.getFirstVisiblePosition(), list0.getChildCount(), list0.getAdapter().getCount());
                break;
            case 2:
                listRefreshTile(list1, 2, list1.getFirstVisiblePosition(), list1.getChildCount(), list1.getAdapter().getCount());

                break;
            case 3:
                listRefreshTile(list2, 3, list2.getFirstVisiblePosition(), list2.getChildCount(), list2.getAdapter().getCount());

                break;
        }
        changeHamburgerPosition();


    }

    /**
     * Acts only when lvNumber equals activeFeature. If every item fits on screen, all overlays are
     * shown; otherwise the hovered child's overlay is shown and all others are hidden.
     */
    private void listRefreshTile(ListView lv, int lvNumber, int firstVisibleItem, int visibleItemCount, int totalItemCount){


       if(activeFeature == lvNumber){
            int hoveredChild = findHoveredChild(lv);
            View item = lv.getChildAt(hoveredChild);
            if(item != null && checkList(lv)){
                showAllOverlays(lv);
                return;
            }

            showOverlay(item);

            hideOtherOverlays(hoveredChild, lv);

        }

    }

    /**
     * True only when the list shows its first position, every adapter item has a child view, the
     * first child sits at the top edge and the last one ends within the list's height.
     */
    private boolean checkList(ListView lv){

        boolean ok = false;
        int firstVisibleItem = lv.getFirstVisiblePosition();
        int visibleItemCount =  lv.getChildCount();
        int totalItemCount = lv.getAdapter().getCount();

        if(firstVisibleItem == 0 && visibleItemCount == totalItemCount){
            View firstItem = lv.getChildAt(firstVisibleItem);
            View lastItem = lv.getChildAt(visibleItemCount-1);
            if(firstItem != null && lastItem != null && firstItem.getTop() == 0 && lastItem.getBottom() <= lv.getHeight())
                ok = true;
        }
        return ok;
    }
    /**
     * Picks the tile that gets the overlay. At the top of the list, when child 1 sits right under
     * child 0, it returns 1; at the bottom, when the last child ends exactly at the list's height,
     * it returns that child; otherwise it returns the child straddling screenCenter.
     */
    private int findHoveredChild(ListView lv){

        int hoveredIndex = 1;//index 0 is hamburger
        int firstVisibleItem = lv.getFirstVisiblePosition();
        int visibleItemCount =  lv.getChildCount();
        int totalItemCount = lv.getAdapter().getCount();

        if(firstVisibleItem == 0){
            View firstItem = lv.getChildAt(1);
            if(firstItem != null)
                if(firstItem.getTop() == lv.getChildAt(0).getBottom())
                    return hoveredIndex;
        }
        // firstVisibleItem + visibleItemCount == totalItemCount means the last adapter item has a
        // child view.
        if(firstVisibleItem + visibleItemCount == totalItemCount){
            View lastItem = lv.getChildAt(visibleItemCount-1);
            if(lastItem != null)
                if(lastItem.getBottom() == lv.getHeight()){
                    return visibleItemCount - 1;}
        }

        hoveredIndex = getChildInCenter(lv);

        return hoveredIndex;

    }

    /**
     * The Counter fields are raised when a tile animation starts and the Iterator fields when one
     * ends; equality marks the last one done.
     */
    private int childAnimateFadeOutCounter = 0;
    private int childAnimateFadeOutIterator = 0;
    private int childAnimateFadeInCounter = 0;
    private int childAnimateFadeInIterator = 0;

    /**
     * The fade-out counter and iterator are reset before the loops. Each fadeOutTile call adds
     * one, and the last animation to end swaps in the new data.
     */
    private void hideAllTileOnLists(){
        childAnimateFadeOutCounter = 0;
        childAnimateFadeOutIterator = 0;
        for (int iter0 = 0; iter0 < list0.getChildCount(); iter0++){
            View view = list0.getChildAt(iter0);
            if(view != null){
                ImageView imgTile = (ImageView) view.findViewById(R.id.iv_background);
                RelativeLayout imgBar = (RelativeLayout)view.findViewById(R.id.iv_scrolled_tile);
                fadeOutTile(imgTile, imgBar);}
        }
        for (int iter1 = 0; iter1 < list1.getChildCount(); iter1++){
            View view = list1.getChildAt(iter1);
            if(view != null){
                ImageView imgTile = (ImageView) view.findViewById(R.id.iv_background);
                RelativeLayout imgBar = (RelativeLayout)view.findViewById(R.id.iv_scrolled_tile);
                fadeOutTile(imgTile, imgBar);
            }
        }
        for (int iter2 = 0; iter2 < list2.getChildCount(); iter2++){
            View view = list2.getChildAt(iter2);
            if(view != null){
                ImageView imgTile = (ImageView) view.findViewById(R.id.iv_background);
                RelativeLayout imgBar = (RelativeLayout)view.findViewById(R.id.iv_scrolled_tile);
                fadeOutTile(imgTile, imgBar);
            }
        }

    }
    private void showAllTileOnLists(){
        for (int iter0 = 0; iter0 < list0.getChildCount(); iter0++){
            View view = list0.getChildAt(iter0);
            if(view != null){
                ImageView imgTile = (ImageView) view.findViewById(R.id.iv_background);
                RelativeLayout imgBar = (RelativeLayout)view.findViewById(R.id.iv_scrolled_tile);
            fadeInTile(imgTile, imgBar);}
        }
        for (int iter1 = 0; iter1 < list1.getChildCount(); iter1++){
            View view = list1.getChildAt(iter1);
            if(view != null){
                ImageView imgTile = (ImageView) view.findViewById(R.id.iv_background);
                RelativeLayout imgBar = (RelativeLayout)view.findViewById(R.id.iv_scrolled_tile);
            fadeInTile(imgTile, imgBar);}
        }
        for (int iter2 = 0; iter2 < list2.getChildCount(); iter2++){
            View view = list2.getChildAt(iter2);
            if(view != null){
                ImageView imgTile = (ImageView) view.findViewById(R.id.iv_background);
                if(imgTile != null) {
                    RelativeLayout imgBar = (RelativeLayout) view.findViewById(R.id.iv_scrolled_tile);
                    fadeInTile(imgTile, imgBar);
                }
            }
        }
    }

    private boolean beaconFoundedProtection = false;
    /**
     * Starts a 300 ms fade-out on a tile's background, counting it and setting
     * beaconFoundedProtection so scroll callbacks stop moving overlays until a fade-in ends.
     */
    private void fadeOutTile(ImageView imgTile, RelativeLayout imgBar){
        if(imgTile != null) {
            childAnimateFadeOutCounter++;
            beaconFoundedProtection = true;
            Animation fadeOut = AnimationUtils.loadAnimation(ctx, R.anim.item_on_list_fade_out);
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    childAnimateFadeOutIterator++;

                    // Only the last animation to finish swaps the data: the staged lists are
                    // copied into the adapter lists while the tiles are invisible, the iterator is
                    // reset, and the fade-in starts on the rebuilt children.
                    if(childAnimateFadeOutCounter == childAnimateFadeOutIterator){
                        tempFurnitureList0.clear();
                        tempFurnitureList0.addAll(FurnitureList0);
                        tempFurnitureList1.clear();
                        tempFurnitureList1.addAll(FurnitureList1);
                        tempFurnitureList2.clear();
                        tempFurnitureList2.addAll(FurnitureList2);

                        adapter0.notifyDataSetChanged();
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        childAnimateFadeOutIterator = 0;
                        showAllTileOnLists();
                    }


                }
            });
            imgTile.startAnimation(fadeOut);

            // The overlay bar fades with the tile only when it is fully shown.
            if(imgBar.getAlpha() == 1)
             imgBar.startAnimation(fadeOut);
        }
    }
    /**
     * Fades a tile back in over 300 ms; the fade-in counter is reset only by the last animation to
     * finish.
     */
    private void fadeInTile(ImageView imgTile, RelativeLayout imgBar){
        if(imgTile != null) {
            childAnimateFadeInCounter++;
            Animation fadeIn = AnimationUtils.loadAnimation(ctx, R.anim.item_on_list_fade_in);
            fadeIn.setDuration(300);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    childAnimateFadeInIterator++;
                    // Any finished fade-in lifts the block on scroll-driven overlay updates.
                    beaconFoundedProtection = false;
                    if(childAnimateFadeInCounter == childAnimateFadeInIterator){
                        childAnimateFadeInCounter = 0;
                        childAnimateFadeInIterator = 0;
                        // After the last fade-in, the enabled state and overlays are reapplied for
                        // the current column; if a list is in view, the scroller returns to list0
                        // and list0 to its top.
                        switchActiveList();
                        if(activeFeature != 0) {
                            scrollHorizontalScrollViewTo(1);
                            scrollListViewToPosition(0, list0);
                        }
                        }

                }
            });
            imgTile.startAnimation(fadeIn);

        }
    }


    /**
     * Each staged list starts with the same hamburger placeholder at index 0, and list0 also gets
     * the about tile at index 1; input items are then dealt in turn to list1, list2 and list0. For
     * items A to E, list1 gets A and D, list2 gets B and E, and list0 gets C after the about tile.
     * Empty input leaves only the placeholders.
     */
    private void segregateFurnituresOnList(ArrayList<Furniture> Furnitures){

        FurnitureList0.clear();
        FurnitureList1.clear();
        FurnitureList2.clear();

        Furniture aboutFurniture = new Furniture();
        aboutFurniture.setName("aboutTile");
        aboutFurniture.setOverlay_color("#333333");
        aboutFurniture.setSyllableName("AB OUT US");

        Furniture hamburgerFurniture = new Furniture();
        hamburgerFurniture.setName("hamburgerTile");

        FurnitureList0.add(0, hamburgerFurniture);
        FurnitureList1.add(0, hamburgerFurniture);
        FurnitureList2.add(0, hamburgerFurniture);

        FurnitureList0.add(1, aboutFurniture);

        // i runs from 1 to size, and item i - 1 goes to the list chosen by i % 3.
        for(int i=1 ; i<Furnitures.size()+1; i++){
            int modMa = i%3;
            if(modMa==0)
                FurnitureList0.add(Furnitures.get(i-1));
            else if(modMa== 1)
                FurnitureList1.add(Furnitures.get(i-1));
            else if(modMa== 2)
                FurnitureList2.add(Furnitures.get(i-1));
        }
    }


    /**
     * Sets activeFeature directly, scrolls to that column using the same positions as the release
     * snap, and runs switchActiveList when the column changed. With a pitch of 750, column 3
     * scrolls to 2250 and column 1 to listWidth.
     */
    private void scrollHorizontalScrollViewTo(int listNumber){

        int scrollTo = 0;
        int featureWidth = (list0.getMeasuredWidth() - (scroll.getMeasuredWidth() - list0.getMeasuredWidth()) / 4);
        activeFeature = listNumber;

        if(activeFeature == 1)
            scrollTo = (activeFeature * listWidth);
        else
            scrollTo = (activeFeature * featureWidth);

        scroll.smoothScrollTo(scrollTo, 0);

        if(activeFeature != oldActiveFeature){
            switchActiveList();
            oldActiveFeature = activeFeature;
        }
    }

    /**
     * Chooses a target and offset by position: 0 scrolls to the top; 1 scrolls to position 0 at
     * -10 px; the second-last item scrolls to position + 2 at three quarters of the height; the
     * last scrolls to position + 1 at the top. Any other item lands height / 2 - height / 7 from
     * the top, for example 350 - 100 = 250 px in a 700 px list. The branches are tried in that
     * order, so in a three-item list position 1 takes the second branch.
     */
    private void scrollListViewToPosition(int position, ListView list){

        if (position == 0)
            list.smoothScrollToPositionFromTop(position, 0);
        else if (position == 1)
            list.smoothScrollToPositionFromTop(position - 1, -10);
        else if(position == list.getAdapter().getCount() -2)
            list.smoothScrollToPositionFromTop(position + 2, list.getHeight() / 2 + list.getHeight() / 4);
        else if(position == list.getAdapter().getCount() -1)
            list.smoothScrollToPositionFromTop(position+1, 0);
        else list.smoothScrollToPositionFromTop(position, list.getHeight() / 2 - list.getHeight()/7);

    }


    /**
     * Notifies only the adapter of the list in view; on the search column nothing happens.
     */
    private void refreshAdapter(){
        switch (activeFeature){
            case 1:
                adapter0.notifyDataSetChanged();
                break;
            case 2:
                adapter1.notifyDataSetChanged();
                break;
            case 3:
                adapter2.notifyDataSetChanged();
                break;
        }
    }
    @Override
    protected void onStop() {
        // Marks the screen as in the background so service callbacks notify through the status
        // bar.
        background = true;
        super.onStop();

    }

    /**
     * Hides the colour background of the about tile, which segregateFurnituresOnList places at
     * adapter position 1 of list0; it checks the item's name first and acts only when list0 has
     * children.
     */
    private void hideAboutLight(){
        if(list0.getChildCount() > 0) {
            Furniture f = (Furniture) list0.getAdapter().getItem(1);
            if (f.getName().equals("aboutTile")) {
                View r = list0.getChildAt(1);
                ((RelativeLayout) r.findViewById(R.id.iv_background_color_tile)).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the app's first start; that flag is cleared at the end of this method.
        if(!SplashActivity.firstStartApp)
            hideAboutLight();
        // Re-arms onFirstStart for this resume.
        firstStart = true;
        // Rebinds so callbacks reach this instance, and restarts the idle timer since the screen
        // is active again.
        bindServiceM();
        background = false;
        restartCdTimer();
        refreshAdapter();
        // Rebuilds the search column only when the shop state and the built view disagree.
        // Entering a shop rebuilds in shop mode and jumps to the top of list0; leaving one resets
        // shopID to -1 and re-deals the whole catalogue with a fade.
        if(isInTheShop && !isShopViewBuild){
            searchColumn.removeViews();
            adapter0.notifyDataSetChanged();
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            searchColumn.setSearch(isInTheShop, shopID);
            scrollHorizontalScrollViewTo(1);
            scrollListViewToPosition(1, list0);
                isShopViewBuild = true;
        } else if(!isInTheShop && isShopViewBuild){
            shopID = -1;
            searchColumn.removeViews();
            adapter0.notifyDataSetChanged();
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            searchColumn.setSearch(isInTheShop, 0);
            segregateFurnituresOnList(mainFurnitureList);
            hideAllTileOnLists();
            isShopViewBuild = false;
        }
        if(refreshingFavouriteListControler != null) {
            // Both branches below re-deal the wishlist and fade; with an empty wishlist the
            // columns keep only the placeholders.
            if (SearchColumn.actualCategory.equals("wishlist") && refreshingFavouriteListControler.equals("refresh_favourite_list")) {
                ArrayList<Furniture> tempList = SitsDatabase.getDBInstance(ctx).getFavouritesFurniture();
                if (tempList.size() != 0) {
                    segregateFurnituresOnList(tempList);
                    hideAllTileOnLists();
                    refreshingFavouriteListControler = "";
                } else {
                    segregateFurnituresOnList(tempList);
                    hideAllTileOnLists();
                    refreshingFavouriteListControler = "";

                }

            }
        }
        if(SplashActivity.firstStartApp){
            SplashActivity.firstStartApp = false;
        }
    }

    @Override
    public void onBackPressed() {
        background = true;
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Treats flings on the scroller as one-column steps.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {

                ifScrollDone = false;
                // A leftward swipe, measured from positionX, moves one column right, up to 3; a
                // rightward one moves one column left, down to 0. Each then scrolls as
                // scrollHorizontalScrollViewTo does and returns true, so the scroller's touch
                // listener treats the event as consumed.
                if (positionX - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    int featureWidth = (list0.getMeasuredWidth() - (scroll.getMeasuredWidth() - list0.getMeasuredWidth()) / 4);
                    // The compound assignment inside the ternary still yields activeFeature + 1,
                    // capped at 3; the backward branch mirrors it with a floor of 0.
                    activeFeature = activeFeature < 3 ? activeFeature += 1: 3;
                    if(activeFeature == 1)
                        scroll.smoothScrollTo(activeFeature *listWidth, 0);
                    else
                        scroll.smoothScrollTo(activeFeature * featureWidth, 0);
                    if(activeFeature != oldActiveFeature){
                        switchActiveList();
                        oldActiveFeature = activeFeature;
                    }
                    ifScrollDone = true;
                    return true;
                } else if (e2.getX() - positionX > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    int featureWidth = (list0.getMeasuredWidth() - (scroll.getMeasuredWidth() - list0.getMeasuredWidth()) / 4);
                    activeFeature = activeFeature > 0 ? activeFeature -= 1: 0;
                    if(activeFeature == 1)
                        scroll.smoothScrollTo(activeFeature *listWidth, 0);
                    else
                        scroll.smoothScrollTo(activeFeature * featureWidth, 0);
                    if(activeFeature != oldActiveFeature){
                        switchActiveList();
                        oldActiveFeature = activeFeature;
                    }
                    ifScrollDone = true;
                    return true;

                }
            } catch (Exception e) {
                // Any exception is printed and the fling is reported as unhandled.
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Searches one staged list for a furniture id. The index found counts the placeholder tiles,
     * so it matches the adapter position once the adapter lists equal the staged ones. At the
     * first match the scroll runs through runOnUiThread and true is returned; false means no
     * match.
     */
    private boolean tryFindFurnitureAndScrollToIt(ArrayList<Furniture> furnitureList, int listIndesHorizontal, final CustomListView listView, final int nearestIBeaconId){
        for (int i = 0; i < furnitureList.size(); i++) {
            Furniture tempFurniture = furnitureList.get(i);
            if(tempFurniture.getId() == nearestIBeaconId){
                final int findedTile = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollHorizontalScrollViewTo(listIndesHorizontal);
                        scrollListViewToPosition(findedTile, listView);
                    }
                });
                return true;
            }
        }
        return false;
    }

    private RelativeLayout message;
    /**
     * Shows the beacon message with a 700 ms bounce from 300 px above down to 50 px below its
     * place, held there by fillAfter, then starts the 2 s hide timer; if the message is already
     * shown, only the timer is started again.
     */
    private void showBeaconNotification(final String messageString){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!message.isShown()){
                    TextView ibeacon_tv_title = (TextView)message.findViewById(R.id.ibeacon_tv_title);
                    ibeacon_tv_title.setText(messageString);
                    message.setVisibility(View.VISIBLE);
                    TranslateAnimation translation = new TranslateAnimation(0, 0, -300, 50);
                    translation.setStartOffset(0);
                    translation.setDuration(700);
                    translation.setFillAfter(true);
                    translation.setInterpolator(new BounceInterpolator());

                    message.startAnimation(translation);
                    cdTimerForBeaconsNotification.start();
                } else {cdTimerForBeaconsNotification.start(); }
            }
        });
    }
    /**
     * Makes the message GONE and plays a 100 ms slide-out.
     */
    private void hideBeaconNotification(){
        if(message.isShown()){
            message.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.ibeacon_message_slide_out);
            animation.setDuration(100);
            message.startAnimation(animation);
        }
    }


    /**
     * Wires the close button and a 2 s timer so that either one hides the message.
     */
    private void configureIBeaconNotificationLayout(){
        message = (RelativeLayout) findViewById(R.id.ibeacon_founded_message_on_catalog_activity);
        ImageView closeIBeaconMessage = (ImageView)findViewById(R.id.ibeacon_iv_close);
        closeIBeaconMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideBeaconNotification();
            }
        });

        cdTimerForBeaconsNotification = new CountDownTimer(2000 ,2000){
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                hideBeaconNotification();
            }
        };
    }
    /**
     * Binder stub handed to SitsServiceManager; its methods may run off the UI thread, so view and
     * adapter work is posted with runOnUiThread.
     */
    ISitsCallback iSitsCallback = new ISitsCallback.Stub() {

        @Override
        public void exitTheShop() throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the shop state, rebuilds the search column in catalog mode and fades
                    // to the whole catalogue. Segregation can follow hideAllTileOnLists because
                    // the staged lists are copied only when the fade-out ends.
                    isInTheShop = false; isLimitedOffer = false; shopID = -1;
                    searchColumn.removeViews();
                    adapter0.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    searchColumn.setSearch(isInTheShop, 0);
                    hideAllTileOnLists();
                    segregateFurnituresOnList(mainFurnitureList);

                    scrollHorizontalScrollViewTo(1);
                    scrollListViewToPosition(1, list0);
                }
            });
            // Set on the calling thread, before the posted rebuild has run.
            isShopViewBuild = false;
        }
        @Override
        public void enterTheShop(final int shopId,final String shopMessage,final boolean isLimited) throws RemoteException {
            // Cleared at once so nearestBeacon ignores beacons until the posted rebuild sets it
            // back to true.
            isShopViewBuild = false;
            if(background){
                // In the background the shop message is also posted as a status bar notification;
                // the rebuild that follows is the same in both branches.
                NotificationOnBar notificationOnBar = new NotificationOnBar("Sits", shopMessage, ctx, tracker);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isInTheShop = true; isLimitedOffer = isLimited;shopID = shopId;
                        searchColumn.removeViews();
                        adapter0.notifyDataSetChanged();
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        // A limited offer builds the search column with setLimitedOfferSearch
                        // instead of setSearch.
                        if(isLimitedOffer == false)
                            searchColumn.setSearch(isInTheShop,shopId);
                        else
                            searchColumn.setLimitedOfferSearch(isInTheShop, shopId);
                        isShopViewBuild = true;

                    }
                });
            } else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isInTheShop = true; isLimitedOffer = isLimited; shopID = shopId;
                        searchColumn.removeViews();
                        adapter0.notifyDataSetChanged();
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        if(isLimitedOffer == false)
                            searchColumn.setSearch(isInTheShop,shopId);
                        else
                            searchColumn.setLimitedOfferSearch(isInTheShop, shopId);
                        isShopViewBuild = true;
                    }
                });
            }
        }
        @Override
        public void nearestBeacon(int beaconId) throws RemoteException {
            // Beacons are handled only once a shop view is built; the beacon and its furniture are
            // looked up on the calling thread.
            if(isShopViewBuild){
                IBeaconM beacon = SitsDatabase.getDBInstance(ctx).getIBeacon(beaconId);
                final int nearestIBeaconId;
                Furniture furniture = SitsDatabase.getDBInstance(ctx).getFurniture(beacon.getFurnitureId());
                if(background){
                    // In the background a notification names the nearby model, and nothing
                    // scrolls.
                    NotificationOnBar notificationOnBar = new NotificationOnBar("Sits", "You are near the " + furniture.getName() + " model", ctx, tracker);
                } else{
                    nearestIBeaconId = beacon.getFurnitureId();
                    // The lists are read on the UI thread, where they are re-segregated.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Auto-scroll waits until no gesture is in progress and a list, not
                            // the search column, is in view.
                            if (ifScrollDone && activeFeature != 0){
                                // try each column in turn until the furniture is found
                                if (!tryFindFurnitureAndScrollToIt(FurnitureList0, 1, list0, nearestIBeaconId)
                                        && !tryFindFurnitureAndScrollToIt(FurnitureList1, 2, list1, nearestIBeaconId)) {
                                    tryFindFurnitureAndScrollToIt(FurnitureList2, 3, list2, nearestIBeaconId);
                                }
                            }
                        }
                    });
                }
            }
        }
    };
}
