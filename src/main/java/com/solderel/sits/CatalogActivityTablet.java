/*
 * Shows a tablet furniture catalog as three side-by-side scrolling columns and reacts to shop and
 * beacon events from a bound service. Search results and service events go through
 * segregateFurnituresOnList into three staged lists. A fade-out of the visible tiles then copies
 * those lists into the lists the adapters show and fades the tiles back in. Touches and scrolls
 * pick the active column and move a slide-in overlay to its top, bottom or centre tile. The
 * service callback switches between general and in-shop search, and either scrolls a column to the
 * furniture near a beacon or, in the background, posts a status-bar notification; a long static
 * idle timer resets favourites and search state.
 */
package com.solderel.sits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.adapters.ProductAdapter;
import com.solderel.sits.core.SitsApplication;
import com.solderel.sits.interfaces.ISearchListener;
import com.solderel.sits.interfaces.ISitsCallback;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.NotificationOnBar;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.SitsServiceManager;
import com.solderel.sits.views.CustomListView;
import com.solderel.sits.views.SearchColumn;
import com.solderel.sitsapp.R;

import java.util.ArrayList;

/**
 * Reads and writes the inherited isInTheShop, shopID, firstStart and mainFurnitureList state
 * alongside its own fields.
 */
public class CatalogActivityTablet extends SitsActivity {

	// Attributes
	public static CountDownTimer cdTimer;
	/**
	 * Created in configureIBeaconNotificationLayout with a single 2000 ms period; when it finishes
	 * it hides the beacon message.
	 */
	private CountDownTimer cdTimerForBeaconsNotification;
	private SearchColumn searchColumn;
	LinearLayout mainLayout;
	/**
	 * onResume reloads favourites when this equals "refresh_favourite_list" while the wishlist
	 * category is shown, then resets it to the empty string.
	 */
	public static String refreshingFavouriteListControler = "";

	/**
	 * The three FurnitureList fields are staging lists filled by segregateFurnituresOnList; the
	 * adapters never read them directly.
	 */
	private ArrayList<Furniture> FurnitureList0;
	private ArrayList<Furniture> FurnitureList1;
	private ArrayList<Furniture> FurnitureList2;
	/**
	 * Working copy of the items to deal across the columns, cleared and refilled before each
	 * segregation.
	 */
	private ArrayList<Furniture> listForSegregate;
	private ProductAdapter adapter0;
	private ProductAdapter adapter1;
	private ProductAdapter adapter2;
	/**
	 * The three temp lists are the lists the adapters hold; they only change by being cleared and
	 * refilled from the staging lists.
	 */
	private ArrayList<Furniture> tempFurnitureList0;
	private ArrayList<Furniture> tempFurnitureList1;
	private ArrayList<Furniture> tempFurnitureList2;

	/**
	 * Index 0, 1 or 2 of the column the user last touched or the beacon scroll chose;
	 * oldActiveFeature keeps the previous value so switchActiveList runs only on a change.
	 */
	private int activeFeature = 0;
	private int oldActiveFeature = 0;

	private Activity act;
	private Context ctx;
	private int screenWidth;
	private int listWidth;
	private CustomListView list1;
	private CustomListView list2;
	private CustomListView list0;

	/**
	 * True after onStop or the back button and false after onCreate or onResume; the service
	 * callback uses it to choose a notification over an in-app change.
	 */
	private boolean background;

	private Tracker tracker;

	private LinearLayout searchList;
	private float positionX;
	/**
	 * Makes onWindowFocusChanged do its first-display work only once per instance.
	 */
	private Boolean isThisFirstStartOfScroll = true;
	/**
	 * The initializer runs while screenWidth is still 0, so this starts at 0 until calculateSize
	 * sets it to half of Consts.screenHeight.
	 */
	private int screenCenter = screenWidth / 2;

	/**
	 * True once the search column has been built for the current shop; nearestBeacon does nothing
	 * while it is false.
	 */
	private boolean isShopViewBuild;
	/**
	 * Fade-out counter and iterator count started and finished tile animations; when they match,
	 * the last fade-out has ended and the lists are swapped.
	 */
	private int childAnimateFadeOutCounter = 0;
	private int childAnimateFadeOutIterator = 0;
	private int childAnimateFadeInCounter = 0;
	private int childAnimateFadeInIterator = 0;
	/**
	 * False while a touch or list scroll is in progress; nearestBeacon only scrolls a column when
	 * it is true, so it does not fight the user's scrolling.
	 */
	private boolean ifScrollDone = true;

	/**
	 * Set while the tiles fade out for a list swap; the scroll listeners skip overlay updates
	 * while it is true.
	 */
	private boolean beaconFoundedProtection = false;

	private RelativeLayout message;

	/**
	 * Registers iSitsCallback before binding, so service events arriving after the bind reach this
	 * activity; called from onCreate and again from onResume.
	 */
	public void bindServiceM() {
		SitsServiceManager sitsServiceMan = SitsServiceManager
				.getServiceManager(act);
		sitsServiceMan.setCallback(iSitsCallback);
		sitsServiceMan.bindServiceM();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs once, on the first focus change, after the lists have been laid out.
		if (isThisFirstStartOfScroll) {
			// Fills the adapter lists from the staging lists only if nothing filled them yet, for
			// example through onFirstStart.
			if (tempFurnitureList0.size() == 0) {
				// Add Furnitures into temp lists
				tempFurnitureList0.addAll(FurnitureList0);
				tempFurnitureList1.addAll(FurnitureList1);
				tempFurnitureList2.addAll(FurnitureList2);
			}
			refreshAdapters();

			isThisFirstStartOfScroll = false;

			// Waits 500 ms and then a further 200 ms before setting the columns and search column
			// fully opaque.
			CountDownTimer cdTimerAfterSplash = new CountDownTimer(500, 500) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					CountDownTimer cdTimer = new CountDownTimer(200, 200) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							list0.setAlpha(1);
							list1.setAlpha(1);
							list2.setAlpha(1);
							searchList.setAlpha(1);
						}
					};
					cdTimer.start();
				}
			};
			cdTimerAfterSplash.start();

		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// To get X axis of touch event
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Stores the X position of each touch-down before the event reaches any child view.
			positionX = ev.getX();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: calculateSize must set listWidth before setAdapters passes it to the
		// adapters, and initList must create the temp lists before setAdapters hands them over.
		setContentView(R.layout.main_catalog_view_tablets);
		ctx = this;
		act = this;

		// get tracker for Google Analytics
		SitsApplication application = (SitsApplication) getApplication();
		tracker = application.getDefaultTracker();

		// Looks up the beacon message views before anything can try to hide them.
		configureIBeaconNotificationLayout();

		background = false;

		calculateSize();
		createList();
		initList();

		bindServiceM();

		// The idle timer is only created on the app's first start or when an earlier instance
		// already made one; initTimer does not start it, restartCdTimer does.
		if (SplashActivity.firstStartApp || cdTimer != null) {
			initTimer();
		}

		// A touch on this layer closes the soft keyboard, marks a scroll as in progress on down or
		// move and done on any other action, and restarts the idle timer. Returning false lets the
		// touch pass on.
		RelativeLayout rl_catalogActivity_touch_detector = (RelativeLayout) findViewById(R.id.rl_catalogActivity_touch_detector);
		rl_catalogActivity_touch_detector
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager inputMethodManager = (InputMethodManager) act
								.getSystemService(Activity.INPUT_METHOD_SERVICE);
						View currentFocus = act.getCurrentFocus();
						if (currentFocus != null) {
							inputMethodManager.hideSoftInputFromWindow(
									currentFocus.getWindowToken(), 0);
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE
								|| event.getAction() == MotionEvent.ACTION_DOWN) {
							ifScrollDone = false;
						} else {
							ifScrollDone = true;
						}
						restartCdTimer();
						return false;
					}
				});

		// Set adapters on lists
		setAdapters();

		mainLayout = (LinearLayout) findViewById(R.id.search_column_tablet);
		// The search column reports through two callbacks: onSearch with the matches of each
		// search, and onFirstStart with the full list when it is first built.
		searchColumn = new SearchColumn(mainLayout, mainFurnitureList, ctx,
				act, new ISearchListener() {

					@Override
					public void onSearch(ArrayList<Furniture> furnitureList) {
						// if any match on search was found
						if (furnitureList.size() != 0) {
							// Set Furnitures on Lists
							listForSegregate.clear();
							// The matches are dealt into the staging lists; hideAllTileOnLists
							// then fades the tiles out, and the last fade-out swaps them into the
							// adapters.
							listForSegregate.addAll(furnitureList);
							segregateFurnituresOnList(listForSegregate);

							// hide Furnitures from lists for animation showing
							// effect
							hideAllTileOnLists();

							// reset active list and scroll state
							 activeFeature = 0;
							 ifScrollDone = true;
						} else {
							// With no matches, segregation leaves only the about tile in column 0
							// and the other two columns empty.
							listForSegregate.clear();
							segregateFurnituresOnList(listForSegregate);
							// hide Furnitures from lists for animation showing
							// effect
							hideAllTileOnLists();
						}
					}

					@Override
					public void onFirstStart(ArrayList<Furniture> furnitureList) {
						// if its first start - create lists for each feature
						if (firstStart) {

							// Runs only while the inherited firstStart flag is true; onResume sets
							// it true again, and it is set false after each call.
							listForSegregate.clear();
							listForSegregate.addAll(furnitureList);
							ArrayList<Furniture> temp = new ArrayList<Furniture>();
							for (int i = 0; i < furnitureList.size(); i++) {
								// Only items with a non-null collection other than the fabrics
								// identifier are kept, so an item with a null collection is left
								// out too.
								if (furnitureList.get(i).getCollection() != null) {
									if (!furnitureList.get(i).getCollection()
											.equals(Consts.FABRICS_COLLECTION_IDENTIFIER)) {
										temp.add(furnitureList.get(i));
										continue;
									}
								}
							}
							segregateFurnituresOnList(temp);

							// Here the staging lists are copied into the adapter lists at once,
							// without the fade animation.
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

		// sets default values
		searchColumn.setSearch(false, 0);
		// Starts with column 0 active and no scroll in progress, in general search mode outside a
		// shop.
		oldActiveFeature = 0;
		activeFeature = 0;
		ifScrollDone = true;
	}

	private void initTimer() {
		// A later instance replaces the timer of the one before, so that it acts on this screen
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		// Creating CountDownTimer for refreshing view for use
		cdTimer = new CountDownTimer(18000000, 1000) {

			// Called on time intervals (but we don`t need this)
			@Override
			public void onTick(long millisUntilFinished) {

			}

			// When time is out do this
			@Override
			public void onFinish() {

				// Clear favourite list
				setListOnTop();
				// Every favourite is deleted from the database when the idle time runs out.
				SitsDatabase.getDBInstance(ctx).deleteAllFavourite();

				// bring activity to front
				Intent i = new Intent(ctx, CatalogActivityTablet.class);
				// REORDER_TO_FRONT brings an existing instance of this activity forward instead of
				// stacking a new one.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

				// Set search options
				searchColumn.removeViews();

				// Refresh products list
				refreshAdapters();
				setListOnTop();

				// Check if we are in Shop and set proper Search mode
				if (isInTheShop) {
					// The search column is rebuilt for the current shop if the device is inside
					// one, otherwise in general mode.
					searchColumn.setSearch(isInTheShop, shopID);
				} else {
					searchColumn.setSearch(false, 0);
				}

				// Refresh search column for removing poss state
				mainLayout.refreshDrawableState();
				refreshAdapters();
				setListOnTop();
			}
		};
	}

	/**
	 * Does nothing until a timer exists; cancelling before start makes the full 5-hour period
	 * begin again from now.
	 */
	public static void restartCdTimer() {
		if (cdTimer != null) {
			cdTimer.cancel();
			cdTimer.start();
		}
	}

	private void initList() {
		tempFurnitureList0 = new ArrayList<Furniture>();
		tempFurnitureList1 = new ArrayList<Furniture>();
		tempFurnitureList2 = new ArrayList<Furniture>();

		// The staging lists are created separately from the temp lists because the adapters keep
		// references to the temp lists for their whole life.
		FurnitureList0 = new ArrayList<Furniture>();
		FurnitureList1 = new ArrayList<Furniture>();
		FurnitureList2 = new ArrayList<Furniture>();

		listForSegregate = new ArrayList<Furniture>();
	}

	private void setAdapters() {
		// Each adapter gets a temp list and the column width, a quarter of the screen width.
		adapter1 = new ProductAdapter(ctx, tempFurnitureList1, listWidth);
		adapter2 = new ProductAdapter(ctx, tempFurnitureList2, listWidth);
		adapter0 = new ProductAdapter(ctx, tempFurnitureList0, listWidth);
		list1.setAdapter(adapter1);
		list2.setAdapter(adapter2);
		list0.setAdapter(adapter0);

		// Scroll listeners: any scroll state change marks scrolling done, and each scroll step,
		// unless a list swap is fading, marks scrolling in progress and refreshes overlays for
		// that column.
		list1.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ifScrollDone = true;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (!beaconFoundedProtection) {
					// hide old bar
					listRefreshTile(list1, 1, firstVisibleItem,
							visibleItemCount, totalItemCount);
					ifScrollDone = false;
				}
			}
		});
		list2.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ifScrollDone = true;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (!beaconFoundedProtection) {
					// hide old bar
					listRefreshTile(list2, 2, firstVisibleItem,
							visibleItemCount, totalItemCount);
					ifScrollDone = false;
				}
			}
		});
		list0.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ifScrollDone = true;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (!beaconFoundedProtection) {
					// hide old bar
					listRefreshTile(list0, 0, firstVisibleItem,
							visibleItemCount, totalItemCount);
					ifScrollDone = false;
				}
			}
		});

		// Touching a column makes it active; switchActiveList only runs when a different column is
		// touched, and oldActiveFeature is updated after it so the switch can still see the old
		// column.
		list0.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFeature = 0;
				if (activeFeature != oldActiveFeature) {
					switchActiveList();
					oldActiveFeature = activeFeature;
				}
				return false;
			}
		});

		list1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFeature = 1;
				if (activeFeature != oldActiveFeature) {
					switchActiveList();
					oldActiveFeature = activeFeature;
				}
				return false;
			}
		});

		list2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFeature = 2;
				if (activeFeature != oldActiveFeature) {
					switchActiveList();
					oldActiveFeature = activeFeature;
				}
				return false;
			}
		});
	}

	private void createList() {
		// The search column is looked up here and again as mainLayout in onCreate; both hold the
		// same view.
		searchList = (LinearLayout) findViewById(R.id.search_column_tablet);
		// The view IDs count from 1 while the fields count from 0: my_list1 is list0.
		list0 = (CustomListView) findViewById(R.id.my_list1);
		list1 = (CustomListView) findViewById(R.id.my_list2);
		list2 = (CustomListView) findViewById(R.id.my_list3);

		list0.setAlpha(1);
		list1.setAlpha(1);
		list2.setAlpha(1);
		// No dividers and no scroll bars, so the tiles sit edge to edge.
		list0.setDividerHeight(0);
		list1.setDividerHeight(0);
		list2.setDividerHeight(0);

		list0.setVerticalScrollBarEnabled(false);
		list1.setVerticalScrollBarEnabled(false);
		list2.setVerticalScrollBarEnabled(false);
	}

	private void calculateSize() {
		// Example: a screen 1280 wide and 800 high gives listWidth 320 and screenCenter 400.
		screenWidth = Consts.screenWidth;
		screenCenter = Consts.screenHeight / 2;
		listWidth = screenWidth / 4;
	}

	private void showAllOverlays(ListView lv) {
		// Loops over the adapter count but reads child views; it is only called when checkList
		// found every item laid out as a child, so the two counts match.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View view = lv.getChildAt(i);

			showOverlay(view);
		}
	}

	private void showOverlay(View view) {
		// A null view or a row without the overlay view throws here and the exception is caught
		// and printed, so a missing tile skips the animation.
		try {
			final RelativeLayout img = (RelativeLayout) view
					.findViewById(R.id.iv_scrolled_tile);
			// Acts only on a fully hidden overlay (alpha exactly 0) and makes it opaque at once,
			// so calling it again during the slide-in does nothing.
			if (img.getAlpha() == 0.0f) {

				img.setAlpha(1f);

				Animation animation = AnimationUtils.loadAnimation(ctx,
						R.anim.overlay_slide_in);
				animation.setDuration(300);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (img != null) {
							img.setAlpha(1f);
						}
					}

				});

				img.startAnimation(animation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void hideOverlay(View view) {
		if (view != null) {
			final RelativeLayout img = (RelativeLayout) view
					.findViewById(R.id.iv_scrolled_tile);
			if (img != null) {
				// Acts only on a fully shown overlay. Alpha 0.99 during the slide-out means a
				// second call is ignored; the end listener sets alpha 0.
				if (img.getAlpha() == 1.0f) {

					img.setAlpha(0.99f);

					Animation animation = AnimationUtils.loadAnimation(ctx,
							R.anim.overlay_slide_out);
					animation.setDuration(300);
					animation.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (img != null) {
								img.setAlpha(0f);
							}
						}

					});

					img.startAnimation(animation);
				}
			}
		}

	}

	/**
	 * Returns the index of the first child whose top is above screenCenter and whose bottom is
	 * below it. If none matches it returns getChildCount(), and getChildAt then gives null for
	 * that index.
	 */
	private int getChildInCenter(ListView list) {
		int i;
		for (i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i);
			if (view.getTop() < screenCenter && view.getBottom() > screenCenter) {
				break;
			}
		}
		return i;
	}

	/**
	 * Each flag is true while its column shows a single overlay and false after all its overlays
	 * were shown; switchActiveList uses it to clear the column being left.
	 */
	private boolean hideOverlayList0 = false;
	private boolean hideOverlayList1 = false;
	private boolean hideOverlayList2 = false;

	/**
	 * Hides every child's overlay except the one at showedTile. Passing getChildCount() + 1, as
	 * callers do, matches no child and hides them all.
	 */
	private void hideOtherOverlays(int showedTile, ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (i != showedTile) {
				View view = list.getChildAt(i);
				if (view != null) {
					hideOverlay(view);
				}
			}
		}
	}

	private void switchActiveList() {
		// First clears the overlays of the column being left, but only if it was showing a single
		// overlay.
		switch (oldActiveFeature) {
		case 0: {
			if (hideOverlayList0) {
				hideOtherOverlays(list0.getChildCount() + 1, list0);
			}
		}
			break;
		case 1: {
			if (hideOverlayList1) {
				hideOtherOverlays(list1.getChildCount() + 1, list1);
			}
		}
			break;
		case 2: {
			if (hideOverlayList2) {
				hideOtherOverlays(list2.getChildCount() + 1, list2);
			}
		}
			break;
		}
		// Then refreshes the newly active column as if it had just scrolled.
		switch (activeFeature) {
		case 0: {
			// hide old bar
			listRefreshTile(list0, 0, list0.getFirstVisiblePosition(),
					list0.getChildCount(), list0.getAdapter().getCount());
		}
			break;
		case 1: {
			// hide old bar
			listRefreshTile(list1, 1, list1.getFirstVisiblePosition(),
					list1.getChildCount(), list1.getAdapter().getCount());
		}
			break;
		case 2: {
			// hide old bar
			listRefreshTile(list2, 2, list2.getFirstVisiblePosition(),
					list2.getChildCount(), list2.getAdapter().getCount());
		}
			break;
		}
	}

	private void listRefreshTile(ListView list, int activeList,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Only the active column's overlays follow the scroll; a scroll on any other column only
		// reaches the checks below.
		if (activeFeature == activeList) {
			// The hovered child is the top tile when the list is at its top, the bottom tile when
			// it is at its end, and otherwise the tile straddling screenCenter.
			int hoveredChild = findHoveredChild(list);
			View item = list.getChildAt(hoveredChild);
			// When the whole column fits on screen every overlay is shown; otherwise only the
			// hovered tile keeps its overlay and the flag records that a single overlay is shown.
			if (item != null && checkList(list)) {
				showAllOverlays(list);
				if (activeList == 0) hideOverlayList0 = false;
				else if (activeList == 1) hideOverlayList1 = false;
				else hideOverlayList2 = false;

			} else {
				showOverlay(item);
				hideOtherOverlays(hoveredChild, list);
				switch (activeList) {
				case 0:
					hideOverlayList0 = true;
					break;
				case 1:
					hideOverlayList1 = true;
					break;
				case 2:
					hideOverlayList2 = true;
					break;
				}
			}
		}

		// Column 1 and column 2 are checked on every call, whichever column scrolled, and show all
		// their overlays whenever they fit completely.
		if (checkList(list1)) {
			showAllOverlays(list1);
			hideOverlayList1 = false;
		}
		if (checkList(list2)) {
			showAllOverlays(list2);
			hideOverlayList2 = false;
		}

	}

	/**
	 * True only when the list is at its top, every adapter item has a child view, the first child
	 * starts at 0 and the last ends within the list height. Example: 3 items with children at
	 * 0-300, 300-600 and 600-900 in a list 900 high gives true.
	 */
	private boolean checkList(ListView list) {
		boolean ok = false;
		int firstVisibleItem = list.getFirstVisiblePosition();
		int childCount = list.getChildCount();
		int totalItemCount = list.getAdapter().getCount();

		if (firstVisibleItem == 0 && childCount == totalItemCount) {
			View firstItem = list.getChildAt(firstVisibleItem);
			View lastItem = list.getChildAt(childCount - 1);
			if (firstItem != null && lastItem != null) {
				if (firstItem.getTop() == 0) {
					if (lastItem.getBottom() <= list.getHeight()) {
						ok = true;
					}
				}
			}
		}

		return ok;
	}

	private int findHoveredChild(ListView list) {

		int firstVisibleItem = list.getFirstVisiblePosition();
		int childCount = list.getChildCount();
		int totalItemCount = list.getAdapter().getCount();

		// find top-child
		if (firstVisibleItem == 0) {
			View firstItem = list.getChildAt(0);
			if (firstItem != null) {
				if (firstItem.getTop() == 0) {
					return 0;
				}
			}
		}

		// find bottom-child
		if (firstVisibleItem + childCount == totalItemCount) {
			View lastItem = list.getChildAt(childCount - 1);
			if (lastItem != null) {
				if (lastItem.getBottom() == list.getHeight()) {
					return childCount - 1;
				}
			}
		}

		// get center child
		return getChildInCenter(list);
	}

	private void hideAllTileOnLists() {
		// The counter restarts here, and each fadeOutTile call adds one for every tile it
		// animates.
		childAnimateFadeOutCounter = 0;
		for (int iter0 = 0; iter0 < list0.getChildCount(); iter0++) {
			final View view = list0.getChildAt(iter0);
			final ImageView imgTile;
			final RelativeLayout imgBar;
			if (view != null) {
				imgTile = (ImageView) view.findViewById(R.id.iv_background);
				imgBar = (RelativeLayout) view
						.findViewById(R.id.iv_scrolled_tile);
				// fadeOutTile ignores a row without a background image, so such rows are not
				// counted.
				fadeOutTile(imgTile, imgBar);
			}
		}

		for (int iter1 = 0; iter1 < list1.getChildCount(); iter1++) {
			final View view = list1.getChildAt(iter1);
			final ImageView imgTile;
			final RelativeLayout imgBar;
			if (view != null) {
				imgTile = (ImageView) view.findViewById(R.id.iv_background);
				imgBar = (RelativeLayout) view
						.findViewById(R.id.iv_scrolled_tile);
				fadeOutTile(imgTile, imgBar);
			}
		}

		for (int iter2 = 0; iter2 < list2.getChildCount(); iter2++) {
			final View view = list2.getChildAt(iter2);
			final ImageView imgTile;
			final RelativeLayout imgBar;
			if (view != null) {
				imgTile = (ImageView) view.findViewById(R.id.iv_background);
				imgBar = (RelativeLayout) view
						.findViewById(R.id.iv_scrolled_tile);
				fadeOutTile(imgTile, imgBar);
			}
		}
	}

	/**
	 * Called once the last fade-out has ended and the adapters show the new items.
	 */
	private void showAllTileOnLists() {
		for (int iter0 = 0; iter0 < list0.getChildCount(); iter0++) {
			final View view = list0.getChildAt(iter0);
			final ImageView imgTile;
			final RelativeLayout imgBar;
			if (view != null) {
				imgTile = (ImageView) view.findViewById(R.id.iv_background);
				imgBar = (RelativeLayout) view
						.findViewById(R.id.iv_scrolled_tile);
				fadeInTile(imgTile, imgBar);
			}
		}

		for (int iter1 = 0; iter1 < list1.getChildCount(); iter1++) {
			final View view = list1.getChildAt(iter1);
			final ImageView imgTile;
			final RelativeLayout imgBar;
			if (view != null) {
				imgTile = (ImageView) view.findViewById(R.id.iv_background);
				imgBar = (RelativeLayout) view
						.findViewById(R.id.iv_scrolled_tile);
				fadeInTile(imgTile, imgBar);
			}
		}

		for (int iter2 = 0; iter2 < list2.getChildCount(); iter2++) {
			final View view = list2.getChildAt(iter2);
			final ImageView imgTile;
			final RelativeLayout imgBar;
			if (view != null) {
				imgTile = (ImageView) view.findViewById(R.id.iv_background);
				// In column 2 a row without a background image is skipped here; fadeInTile also
				// checks for it.
				if (imgTile != null) {
					imgBar = (RelativeLayout) view
							.findViewById(R.id.iv_scrolled_tile);
					fadeInTile(imgTile, imgBar);
				}
			}
		}
	}

	private void fadeOutTile(ImageView imgTile, final RelativeLayout imgBar) {
		if (imgTile != null) {
			// Counted before the animation starts, so the end listener can tell when the last of
			// the batch has finished.
			childAnimateFadeOutCounter++;

			// Stops the scroll listeners from moving overlays while the rows are being replaced.
			beaconFoundedProtection = true;

			Animation fadeOut = AnimationUtils.loadAnimation(ctx,
					R.anim.item_on_list_fade_out);
			fadeOut.setDuration(300);
			fadeOut.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					childAnimateFadeOutIterator++;

					// When the finished count reaches the started count, the staging lists are
					// copied into the adapter lists, the columns scroll to the top and the tiles
					// fade back in. With no tiles visible no animation starts, so the copy waits
					// for a later fade-out.
					if (childAnimateFadeOutCounter == childAnimateFadeOutIterator) {
						tempFurnitureList0.clear();
						tempFurnitureList0.addAll(FurnitureList0);
						tempFurnitureList1.clear();
						tempFurnitureList1.addAll(FurnitureList1);
						tempFurnitureList2.clear();
						tempFurnitureList2.addAll(FurnitureList2);
						refreshAdapters();
						setListOnTop();

						childAnimateFadeOutIterator = 0;
						beaconFoundedProtection = false;
						showAllTileOnLists();
					}

				}
			});

			imgTile.startAnimation(fadeOut);
			// The overlay fades with the tile only if it is fully shown.
			if (imgBar.getAlpha() == 1.0f) {
				imgBar.startAnimation(fadeOut);
			}
		}
	}

	private void fadeInTile(ImageView imgTile, final RelativeLayout imgBar) {
		if (imgTile != null) {

			childAnimateFadeInCounter++;

			Animation fadeIn = AnimationUtils.loadAnimation(ctx,
					R.anim.item_on_list_fade_in);
			fadeIn.setDuration(300);
			fadeIn.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					childAnimateFadeInIterator++;

					// The scroll listeners are allowed to move overlays again as soon as any
					// fade-in ends.
					beaconFoundedProtection = false;

					// After the last fade-in, overlays are refreshed for the active column.
					if (childAnimateFadeInCounter == childAnimateFadeInIterator) {
						childAnimateFadeInCounter = 0;
						childAnimateFadeInIterator = 0;
						switchActiveList();
					}

				}
			});

			imgTile.startAnimation(fadeIn);
		}
	}

	/**
	 * Clears the staging lists, puts the about tile first in column 0, and deals the items in turn
	 * by their 1-based position modulo 3. Example with items a, b, c, d, e: column 1 gets a and d,
	 * column 2 gets b and e, column 0 gets the about tile then c.
	 */
	private void segregateFurnituresOnList(ArrayList<Furniture> Furnitures) {
		FurnitureList0.clear();
		FurnitureList1.clear();
		FurnitureList2.clear();

		// The about tile is a Furniture built here with the name "aboutTile"; hideAboutLight looks
		// for that name.
		Furniture aboutFurniture = new Furniture();
		aboutFurniture.setName("aboutTile");
		aboutFurniture.setOverlay_color("#333333");
		aboutFurniture.setSyllableName("AB OUT US");
		FurnitureList0.add(0, aboutFurniture);

		for (int i = 1; i < Furnitures.size() + 1; i++) {
			int modMa = i % 3;
			if (modMa == 0) {
				FurnitureList0.add(Furnitures.get(i - 1));
			} else if (modMa == 1) {
				FurnitureList1.add(Furnitures.get(i - 1));
			} else if (modMa == 2) {
				FurnitureList2.add(Furnitures.get(i - 1));
			}
		}

	}

	private void scrollListViewToPosition(int position,  ListView list) {
		// The order of the checks matters: in a 3-item list position 1 is also count - 2, but the
		// position-1 branch wins.
		if(position == 0) {
			list.smoothScrollToPositionFromTop(position, 0);
		} else if (position == 1) {
			list.smoothScrollToPositionFromTop(position - 1, -10);
		} else if (position == list.getAdapter().getCount() - 2) {
			// The second-to-last item targets position + 2 with an offset of half plus a quarter
			// of the height; a list 800 high gives 400 + 200 = 600 pixels.
			list.smoothScrollToPositionFromTop(position + 2, list.getHeight() / 2 + list.getHeight() / 4);
		} else if (position == list.getAdapter().getCount() - 1) {
			list.smoothScrollToPositionFromTop(position + 1, 0);
		} else {
			// Any other item is placed a little above the middle: a list 700 high gives 350 - 100
			// = 250 pixels from the top.
			list.smoothScrollToPositionFromTop(position, list.getHeight() / 2 - list.getHeight() / 7);
		}
	}
	
	
	// Refresh product lists
	private void refreshAdapters() {
		// Skipped while the splash flag marks the app's first start; onResume clears that flag at
		// its end.
		if (!SplashActivity.firstStartApp) {
			adapter0.notifyDataSetChanged();
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
		}
	}

	private void setListOnTop() {
		// Each column goes to its first row, and only if its adapter has items.
		if (list0.getAdapter().getCount() > 0) {
			list0.setSelectionAfterHeaderView();
		}
		if (list1.getAdapter().getCount() > 0) {
			list1.setSelectionAfterHeaderView();
		}
		if (list2.getAdapter().getCount() > 0) {
			list2.setSelectionAfterHeaderView();
		}
	}

	@Override
	protected void onStop() {
		// From here on, service events produce notifications instead of changing the screen.
		background = true;
		super.onStop();
	}

	private void hideAboutLight() {
		// Hides the coloured background of child 0 when adapter item 0 is the about tile; child 0
		// shows item 0 only while column 0 is at its top.
		if (list0.getChildCount() > 0) {
			Furniture f = (Furniture) list0.getAdapter().getItem(0);
			if (f.getName().equals("aboutTile")) {
				((RelativeLayout) list0.getChildAt(0).findViewById(R.id.iv_background_color_tile)).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(!SplashActivity.firstStartApp) {
			hideAboutLight();
		}

		// Lets the search column's next onFirstStart call deal the full list again.
		firstStart = true;

		bindServiceM();

		background = false;
		// Restarts the idle timer on each return to the screen.
		restartCdTimer();

		refreshAdapters();

		// Activate shop mode if some exit off range occurred
		if (isInTheShop && !isShopViewBuild) {
			searchColumn.removeViews();
			refreshAdapters();
			searchColumn.setSearch(isInTheShop, shopID);
			isShopViewBuild = true;
		} else if (!isInTheShop && isShopViewBuild) {
			shopID = -1;
			searchColumn.removeViews();
			refreshAdapters();
			searchColumn.setSearch(isInTheShop, 0);
			segregateFurnituresOnList(mainFurnitureList);
			hideAllTileOnLists();
		}
		if (refreshingFavouriteListControler != null) {
			// Both branches re-deal the favourites from the database and reset the controller; an
			// empty result leaves only the about tile.
			if (searchColumn.actualCategory.equals("wishlist") && refreshingFavouriteListControler.equals("refresh_favourite_list")) {
				ArrayList<Furniture> tempList = SitsDatabase.getDBInstance(ctx)
						.getFavouritesFurniture();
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

		if (SplashActivity.firstStartApp) {
			// Cleared after the first resume, so refreshAdapters and hideAboutLight work from then
			// on.
			SplashActivity.firstStartApp = false;
		}

	}

	@Override
	public void onBackPressed() {
		background = true;
		// Moves the task back instead of finishing, so this instance, its lists and the service
		// binding stay in place.
		moveTaskToBack(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Service callback; every change to views is posted with runOnUiThread, and the two shop
	 * methods share the isShopViewBuild flag with nearestBeacon.
	 */
	ISitsCallback iSitsCallback = new ISitsCallback.Stub() {

		@Override
		public void exitTheShop() throws RemoteException {
			// Leaves shop mode: shopID becomes -1, the search column is rebuilt in general mode
			// and the main list is dealt again behind a fade.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Set Shop ID field
					isInTheShop = false;
					shopID = -1;

					// Set search options
					searchColumn.removeViews();

					// Refresh products list
					refreshAdapters();

					// Prepare search column for next use
					searchColumn.setSearch(isInTheShop, 0);

					// hide all tile for animation showing appear
					hideAllTileOnLists();

					// swap main furnitures in lists
					segregateFurnituresOnList(mainFurnitureList);
				}
			});

			// set that shop View is not builded
			isShopViewBuild = false;
		}

		// isShopViewBuild is cleared before the UI update is posted, so nearestBeacon ignores
		// beacons until the Runnable has rebuilt the search column. A repeat entry while already
		// in the shop rebuilds nothing and keeps the flag.
		@Override
		public void enterTheShop(final int shopId, String shopMessage,
				final boolean isLimitedOffer) throws RemoteException {
			// set that shop View is not builded
			if (!isInTheShop) {
				// Only a new entry clears the flag; a repeat entry while already in the shop
				// leaves it set.
				isShopViewBuild = false;
			}

			// In the background the shop message also goes to the status bar; in both cases the
			// search column is rebuilt only on a new entry.
			if (background) {
				// sent notification
				new NotificationOnBar("Sits", shopMessage, ctx, tracker);

				if (!isInTheShop) {// if application is not in the shop
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Set Shop ID field
							isInTheShop = true;
							shopID = shopId;

							// Set search options
							searchColumn.removeViews();

							// Refresh products list
							refreshAdapters();

							// Prepare search column for next use
							if (!isLimitedOffer) {
								searchColumn.setSearch(isInTheShop, shopId);
							} else {
								// A limited offer builds a different search for the same shop ID.
								searchColumn.setLimitedOfferSearch(isInTheShop,
										shopId);
							}

							// set that shop View is builded
							isShopViewBuild = true;
						}
					});
				}
			} else { // When application is in foreground

				if (!isInTheShop) {// if application is not in the shop
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Set Shop ID field
							isInTheShop = true;
							shopID = shopId;

							// Set search options
							searchColumn.removeViews();

							// Refresh products list
							refreshAdapters();

							// Prepare search column for next use
							if (!isLimitedOffer) {
								searchColumn.setSearch(isInTheShop, shopId);
							} else {
								searchColumn.setLimitedOfferSearch(isInTheShop,
										shopId);
							}

							// set that shop View is builded
							isShopViewBuild = true;
						}
					});
				}
			}
		}

		@Override
		public void nearestBeacon(final int beaconId) throws RemoteException {
			// if shop view is not loaded or scrolling progress is unfinished ->
			// do not try scroll on list
			if (!isShopViewBuild) {
				return;
			} else {
				// The beacon's database record gives the furniture ID, whose record gives the name
				// used in the notification.
				IBeaconM beacon = SitsDatabase.getDBInstance(ctx).getIBeacon(
						beaconId);
				Furniture furniature = SitsDatabase.getDBInstance(ctx)
						.getFurniture(beacon.getFurnitureId());

				if (background) {
					new NotificationOnBar("Sits", "You are near the "
							+ furniature.getName() + " model", ctx, tracker);
				} else {
					// nearest beacon FURNITURE Id
					final int iBeaconFurnitureId = beacon.getFurnitureId();

					// The lists are read on the UI thread, where they are re-segregated.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// try find Furniture in any list and scroll list to Furniture
							boolean beaconFurnitureExists = false;
							// The search only runs when no touch or scroll is in progress. Columns
							// are tried in order 0, 1, 2 and the search stops at the first that
							// holds the furniture.
							if (ifScrollDone) {
								if (!tryFindFurnitureAndScrollToIt(FurnitureList0, 0,
										list0, iBeaconFurnitureId)) {
									if (!tryFindFurnitureAndScrollToIt(FurnitureList1, 1,
											list1, iBeaconFurnitureId)) {
										beaconFurnitureExists = tryFindFurnitureAndScrollToIt(
												FurnitureList2, 2, list2, iBeaconFurnitureId);
									} else {
										beaconFurnitureExists = true;
									}
								} else {
									beaconFurnitureExists = true;
								}
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Compares each item's ID with the given furniture ID and acts on the first match only. It
	 * scrolls that column to the item, makes it the active column, hides all overlays on the other
	 * two columns and shows the overlay on the matching row.
	 */
	private boolean tryFindFurnitureAndScrollToIt(
			ArrayList<Furniture> furnitureList, final int listIndesHorizontal,
			final CustomListView listView, final int nearestIBeaconId) {
		boolean found = false;
		for (int i = 0; i < furnitureList.size(); i++) {
			Furniture tempFurniture = furnitureList.get(i);
			if (tempFurniture.getId() == nearestIBeaconId) {
				found = true;
				final int findedTile = i;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						scrollListViewToPosition(findedTile, listView);
						switch (listIndesHorizontal) {
						case 0: {
							activeFeature = 0;
							hideOtherOverlays(list1.getChildCount() + 1, list1);
							hideOtherOverlays(list2.getChildCount() + 1, list2);
							// The row's child index is its position minus the first visible
							// position; an item at position 7 with position 5 first visible is
							// child 2.
							showOverlay(list0.getChildAt(findedTile - list0.getFirstVisiblePosition()));
						}
							break;
						case 1: {
							activeFeature = 1;
							hideOtherOverlays(list0.getChildCount() + 1, list0);
							hideOtherOverlays(list2.getChildCount() + 1, list2);
							showOverlay(list1.getChildAt(findedTile - list1.getFirstVisiblePosition()));
						}
							break;
						case 2: {
							activeFeature = 2;
							hideOtherOverlays(list0.getChildCount() + 1, list0);
							hideOtherOverlays(list1.getChildCount() + 1, list1);
							showOverlay(list2.getChildAt(findedTile - list2.getFirstVisiblePosition()));
						}
							break;

						}
					}
				});
				break;
			}
		}
		return found;
	}

	private void hideBeaconNotification() {
		// Acts only while the message is on screen; it is set GONE first, then the 100 ms
		// slide-out animation runs.
		if (message.isShown()) {
			message.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(ctx,
					R.anim.ibeacon_message_slide_out);
			animation.setDuration(100);
			message.startAnimation(animation);
		}
	}

	private void configureIBeaconNotificationLayout() {
		message = (RelativeLayout) findViewById(R.id.ibeacon_founded_message_on_catalog_activity);
		ImageView closeIBeaconMessage = (ImageView) findViewById(R.id.ibeacon_iv_close);
		closeIBeaconMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBeaconNotification();
			}
		});
		// One 2000 ms period with an empty tick; it is created here but not started.
		cdTimerForBeaconsNotification = new CountDownTimer(2000, 2000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				hideBeaconNotification();
			}
		};
	}
}
