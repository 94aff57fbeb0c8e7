/*
 * Shows one furniture product by the id passed in the launching intent: a swipeable gallery whose
 * first page is a ConfiguratorFragment, a row per configurable block, an action bar with wishlist
 * and sharing, and a lower panel that shows either nearby shops, in-shop prices or a distributor
 * contact block. The product is loaded from SitsDatabase in onCreate, and every later view is
 * built from that one Furniture object. Beacon events from the service arrive through
 * iSitsCallback; they update the static isInTheShop and shopID, refill iBecaon, and then switch
 * the lower panel between createPriceViewContainer and findShopBuyProduct. Each shop row opens a
 * bottom action sheet whose call and navigate actions check today's opening hours before acting.
 * The background flag, set in onStop and cleared in onResume, sends beacon events to the status
 * bar instead of the views.
 */
package com.solderel.sits;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.adapters.ConfiguratorBLockAdapter;
import com.solderel.sits.communication.ConnectionManager;
import com.solderel.sits.core.SitsApplication;
import com.solderel.sits.interfaces.IRequest;
import com.solderel.sits.interfaces.ISitsCallback;
import com.solderel.sits.models.Block;
import com.solderel.sits.models.DesignerM;
import com.solderel.sits.models.DistributorM;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.models.Shop;
import com.solderel.sits.models.WorkHour;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.NotificationOnBar;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.SitsServiceManager;
import com.solderel.sits.utils.Utils;
import com.solderel.sits.views.ConfiguratorFragment;
import com.solderel.sits.views.ProductGalleryFragment;
import com.solderel.sitsapp.R;
import com.pinterest.pinit.PinIt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on state inherited from SitsActivity: the static isInTheShop and shopID, and loc, the
 * last known location, which may be null. The onCreate order matters because most helpers read
 * furniture and the view fields that it sets up first.
 */
public class ConfiguratorActivity extends SitsActivity {
	private MyPageAdapter myPageAdapter;
	/**
	 * Holds only the photo pages. MyPageAdapter puts the configurator page in front of them, so
	 * list index i is shown as pager position i + 1.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	/**
	 * Set to 0.80 by setHeightGallery. MyPageAdapter.getPageWidth returns it for every page, and
	 * setHeightGallery also uses it to derive the pager height.
	 */
	private float pageWidth;
	private LinearLayout shopsContainer;
	private CountDownTimer cdTimer;
	private RelativeLayout message;
	/**
	 * Holds the beacons of the current shop for one furniture. It is created once in onCreate and
	 * after that only cleared and refilled, never replaced. createPriceViewContainer reads prices
	 * and currency from element 0, so callers check that the list is not empty first.
	 */
	private ArrayList<IBeaconM> iBecaon;
	private Furniture furniture;
	/**
	 * The "idProduct" int extra. getDatabaseVariable needs it, so getExtras must run first.
	 */
	private int productIdExtras;
	private ViewPager viewPager;
	private LinearLayout sayDuckContainer;
	/**
	 * Handed to ConfiguratorBLockAdapter so that a tapped block row can report its graphic id. The
	 * id is turned back into a string for findBlockById, and the matching Block, or null when none
	 * matches, is pushed into the configurator page.
	 */
	public EventListener blockListener = new EventListener() {
		@Override
		public void getBlockId(int blockId) {
			myPageAdapter.setNewBlock(findBlockById(Integer.toString(blockId)));
		}
	};
	private LinearLayout shopsContainerForPrice;

	/**
	 * True from onStop until the next onResume. While it is true, the enterTheShop and
	 * nearestBeacon callbacks only post a NotificationOnBar and do not touch views.
	 */
	private boolean background;
	private Dialog dialog;
	/**
	 * ctx and act both refer to this activity. They are assigned at the start of onCreate, before
	 * any helper that uses them runs.
	 */
	private Context ctx;
	private Activity act;
	/**
	 * Starts false and is not changed anywhere in this class. It gates the navigate actions and
	 * the distributor panel in showDesignerInflater.
	 */
	private boolean providerDisableFlag = false;
	private Tracker tracker;
	/**
	 * Receives the raw body of the most recent directions response, whichever shop it was for.
	 */
	private String data;

	private LinearLayout shopsContainerSec;
	/**
	 * These two flags let the first directions response for each container remove the rows built
	 * from straight-line distance. They are set to false once and never reset in this class, so
	 * later responses only append.
	 */
	private boolean ShopContainerFirstClear = true;
	private boolean ShopContainerSecondClear = true;
	/**
	 * Set on the first call to showSayduck, so the sayduck block is added to sayDuckContainer at
	 * most once.
	 */
	private boolean isSayDuckBuild = false;
	private Dialog dialogShare;
	private String urlToShare;

	/**
	 * Binder callback registered with SitsServiceManager. Its methods may run off the main thread,
	 * which is why view work is posted through runOnUiThread or goes through helpers that post it
	 * themselves.
	 */
	ISitsCallback iSitsCallback = new ISitsCallback.Stub() {

		@Override
		public void exitTheShop() throws RemoteException {
			// A shopID of -1 means no shop, which is the same value onCreate tests before it shows
			// in-shop prices.
			SitsActivity.isInTheShop = false;
			SitsActivity.shopID = -1;
			iBecaon.clear();
			ConfiguratorActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i("shop", "shop exit");
					// With isInTheShop now false, the panel is rebuilt as a shop list, or as the
					// distributor block when there is no location.
					findShopBuyProduct();
				}
			});

		}

		@Override
		public void enterTheShop(int shopId, String shopMessage, boolean b) throws RemoteException {
			// When the activity is in the background, only the message is shown. Shop state is
			// updated only in the foreground branch.
			if (background) {
				new NotificationOnBar("Sits", shopMessage, ctx, tracker);
			} else {
				SitsActivity.isInTheShop = true;
				SitsActivity.shopID = shopId;
				ConfiguratorActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						iBecaon.clear();
						ArrayList<IBeaconM> iBecaontemp = new ArrayList<IBeaconM>();
						// Loads the beacons that link the displayed furniture to the shop that was
						// just entered. The shop record is then read to decide between the two
						// panel layouts.
						iBecaontemp.addAll(SitsDatabase.getDBInstance(ctx).getIBeaconsForFurnitureInShop(furniture.getId(), SitsActivity.shopID));
						iBecaon.addAll(iBecaontemp);
						Shop shopById = SitsDatabase.getDBInstance(ctx).getShop(SitsActivity.shopID);
						// If the shop has no beacon for this product, the lower panel is left as
						// it is.
						if (iBecaon.size() > 0) {
							// A special shop gets the price view and also the shop list below it.
							// Any other shop gets the price view alone, which also empties both
							// shop containers.
							if (shopById.getSpecial()) {
								createPriceViewContainer(true);
								findShopBuyProduct();
							} else {
								createPriceViewContainer(false);
							}
						}
					}
				});
			}
		}

		@Override
		public void nearestBeacon(int beaconId) throws RemoteException {
			// Resolves beacon id to beacon, and beacon to its furniture. The shop state is updated
			// before the background check, so it changes even when the app is not visible.
			IBeaconM beacon = SitsDatabase.getDBInstance(ctx).getIBeacon(beaconId);
			Furniture furnitureM = SitsDatabase.getDBInstance(ctx).getFurniture(beacon.getFurnitureId());
			SitsActivity.isInTheShop = true;
			SitsActivity.shopID = beacon.getShopId();
			if (background) {
				new NotificationOnBar("Sits", "You are near the " + furnitureM.getName() + " model", ctx, tracker);
			} else {
				// The slide-down banner appears only when the nearest beacon belongs to a
				// different product than the one shown. Tapping it opens that product.
				if (furnitureM.getId() != furniture.getId()) {
					showBeaconNotification(furnitureM,beacon.getRangeEntranceMessage() );
				}
				iBecaon.clear();
				ArrayList<IBeaconM> iBecaontemp = new ArrayList<IBeaconM>();
				// Fills iBecaon for the beacon's furniture, furnitureM, which may not be the
				// furniture this screen shows.
				iBecaontemp.addAll(SitsDatabase.getDBInstance(ctx).getIBeaconsForFurnitureInShop(furnitureM.getId(), SitsActivity.shopID));
				iBecaon.addAll(iBecaontemp);
			}
		}
	};

	/*
	 * bindowanie serwisu
	 */
	public void bindServiceM() {
		// Called from both onCreate and onResume, so the callback is registered again each time
		// the activity returns to the foreground.
		SitsServiceManager service = SitsServiceManager.getServiceManager(act);
		service.setCallback(iSitsCallback);
	}

	@Override
	protected void onStop() {
		// Set before super.onStop so that callbacks arriving during shutdown already take the
		// notification path.
		background = true;
        FlurryAgent.onEndSession(ctx);
		super.onStop();
	}

	@Override
	protected void onResume() {
		bindServiceM();
		background = false;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are built again below and take their values through setters, so the fragments
		// saved before a rotation or a process restore are not restored.
		super.onCreate(null);
		// All the findViewById calls below depend on the layout set here.
		if (Utils.isTablet(this)) {
			setContentView(R.layout.activity_info_product_tablet);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setContentView(R.layout.activity_info_product);
		}
		ctx = this;
		act = this;
		// The order of these calls is required: the extras give the product id, the id gives
		// furniture, getViewVariable gives viewPager, and setHeightGallery needs viewPager to size
		// it.
		configureIBeaconNotificationLayout();
		SitsApplication sitsApplication = (SitsApplication) getApplication();
		tracker = sitsApplication.getDefaultTracker();
		getExtras();
		getDatabaseVariable();
		getViewVariable();
		setHeightGallery();
		bindServiceM();
		RelativeLayout rl_activity_info_product_touch_detector = (RelativeLayout) findViewById(R.id.rl_activity_info_product_touch_detector);
		// Any touch on the screen restarts the catalog's countdown timer. Returning false leaves
		// the event to the child views, so scrolling and taps still work.
		rl_activity_info_product_touch_detector.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CatalogActivityTablet.restartCdTimer();
				return false;
			}
		});
		viewPager.setClipToPadding(false);
		// Each pair is an (image id, label) entry. The image id is passed to the fragment as a
		// string name.
		ArrayList<Pair<Integer, String>> productGallery = furniture.getGalleryAsPair();

		// The main photo comes first in the list and is marked as first. Each photo fragment is
		// given half of Consts.screenWidth as its width, for example 1280 gives 640.
		ProductGalleryFragment firstpic = new ProductGalleryFragment();
		firstpic.setIsFirst(true);
		firstpic.setPhotoLabel(furniture.getMainGalleryDescription());
		firstpic.setImageName(String.valueOf(furniture.getGalleryMainId()));
		firstpic.setContext(ctx);
		firstpic.setImageWidth((int) (Consts.screenWidth * 0.5));
		firstpic.setItemId(furniture.getId());
		listFragment.add(firstpic);

		for (int i = 0; i < productGallery.size(); i++) {
			ProductGalleryFragment firstGallery = new ProductGalleryFragment();
			firstGallery.setPhotoLabel(productGallery.get(i).second);
			firstGallery.setImageName(productGallery.get(i).first.toString());
			firstGallery.setContext(ctx);
			firstGallery.setImageWidth((int) (Consts.screenWidth * 0.5));
			firstGallery.setItemId(furniture.getId());
			listFragment.add(firstGallery);
		}
		iBecaon = new ArrayList<IBeaconM>();
		// The configurator page starts on the first block. getBlocks() must therefore not be
		// empty, otherwise get(0) throws IndexOutOfBoundsException.
		myPageAdapter = new MyPageAdapter(getSupportFragmentManager(), listFragment, furniture.getBlocks().get(0));
		viewPager.setAdapter(myPageAdapter);
		createBigImageWebView();
		initActionBar();
		CatalogActivity.restartCdTimer();
		TextView tv_furniture_description = (TextView) findViewById(R.id.tv_furniture_descriptions);
		tv_furniture_description.setText(furniture.getDescription());

		// Decides the first content of the lower panel. If the user is in a known shop that has
		// beacons for this product, a special shop shows prices plus shops, and any other shop
		// shows prices plus the sayduck row. In every other case the shop list is built.
		if (isInTheShop && SitsActivity.shopID != -1) {
			iBecaon.clear();
			ArrayList<IBeaconM> iBecaontemp = new ArrayList<IBeaconM>();
			Shop shopById = SitsDatabase.getDBInstance(ctx).getShop(SitsActivity.shopID);
			iBecaontemp.addAll(SitsDatabase.getDBInstance(ctx).getIBeaconsForFurnitureInShop(furniture.getId(), SitsActivity.shopID));
			iBecaon.addAll(iBecaontemp);
			if (iBecaon.size() > 0) {
				if (shopById.getSpecial()) {
					createPriceViewContainer(true);
					findShopBuyProduct();
				} else {
					createPriceViewContainer(false);
					showSayduck();
				}
			} else {
				findShopBuyProduct();
			}
		} else {
			findShopBuyProduct();
		}
		// A designer id of 0 means no designer, so the designer panel stays hidden.
		if (furniture.getDesignerId() != 0) {
			showDesignerDescription(furniture.getDesignerId());
		}
	}

	@Override
	public void onBackPressed() {
		// While the user is in a shop, back brings the existing catalog to the front with
		// REORDER_TO_FRONT instead of finishing this screen.
		if (isInTheShop) {
			Intent intent = new Intent(ctx, Utils.isTablet(ctx) ? CatalogActivityTablet.class : CatalogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Only designer ids 1 and 2 get a photo and text. Any other non-zero id still makes the panel
	 * visible, but with the layout's default content. A missing database row leaves an empty
	 * description.
	 */
	private void showDesignerDescription(int id) {
		ImageView iv_designer_photo = (ImageView) findViewById(R.id.iv_designer);
		TextView tv_designer_description = (TextView) findViewById(R.id.tv_about_designer);
		LinearLayout ll_designer_info = (LinearLayout) findViewById(R.id.ll_designer_info);
		ll_designer_info.setVisibility(View.VISIBLE);
		switch (id) {
		case 1:
			iv_designer_photo.setImageResource(R.drawable.designer_niels_gammelgaard);
			DesignerM designer = SitsDatabase.getDBInstance(ctx).getDesignerFromId(1);
			tv_designer_description.setText(designer != null ? designer.getDescription() : "");
			break;
		case 2:
			iv_designer_photo.setImageResource(R.drawable.designer_ian_archer);
			DesignerM designer2 = SitsDatabase.getDBInstance(ctx).getDesignerFromId(2);
			tv_designer_description.setText(designer2 != null ? designer2.getDescription() : "");
			break;
		}
	}

	/**
	 * The shared text is built once and used both as the toast's text and in the custom layout.
	 */
	private void showToast(String message) {
		String toastMassage = message + " was added to your wishlist";
		LayoutInflater i = act.getLayoutInflater();
		View layout = i.inflate(R.layout.toast_layout, null);
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(toastMassage);
		LinearLayout ll_my_toast = (LinearLayout) layout.findViewById(R.id.toast_layout_root);
		// An alpha of 230 out of 255 makes the toast background slightly see-through.
		ll_my_toast.getBackground().setAlpha(230);
		final Toast toast = Toast.makeText(ctx, toastMassage, Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
		toast.show();
		// The handler cancels the toast after 1500 ms, sooner than LENGTH_SHORT would close it on
		// its own.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 1500);
	}

	/**
	 * Swaps the platform action bar content for a custom layout and wires the back, wishlist and
	 * share controls to the current furniture.
	 */
	private void initActionBar() {
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_layout, null);
		final ActionBar actionBar = getActionBar();
		assert actionBar != null;
		actionBar.show();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#F7F7F7"));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarLayout);
		// The share handlers read urlToShare when they are clicked, so it must be set before any
		// of them can run.
		urlToShare = furniture.getShareLink();
		final RelativeLayout actionBarMainLayout = (RelativeLayout) actionBarLayout.findViewById(R.id.action_bar_main_layout);
		actionBarMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		final ImageView actionBarBack = (ImageView) actionBarLayout.findViewById(R.id.iv_action_bar_back);
		final ImageView actionBarFavourite = (ImageView) actionBarLayout.findViewById(R.id.iv_action_bar_favourite);
		final ImageView actionBarShare = (ImageView) actionBarLayout.findViewById(R.id.iv_action_bar_share);
		final TextView actionBarBackText = (TextView) actionBarLayout.findViewById(R.id.tv_action_bar_back);
		final TextView actionBarName = (TextView) actionBarLayout.findViewById(R.id.tv_action_bar_furniture_name);
		actionBarBack.setImageResource(R.drawable.ic_back);
		actionBarShare.setImageResource(R.drawable.ic_share);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/agileangular-light.otf");
		actionBarBackText.setTypeface(typeFace);
		actionBarName.setTypeface(typeFace);
		// The first icon reflects the stored favourite state. Clicks re-check the database rather
		// than the icon.
		if (SitsDatabase.getDBInstance(ctx).hasFavorite(furniture.getId())) {
			actionBarFavourite.setImageResource(R.drawable.ic_wishlist_active);
		} else {
			actionBarFavourite.setImageResource(R.drawable.ic_wishlist);
		}
		actionBarName.setText(furniture.getName());
		// The back text goes through onBackPressed, which keeps the in-shop reordering. The back
		// arrow below calls finish() directly and skips that logic.
		actionBarBackText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("test", "text");
				onBackPressed();
			}
		});
		actionBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("test", "image");
				ConfiguratorActivity.this.finish();
			}
		});
		actionBarFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the favourite in the database and swaps the icon. The catalog's static
				// refreshingFavouriteListControler string is set, on the tablet or the phone
				// class, to signal that its wishlist must be reloaded.
				if (SitsDatabase.getDBInstance(ctx).hasFavorite(furniture.getId())) {
					SitsDatabase.getDBInstance(ctx).deleteFavorite(furniture.getId());
					actionBarFavourite.setImageResource(R.drawable.ic_wishlist);
					actionBarMainLayout.refreshDrawableState();
					if (Utils.isTablet(ctx)) {
						CatalogActivityTablet.refreshingFavouriteListControler = "refresh_favourite_list";
					} else {
						CatalogActivity.refreshingFavouriteListControler = "refresh_favourite_list";
					}

				} else {
					// Analytics events are logged only when an item is added to the wishlist, not
					// when it is removed.
					Map<String, String> flurryMap = new HashMap<String, String>();
					flurryMap.put("Furniture id", String.valueOf(furniture.getId()));
					FlurryAgent.logEvent("FurnitureAddedToWishlist", flurryMap);
					Utils.sendEvent(tracker, "Furniture", "Wishlisted", furniture.getName(), 1L);
					SitsDatabase.getDBInstance(ctx).addFavorite(furniture.getId());
					actionBarFavourite.setImageResource(R.drawable.ic_wishlist_active);
					actionBarMainLayout.refreshDrawableState();
					showToast(furniture.getName());
				}
			}
		});
		actionBarShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image address for sharing is built from the main gallery id, so each product
				// has its own picture link.
				final String fullUrlToImg = "http://graphics-server.example:8000/media/graphics/file_" + furniture.getGalleryMainId() + ".jpg";
				// Each click creates a new dialogShare. The option rows below must be looked up
				// only after this call, because they belong to the new dialog.
				showActionSheetShare();
				RelativeLayout facebook = (RelativeLayout) dialogShare.findViewById(R.id.facebook);
				RelativeLayout twitter = (RelativeLayout) dialogShare.findViewById(R.id.twitter);
				RelativeLayout gplus = (RelativeLayout) dialogShare.findViewById(R.id.gplus);
				RelativeLayout pinterest = (RelativeLayout) dialogShare.findViewById(R.id.pinterest);
				RelativeLayout cancel = (RelativeLayout) dialogShare.findViewById(R.id.cancel);
				facebook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> flurryMap = new HashMap<String, String>();
						flurryMap.put("Furniture id", String.valueOf(furniture.getId()));
						FlurryAgent.logEvent("SharedFurnitureOnFacebook", flurryMap);
						Utils.sendEvent(tracker, "Furniture", "Shared on Facebook", furniture.getName(), 1L);
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");

						intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

						// Lists the apps that can handle a plain-text ACTION_SEND. The first
						// package whose lower-cased name starts with the Facebook app prefix is
						// targeted directly. If none matches, the intent is replaced by a browser
						// view of the Facebook sharer with the product link.
						boolean facebookAppFound = false;
						List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
						for (ResolveInfo info : matches) {
							Log.d("tutaj", info.activityInfo.packageName);
							if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
								intent.setPackage(info.activityInfo.packageName);
								facebookAppFound = true;
								break;
							}
						}
						if (!facebookAppFound) {
							String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
						}
						startActivity(intent);
					}
				});
				twitter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> flurryMap = new HashMap<String, String>();
						flurryMap.put("Furniture id", String.valueOf(furniture.getId()));
						FlurryAgent.logEvent("SharedFurnitureOnTwitter", flurryMap);
						Utils.sendEvent(tracker, "Furniture", "Shared on Twitter", furniture.getName(), 1L);
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");

						intent.putExtra(Intent.EXTRA_TEXT, "Check out this amazing piece of SITS furniture " + urlToShare);
						// The drawable is looked up by the name "file_" followed by the photo id,
						// and is attached as an android.resource stream next to the text.
						int resId = ctx.getResources().getIdentifier("file_" + furniture.getPhotoId(), "drawable",
								ctx.getPackageName());
						Uri uri = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + resId);
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						boolean twitterAppFound = false;
						List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
						for (ResolveInfo info : matches) {
							// The same app-or-browser choice as for Facebook, here matching the
							// Twitter package prefix.
							if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
								intent.setPackage(info.activityInfo.packageName);
								twitterAppFound = true;
								break;
							}
						}
						if (!twitterAppFound) {
							// The web fallback puts the message and product link into the tweet
							// text, and the image link into the url parameter.
							String sharerUrl = "https://twitter.com/intent/tweet?text=Check out this amazing piece of SITS furniture " + urlToShare + "+&url=" + fullUrlToImg;
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
						}
						startActivity(intent);
					}
				});
				gplus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");

						intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

						boolean googlePlusAppFound = false;
						List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
						for (ResolveInfo info : matches) {
							// When the Google+ app is present, the ACTION_SEND intent is rebuilt
							// through ShareCompat with the message, product link and image link,
							// and pinned to that package. Otherwise the browser share page
							// receives only the product link.
							if (info.activityInfo.packageName.toLowerCase().startsWith("com.google.android.apps.plus")) {
								intent = ShareCompat.IntentBuilder.from(act).setText("Check out this amazing piece of SITS furniture " + urlToShare + " " + fullUrlToImg).setType("text/plain").getIntent()
										.setPackage("com.google.android.apps.plus");
								googlePlusAppFound = true;
								break;
							}
						}
						if (!googlePlusAppFound) {
							String sharerUrl = "https://plus.google.com/share?url=" + urlToShare;
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
						}
						startActivity(intent);
					}
				});
				pinterest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> flurryMap = new HashMap<String, String>();
						flurryMap.put("Furniture id", String.valueOf(furniture.getId()));
						FlurryAgent.logEvent("SharedFurnitureOnPinterest", flurryMap);
						Utils.sendEvent(tracker, "Furniture", "Shared on Pinterest", furniture.getName(), 1L);
						// The partner id is set statically on every click, before the pin is given
						// the product link, the image link and the description.
						PinIt pinIt = new PinIt();
						PinIt.setPartnerId("YOUR_PINTEREST_PARTNER_ID");
						pinIt.setUrl(urlToShare);
						pinIt.setImageUrl(fullUrlToImg);
						pinIt.setDescription("Check out this amazing piece of SITS furniture ");
						pinIt.doPinIt(ctx);
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogShare.cancel();
					}
				});
			}
		});

	}

	/**
	 * Pager adapter whose position 0 is always the one ConfiguratorFragment it creates, followed
	 * by the photo fragments. It also sends block changes from the row list to that fragment.
	 */
	class MyPageAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private ConfiguratorFragment cf;
		BlockListener blockListener;

		/**
		 * Forwards to cf through the BlockListener interface, so the configurator page changes
		 * without the pager being rebuilt.
		 */
		void setNewBlock(Block block) {
			blockListener.sendBlock(block);
		}

		MyPageAdapter(FragmentManager fm, List<Fragment> fragments, Block block) {
			super(fm);
			this.fragments = fragments;
			// The configurator fragment is created once per adapter and stored. getItem always
			// returns this same instance for position 0.
			cf = new ConfiguratorFragment();
			cf.setArguments(null, block);
			blockListener = cf;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions are shifted by one. With a main photo and three gallery photos in
			// fragments, position 0 is the configurator, position 1 is the main photo and position
			// 4 is the last gallery photo.
			return position == 0 ? cf : this.fragments.get(position - 1);
		}

		@Override
		public int getCount() {
			// The extra page is the configurator. For the example above the count is 4 + 1 = 5.
			return fragments.size() + 1;
		}

		// Every page takes 80% of the pager width, so part of the next page is visible at the
		// edge, where the support library's pager asks for page widths (support-v4 r7 does not).
		public float getPageWidth(int position) {
			return (ConfiguratorActivity.this.pageWidth);
		}
	}

	/**
	 * Implemented by ConfiguratorFragment, which is assigned to this type in MyPageAdapter. It
	 * receives the block to display.
	 */
	public interface BlockListener {
		void sendBlock(Block block);
	}

	/**
	 * Implemented by blockListener in this activity. It is called with the technical model graphic
	 * id of the chosen block row.
	 */
	public interface EventListener {
		void getBlockId(int blockId);
	}

	/**
	 * Linear search on getTechnicalModelGraphicId. The string is parsed again for each block, so a
	 * non-numeric id throws NumberFormatException. The first match wins, and null is returned when
	 * nothing matches.
	 */
	public Block findBlockById(String techBlockId) {
		ArrayList<Block> block = furniture.getBlocks();
		for (int i = 0; i < block.size(); i++) {
			if (block.get(i).getTechnicalModelGraphicId() == Integer.parseInt(techBlockId)) {
				return block.get(i);
			}
		}
		return null;
	}

	/**
	 * Uses the list adapter only to make row views. Every row is created at once, with no view to
	 * reuse and no parent, and is added to the ll_block LinearLayout, so all blocks exist in
	 * memory at the same time.
	 */
	private void createBigImageWebView() {
		ArrayList<Block> block = furniture.getBlocks();

		LinearLayout blockContainer = (LinearLayout) findViewById(R.id.ll_block);

		ConfiguratorBLockAdapter blockAdapter = new ConfiguratorBLockAdapter(ctx, block, blockListener);

		int blockAdapterCount = blockAdapter.getCount();

		for (int i = 0; i < blockAdapterCount; i++) {

			View item = blockAdapter.getView(i, null, null);

			blockContainer.addView(item);

		}

	}

	/**
	 * Sets the pager height to two thirds of one page's width. For a screen 1280 px wide: (1280 -
	 * 5) * 0.80 = 1020, and 1020 * 2/3 = 680 px. The 5 px subtracted matches the page margin set
	 * here.
	 */
	private void setHeightGallery() {
		pageWidth = 0.80f;
		viewPager.setPageMargin(5);
		viewPager.setClipToPadding(false);
		double heightGallery = (Consts.screenWidth - 5) * pageWidth;
		heightGallery *= 2.0 / 3.0;
		// The same height is given in the constructor and again on the field. The width wraps its
		// content, and the height is the value cast to int, which drops any fraction.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) heightGallery);
		layoutParams.height = (int) heightGallery;
		viewPager.setLayoutParams(layoutParams);
	}

	private void getViewVariable() {
		viewPager = (ViewPager) findViewById(R.id.vpPager);
		shopsContainer = (LinearLayout) findViewById(R.id.shops_container);
		shopsContainerSec = (LinearLayout) findViewById(R.id.shops_container_sec);
		shopsContainerForPrice = (LinearLayout) findViewById(R.id.price_container);
		sayDuckContainer = (LinearLayout) findViewById(R.id.only_sayduckContainer);
		// The technical image list from the layout is hidden. The blocks are shown in ll_block
		// instead.
		ListView technicalImages = (ListView) findViewById(R.id.technicalImages);
		technicalImages.setVisibility(View.GONE);
	}

	private void getDatabaseVariable() {
		// Uses the application context for the database lookup. The result must not be null,
		// because nearly every later step dereferences furniture.
		furniture = SitsDatabase.getDBInstance(getApplicationContext()).getFurniture(productIdExtras);
	}

	private void showHeaderShopInflater() {
		TextView tv_you_can_find = (TextView) findViewById(R.id.tv_you_can_find);
		// Both headers put the product name into a fixed English sentence and make the view
		// visible. Calling them again only sets the same text.
		tv_you_can_find.setText(String.format("You can find %s at:", furniture.getName()));
		tv_you_can_find.setVisibility(View.VISIBLE);
	}

	private void showHeaderShopInflaterOrder() {
		TextView tv_you_can_find = (TextView) findViewById(R.id.tv_you_can_order);
		tv_you_can_find.setText(String.format("You can order %s at:", furniture.getName()));
		tv_you_can_find.setVisibility(View.VISIBLE);
	}

	/**
	 * These hide the two headers. They are used when price or distributor content replaces the
	 * shop lists.
	 */
	private void goneHeaderShopInflater() {
		TextView tv_you_can_find = (TextView) findViewById(R.id.tv_you_can_find);
		tv_you_can_find.setVisibility(View.GONE);
	}

	private void goneHeaderShopInflaterOrder() {
		TextView tv_you_can_find = (TextView) findViewById(R.id.tv_you_can_order);
		tv_you_can_find.setVisibility(View.GONE);
	}

	/**
	 * Looks for shops within 100000 m. Shops that have the product are listed first, shops where it can be ordered are
	 * listed after them.
	 * 
	 * @return false if no shop data could be read, true otherwise
	 */
	protected boolean findShopBuyProduct() {
		// Products whose collection is "3" skip the whole shop panel. The method then returns true
		// without changing any view.
		if (!furniture.getCollection().equals(Consts.FABRICS_COLLECTION_IDENTIFIER)) {

			// start keeps a copy of the loc reference. end is reused for every shop by overwriting
			// its coordinates.
			Location start = loc;
			Location end = new Location("B");
			Time time = new Time(Time.getCurrentTimezone());
			time.setToNow();

			time.normalize(true);
			// Both shop containers are emptied first, so each call rebuilds the list from scratch,
			// and the first directions response of this call replaces the straight-line rows.
			shopsContainer.removeAllViews();
			shopsContainerSec.removeAllViews();
			ShopContainerFirstClear = true;
			ShopContainerSecondClear = true;
			// jesli lokalizacja = null to wyswietl domyslne dane.
			if (loc != null) {
				// The database gives shops within 100000 m of loc. The first list holds shops that
				// stock the product, the second holds shops where it can be ordered.
				Pair<ArrayList<Shop>, ArrayList<Shop>> shops = SitsDatabase.getDBInstance(ctx).getShopsWithFurnitureInRange(furniture.getId(),
						new Pair<Location, Float>(loc, 100000f));
				if (shops == null) {
					return false;
				} else {
					ArrayList<Shop> shopsWithFurniture = shops.first;
					ArrayList<Shop> shopsWithoutFurniture = shops.second;
					int durationValueMinut = 0;
					boolean isInternet = Utils.isInternetConnection(getApplicationContext());
					// When no shop is in range, the distributor contact panel is shown in place of
					// the lists, below.
					if (shopsWithoutFurniture.size() != 0 || shopsWithFurniture.size() != 0) {
						for (int i = 0; i < shopsWithFurniture.size(); i++) {
							final Shop shop = shopsWithFurniture.get(i);
							end.setLatitude(shop.getLatitude());
							end.setLongitude(shop.getLongitude());
							// Straight-line distance in metres. The minute estimate is that
							// distance divided by 1333, truncated, for example 4000 m gives 3. It
							// is passed to the row's navigate check.
							float distance = (start.distanceTo(end));
							durationValueMinut = (int) (distance / 1333f);
							distance /= 1000f;
							// Formats kilometres with one decimal in the default locale, so 12345
							// m becomes "( 12.3km )", with a decimal comma in some locales.
							String distanceKm = String.format(Locale.getDefault(), "( %.1fkm )", distance);
							LayoutInflater inflater = getLayoutInflater();
							final View myInflater = inflater.inflate(R.layout.shop_inflater, null);
							ImageView iv_goToShop = (ImageView) myInflater.findViewById(R.id.iv_go_to_shop);
							iv_goToShop.setImageResource(R.drawable.ic_arrow_r);
							TextView shopName = (TextView) myInflater.findViewById(R.id.shop_name);
							shopName.setText(shop.getName().toUpperCase());
							TextView shopDistanceMainScreen = (TextView) myInflater.findViewById(R.id.shop_distance);
							shopDistanceMainScreen.setText(distanceKm);
							RelativeLayout rl_view_without_gps = (RelativeLayout) myInflater.findViewById(R.id.buy);
							rl_view_without_gps.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(55.0f)));
							setOnclickToMyInflaterShWith(myInflater, shop, durationValueMinut);
							shopsContainer.addView(myInflater);
							// The header is set visible once per row. The repeats do no harm
							// because they set the same text.
							showHeaderShopInflater();
						}
						for (int i = 0; i < shopsWithoutFurniture.size(); i++) {
							final Shop shop = shopsWithoutFurniture.get(i);
							// {{ Calc
							// distance}}
							end.setLatitude(shop.getLatitude());
							end.setLongitude(shop.getLongitude());
							float distance = (start.distanceTo(end)) / 1000f;
							String distanceKm = String.format(Locale.getDefault(), "( %.1fkm)", distance);
							LayoutInflater inflater = getLayoutInflater();
							final View myInflater = inflater.inflate(R.layout.shop_inflater, null);
							ImageView iv_goToShop = (ImageView) myInflater.findViewById(R.id.iv_go_to_shop);
							iv_goToShop.setImageResource(R.drawable.ic_arrow_r);
							TextView shopName = (TextView) myInflater.findViewById(R.id.shop_name);
							shopName.setText(shop.getName().toUpperCase());
							TextView shopDistanceMainScreen = (TextView) myInflater.findViewById(R.id.shop_distance);
							shopDistanceMainScreen.setText(distanceKm);
							RelativeLayout rl_view_without_gps = (RelativeLayout) myInflater.findViewById(R.id.buy);
							rl_view_without_gps.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(55.0f)));
							// Rows for shops that can only order the product pass 0 travel
							// minutes, so their navigate check compares the current time alone.
							setOnclickToMyInflaterShWith(myInflater, shop, 0);
							shopsContainerSec.addView(myInflater);
							showHeaderShopInflaterOrder();
						}
					}

					// With a network connection, each shop gets a directions request. Its response
					// builds a new row with the route's distance text and travel time. The first
					// response for each container replaces the rows built above.
					if (isInternet) {
						for (int i = 0; i < shopsWithFurniture.size(); i++) {

							final Shop finalShop = shopsWithFurniture.get(i);
							ConnectionManager.getConnectionManager().sendRequest(new IRequest() {
								@Override
								public String getRequestUrl() throws MalformedURLException {
									// Origin and destination are formatted with %s, so the
									// latitude and longitude doubles appear in their
									// Double.toString form.
									return String.format("http://maps.googleapis.com/maps/api/directions/json?origin=%s,%s&destination=%s,%s", loc.getLatitude(), loc.getLongitude(),
											finalShop.getLatitude(), finalShop.getLongitude());
								}

								@Override
								public String getMethod() {
									return "GET";
								}

								@Override
								public String getBody() {
									return null;
								}

								// Left empty. Only the two-argument onResponse below builds rows.
								@Override
								public void onResponse(int status, InputStream response, String contentType) {

								}

								@Override
								public void onResponse(int status, InputStream response) {
									if (response != null) {
										// Reads the whole body line by line, without the line
										// breaks, which a JSON parser does not need. A read error
										// keeps whatever was read before it.
										BufferedReader br = new BufferedReader(new InputStreamReader(response));
										StringBuilder sb = new StringBuilder();
										String line;
										try {
											while ((line = br.readLine()) != null) {
												sb.append(line);
											}
										} catch (IOException e) {
											e.printStackTrace();
										}
										data = sb.toString();
										try {
											br.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										String json = data;
										int durationValueMinut = 0;
										int durationValueSecond = 0;
										String distanceText = "";
										try {
											// Takes the first leg of the first route:
											// duration.value in seconds and distance.text as shown
											// to the user, for example 1830 s gives 30 minutes. On
											// any JSON error the values stay 0 and "", so the row
											// shows "(  )" and the navigate check uses no travel
											// time.
											JSONObject jsonAll = new JSONObject(json);
											JSONArray jsonRouts = jsonAll.getJSONArray("routes");
											JSONObject jsonRoutsFirst = jsonRouts.getJSONObject(0);
											JSONArray jsonLegs = jsonRoutsFirst.getJSONArray("legs");
											JSONObject jsonLegsFirst = jsonLegs.getJSONObject(0);
											JSONObject jsonDuration = jsonLegsFirst.getJSONObject("duration");
											JSONObject jsonDistance = jsonLegsFirst.getJSONObject("distance");
											durationValueSecond = jsonDuration.getInt("value");
											distanceText = jsonDistance.getString("text");
											durationValueMinut = durationValueSecond / 60;
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// The row is inflated in the callback, and only adding it
										// to the container is posted to the UI thread.
										LayoutInflater inflater = getLayoutInflater();
										Log.d("Test", "find interent true po try");
										final View myInflater = inflater.inflate(R.layout.shop_inflater, null);
										RelativeLayout rl_view_without_gps = (RelativeLayout) myInflater.findViewById(R.id.buy);
										rl_view_without_gps.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(55.0f)));
										ImageView iv_goToShop = (ImageView) myInflater.findViewById(R.id.iv_go_to_shop);
										iv_goToShop.setImageResource(R.drawable.ic_arrow_r);
										TextView shopName = (TextView) myInflater.findViewById(R.id.shop_name);
										shopName.setText(finalShop.getName().toUpperCase());
										TextView shopDistance = (TextView) myInflater.findViewById(R.id.shop_distance);
										shopDistance.setText(String.format("( %s )", distanceText));
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The first response empties the container of the
												// straight-line rows. Every later response only
												// appends, in the order the responses arrive.
												if (ShopContainerFirstClear) {
													shopsContainer.removeAllViews();
													ShopContainerFirstClear = false;
												}
												shopsContainer.addView(myInflater);
												showHeaderShopInflater();
											}
										});
										// The listener is attached after the add is posted. The
										// row is not clickable until this line has run, and the
										// add may already be on screen by then.
										setOnclickToMyInflaterShWith(myInflater, finalShop, durationValueMinut);
									}
								}
							});

						}
						for (int i = 0; i < shopsWithoutFurniture.size(); i++) {

							final Shop finalShop = shopsWithoutFurniture.get(i);
							ConnectionManager.getConnectionManager().sendRequest(new IRequest() {
								@Override
								public String getRequestUrl() throws MalformedURLException {
									// Same request as for the first list. Responses here go to
									// shopsContainerSec and its own clear flag.
									return String.format("http://maps.googleapis.com/maps/api/directions/json?origin=%s,%s&destination=%s,%s", loc.getLatitude(), loc.getLongitude(),
											finalShop.getLatitude(), finalShop.getLongitude());
								}

								@Override
								public String getMethod() {
									return "GET";
								}

								@Override
								public String getBody() {
									return null;
								}

								@Override
								public void onResponse(int status, InputStream response, String contentType) {

								}

								@Override
								public void onResponse(int status, InputStream response) {
									if (response != null) {
										BufferedReader br = new BufferedReader(new InputStreamReader(response));
										StringBuilder sb = new StringBuilder();
										String line;
										try {
											while ((line = br.readLine()) != null) {
												sb.append(line);
											}
										} catch (IOException e) {
											e.printStackTrace();
										}
										data = sb.toString();
										try {
											br.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										String json = data;
										int durationValueMinut = 0;
										int durationValueSecond = 0;
										String distanceText = "";
										try {
											JSONObject jsonAll = new JSONObject(json);
											JSONArray jsonRouts = jsonAll.getJSONArray("routes");
											JSONObject jsonRoutsFirst = jsonRouts.getJSONObject(0);
											JSONArray jsonLegs = jsonRoutsFirst.getJSONArray("legs");
											JSONObject jsonLegsFirst = jsonLegs.getJSONObject(0);
											JSONObject jsonDuration = jsonLegsFirst.getJSONObject("duration");
											JSONObject jsonDistance = jsonLegsFirst.getJSONObject("distance");
											durationValueSecond = jsonDuration.getInt("value");
											distanceText = jsonDistance.getString("text");
											durationValueMinut = durationValueSecond / 60;
											Log.d("test", "dasd");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										LayoutInflater inflater = getLayoutInflater();
										final View myInflater = inflater.inflate(R.layout.shop_inflater, null);
										RelativeLayout rl_view_without_gps = (RelativeLayout) myInflater.findViewById(R.id.buy);
										rl_view_without_gps.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(55.0f)));
										ImageView iv_goToShop = (ImageView) myInflater.findViewById(R.id.iv_go_to_shop);
										iv_goToShop.setImageResource(R.drawable.ic_arrow_r);
										TextView shopName = (TextView) myInflater.findViewById(R.id.shop_name);
										shopName.setText(finalShop.getName().toUpperCase());
										TextView shopDistance = (TextView) myInflater.findViewById(R.id.shop_distance);
										shopDistance.setText(String.format("( %s )", distanceText));
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The second list has its own clear flag, so its
												// straight-line rows are replaced independently of
												// the first list.
												if (ShopContainerSecondClear) {
													shopsContainerSec.removeAllViews();
													ShopContainerSecondClear = false;
												}
												shopsContainerSec.addView(myInflater);
												showHeaderShopInflaterOrder();
											}
										});
										setOnclickToMyInflaterShWith(myInflater, finalShop, durationValueMinut);
									}
								}
							});

						}
					}
					// Runs right away and does not wait for any directions response. An empty
					// result calls showDesignerInflater again, otherwise the sayduck row is added
					// once.
					if (shopsWithoutFurniture.size() == 0 && shopsWithFurniture.size() == 0) {
						showDesignerInflater();
					} else {
						showSayduck();
					}
				}
			} else {
				// With no location, the distributor contact panel is shown in place of the shop
				// list.
				showDesignerInflater();
			}
		}
		return true;
	}

	/**
	 * Each tap opens a new action sheet for this shop. Today's opening text and the call, email,
	 * navigate and cancel actions are bound to the dialog that showActionSheet has just created.
	 */
	private void setOnclickToMyInflaterShWith(final View myInflater, final Shop shop, final int durationValueMinut) {
		myInflater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showActionSheet();
				Time time = new Time(Time.getCurrentTimezone());
				time.setToNow();
				int weekDay = time.weekDay;
				String shopOpenHour = shop.getWorkHour().getStartFor(WorkHour.getDay(weekDay));
				String shopCloseHour = shop.getWorkHour().getEndFor(WorkHour.getDay(weekDay));
				TextView tv_shop_info = (TextView) dialog.findViewById(R.id.tv_info_shop_open);
				// A start or end hour of "00:00" on either side is treated as closed for the whole
				// day.
				if (shopOpenHour.equals("00:00") || shopCloseHour.equals("00:00")) {
					tv_shop_info.setText(String.format("The %s is closed today.", shop.getName()));
				} else {
					tv_shop_info.setText(String.format("The %s is open today between %s and %s.", shop.getName(), shopOpenHour, shopCloseHour));
				}
				dialog.findViewById(R.id.call_sheet).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shopCall(shop);
					}
				});
				dialog.findViewById(R.id.email_sheet).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						FlurryAgent.logEvent("SupportEmailSent");
						Utils.sendEvent(tracker, "Store", "Email sent", shop.getName(), 1L);
						// The email goes to the shop's address through a chooser. Any failure to
						// start it is only printed.
						String[] emailTo = { shop.getEmail() };
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setData(Uri.parse("mailto:"));
						sendIntent.setType("message/rfc822");
						sendIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ask for product");
						try {
							startActivity(Intent.createChooser(sendIntent, "Send email.."));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				dialog.findViewById(R.id.navigate_sheet).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FlurryAgent.logEvent("NavigationOpened");

						Utils.sendEvent(tracker, "Store", "Navigation opened", shop.getName(), 1L);
						// durationValueMinut is the estimate captured when the row was built: the
						// directions duration when online, the straight-line estimate offline, or
						// 0 for shops that only take orders.
						navigateCheckShop(shop, durationValueMinut);

					}
				});
				dialog.findViewById(R.id.cancel_sheet).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideActionSheet();
					}
				});
			}
		});
	}

	/**
	 * Checks whether the user would arrive while the shop is open. The estimated travel minutes
	 * are added to the current time and compared with today's opening and closing times.
	 */
	private void navigateCheckShop(final Shop shop, final int durationValueMinut) {
		Time closeShop = getTodayCloseShop(shop.getWorkHour());
		Time openShop = getTodayOpenShop(shop.getWorkHour());
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		time.minute += durationValueMinut;
		// normalize carries overflowing minutes into hours and days. For example, 17:50 plus 30
		// becomes 18:20 and not 17:80.
		time.normalize(true);
		int timOpCom = Time.compare(time, openShop);
		int timClCom = Time.compare(time, closeShop);
		// Both comparisons are strict, so arriving exactly at opening or closing counts as closed.
		// With close at 18:00, now at 17:40 and 30 minutes of travel, the result is 18:10, so the
		// dialog is shown. If the shop is open but loc is null, nothing happens at all.
		if (timOpCom > 0 && timClCom < 0) {
			// jestesmy w godzinach otwarcia.
			if (loc != null && !providerDisableFlag) {
				Utils.navigateTo(shop.getLatitude(), shop.getLongitude(), ctx, loc);
				return;
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			// weekDay counts from Sunday = 0, so Saturday (6) shows Monday's hours. Any other day
			// shows the following day's hours.
			if (time.weekDay == Time.SATURDAY) {
				builder.setMessage(String.format("%s monday between %s and %s. %s", getText(R.string.close_shop), shop.getWorkHour().getMondayStart(), shop.getWorkHour().getMondayEnd(),
						getText(R.string.close_shop_navigate_question)));
			} else {
				int tomorrow = time.weekDay + 1;
				// Wraps Saturday (6) round to Sunday (0). With the 6 branch above, this path only
				// receives values 0 to 5.
				if (tomorrow > 6) {
					tomorrow = 0;
				}
				builder.setMessage(String.format("%s tomorrow between %s and %s. %s", getText(R.string.close_shop), shop.getWorkHour().getStartFor(WorkHour.getDay(tomorrow)), shop.getWorkHour()
						.getEndFor(WorkHour.getDay(tomorrow)), getText(R.string.close_shop_navigate_question)));
			}

			// The positive button starts navigation whatever the hours are, but only when a
			// location is known.
			builder.setPositiveButton(R.string.navigate, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					if (loc != null && !providerDisableFlag) {
						Utils.navigateTo(shop.getLatitude(), shop.getLongitude(), ctx, loc);
					}
				}
			});
			builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {

				}
			});
			builder.show();
		}
	}

	/**
	 * The same open-hours check as navigation, but with no travel time: it is the current time
	 * alone that must fall strictly between opening and closing.
	 */
	private void shopCall(final Shop shop) {
		Time closeShop = getTodayCloseShop(shop.getWorkHour());
		Time openShop = getTodayOpenShop(shop.getWorkHour());
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		int timOpCom = Time.compare(time, openShop);
		int timClCom = Time.compare(time, closeShop);
		if (timOpCom > 0 && timClCom < 0) {
			// jestesmy w godzinach otwarcia.
			Utils.tryMakeCall(ctx, shop.getPhone(), shop.getName(), tracker);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			// This first message is always overwritten by one of the formatted messages below.
			builder.setMessage(R.string.close_shop);
			if (time.weekDay == Time.SATURDAY) {
				builder.setMessage(String.format("%s calling monday between %s and %s", getText(R.string.close_shop_call), shop.getWorkHour().getMondayStart(), shop.getWorkHour().getMondayEnd()));
			} else {
				int tomorrow = time.weekDay + 1;
				if (tomorrow > 6) {
					tomorrow = 0;
				}

				builder.setMessage(String.format("%s calling tomorrow between %s and %s", getText(R.string.close_shop_call), shop.getWorkHour().getStartFor(WorkHour.getDay(tomorrow)), shop
						.getWorkHour().getEndFor(WorkHour.getDay(tomorrow))));
			}

			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {

				}
			});

			builder.show();
		}
	}

	/**
	 * Returns today's date with hour and minute taken from the shop's closing time for the current
	 * weekday, as "HH:mm". Seconds keep the values from setToNow. A string without ":" or with
	 * non-numeric parts throws.
	 */
	private Time getTodayCloseShop(WorkHour workHour) {
		String time = "";
		Time timeToClose = new Time(Time.getCurrentTimezone());
		timeToClose.setToNow();
		switch (timeToClose.weekDay) {
		case Time.SUNDAY:
			time = workHour.getSundayEnd();
			break;
		case Time.MONDAY:
			time = workHour.getMondayEnd();
			break;
		case Time.TUESDAY:
			time = workHour.getTuesdayEnd();
			break;
		case Time.WEDNESDAY:
			time = workHour.getWednesdayEnd();
			break;
		case Time.THURSDAY:
			time = workHour.getThursdayEnd();
			break;
		case Time.FRIDAY:
			time = workHour.getFridayEnd();
			break;
		case Time.SATURDAY:
			time = workHour.getSaturdayEnd();
			break;

		}
		// For example "18:30" splits into 18 and 30, which gives today at 18:30 and the current
		// seconds. The result is not normalized, so out-of-range values stay as they are.
		String[] timeCloseSplit = time.split(":");
		int hourSp = Integer.valueOf(timeCloseSplit[0]);
		int minSp = Integer.valueOf(timeCloseSplit[1]);
		timeToClose.hour = hourSp;
		timeToClose.minute = minSp;
		return timeToClose;
	}

	/**
	 * Mirror of getTodayCloseShop that uses each day's start hour.
	 */
	private Time getTodayOpenShop(WorkHour workHour) {
		String time = "";
		Time timeToOpen = new Time(Time.getCurrentTimezone());
		timeToOpen.setToNow();
		switch (timeToOpen.weekDay) {
		case Time.SUNDAY:
			time = workHour.getSundayStart();
			break;
		case Time.MONDAY:
			time = workHour.getMondayStart();
			break;
		case Time.TUESDAY:
			time = workHour.getTuesdayStart();
			break;
		case Time.WEDNESDAY:
			time = workHour.getWednesdayStart();
			break;
		case Time.THURSDAY:
			time = workHour.getThursdayStart();
			break;
		case Time.FRIDAY:
			time = workHour.getFridayStart();
			break;
		case Time.SATURDAY:
			time = workHour.getSaturdayStart();
			break;

		}
		String[] timeOpenSplit = time.split(":");
		int hourSp = Integer.valueOf(timeOpenSplit[0]);
		int minSp = Integer.valueOf(timeOpenSplit[1]);
		timeToOpen.hour = hourSp;
		timeToOpen.minute = minSp;
		return timeToOpen;
	}

	/**
	 * Binds the close button of the beacon banner and builds a 5000 ms timer that hides the banner
	 * when it finishes. The 2000 ms ticks do nothing.
	 */
	private void configureIBeaconNotificationLayout() {
		message = (RelativeLayout) findViewById(R.id.ibeacon_founded_message);
		ImageView closeIBeaconMessage = (ImageView) findViewById(R.id.ibeacon_iv_close);
		closeIBeaconMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBeaconNotification();
			}
		});
		cdTimer = new CountDownTimer(5000, 2000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				hideBeaconNotification();
			}
		};
	}

	private void getExtras() {
		// Reads the int extra "idProduct". A missing key gives Bundle.getInt's default of 0, which
		// is then looked up as a product id.
		productIdExtras = getIntent().getExtras().getInt("idProduct");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed here with no action. Other items go to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the sliding banner for a beacon's product and (re)starts the auto-hide timer. If the
	 * banner is already visible, only the timer restarts, so the text from the first beacon stays.
	 */
	private void showBeaconNotification(final Furniture furnitureFromBeacon, final String beaconMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message != null && !message.isShown()) {
					TextView ibeacon_tv_title = (TextView) message.findViewById(R.id.ibeacon_tv_title);
					// The beacon's own entrance message is used when it is present and not empty.
					// Otherwise a default sentence with the product name is shown.
					if(beaconMessage != null && !beaconMessage.equals("")){
						ibeacon_tv_title.setText(beaconMessage);
					}else{
						ibeacon_tv_title.setText(String.format("You are near the %s model ", furnitureFromBeacon.getName()));
					}
					Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/agileangular-light.otf");
					ibeacon_tv_title.setTypeface(typeFace);
					message.setVisibility(View.VISIBLE);
					message.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FlurryAgent.logEvent("PressedProductNotificationPanel");
							Utils.sendEvent(tracker, "Product notification panel", "Pressed");
							// Tapping the banner opens this screen for the beacon's product,
							// with the same "idProduct" extra this activity reads.
							Intent intent = new Intent(ctx, ConfiguratorActivity.class);
							intent.putExtra("idProduct", furnitureFromBeacon.getId());
							ctx.startActivity(intent);
						}
					});
					// Slides the banner from 300 px above its place to 50 px below, with a bounce
					// over 700 ms. fillAfter keeps it at the end position.
					TranslateAnimation translation = new TranslateAnimation(0, 0, -300, 50);
					translation.setStartOffset(0);
					translation.setDuration(700);
					translation.setFillAfter(true);
					translation.setInterpolator(new BounceInterpolator());
					message.startAnimation(translation);
					cdTimer.start();
				} else {
					cdTimer.start();
				}
			}
		});
	}

	private void hideBeaconNotification() {
		// The banner is set to GONE first and then given a 100 ms slide-out animation. isShown()
		// stops the timer from running this on a banner that is already hidden.
		if (message.isShown()) {
			message.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.ibeacon_message_slide_out);
			animation.setDuration(100);
			message.startAnimation(animation);
		}
	}

	/**
	 * Builds the distributor panel, with call and email to the Consts distributor, and the sayduck
	 * row when the product has one. When this panel includes the sayduck row, showSayduck is
	 * skipped so that the row is not shown twice.
	 */
	protected void showDesignerInflater() {
		boolean sayduckDone = false;
		// && binds tighter than ||. The panel is built when the provider is not disabled and the
		// user is not in a shop, or whenever iBecaon is empty.
		if (!providerDisableFlag && isInTheShop == false || iBecaon.size() == 0) {
			shopsContainer.removeAllViews();
			shopsContainerSec.removeAllViews();
			goneHeaderShopInflater();
			goneHeaderShopInflaterOrder();

			final ViewGroup myInflater = (ViewGroup) getLayoutInflater().inflate(R.layout.distributor_shop_inflater, null);
			RelativeLayout rl_distributorsLayout = (RelativeLayout) myInflater.findViewById(R.id.ask_distributors);
			rl_distributorsLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(55.0f)));
			rl_distributorsLayout.setVisibility(View.VISIBLE);

			ImageView shopPhone = (ImageView) myInflater.findViewById(R.id.iv_shop_phone);
			ImageView shopSend = (ImageView) myInflater.findViewById(R.id.iv_shop_send);

			shopPhone.setImageResource(R.drawable.ic_call);
			shopPhone.setVisibility(View.VISIBLE);

			// The panel calls and emails the distributor of the user's country.
			String country = Utils.getAddress(loc == null ? 0 : loc.getLatitude(), loc == null ? 0 : loc.getLongitude(), ctx);
			for (DistributorM distributor : SitsDatabase.getDBInstance(ctx).getAllDistributors()) {
				if (distributor.getCountry().equals(country)) {
					Consts.DISTRIBUTOR_PHONE = distributor.getPhone();
					Consts.DISTRIBUTOR_EMAIL = distributor.getMail();
				}
			}

			shopSend.setImageResource(R.drawable.ic_mail);
			shopSend.setVisibility(View.VISIBLE);

			shopPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The distributor's email constant is passed where tryMakeCall takes a display
					// name.
					Utils.tryMakeCall(ctx, Consts.DISTRIBUTOR_PHONE, Consts.DISTRIBUTOR_EMAIL, tracker);

				}
			});
			shopSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					FlurryAgent.logEvent("SupportEmailSent");

					Utils.sendEvent(tracker, "Store", "Email sent", Consts.DISTRIBUTOR_EMAIL, 1L);
					String[] emailTo = { Consts.DISTRIBUTOR_EMAIL };
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setData(Uri.parse("mailto:"));
					sendIntent.setType("message/rfc822");
					sendIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ask for product");
					try {
						startActivity(Intent.createChooser(sendIntent, "Send email.."));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// For products with the sayduck flag, the "available in" text, arrow and logo are
			// filled in, and the row opens a fixed web page in a browser.
			if (furniture.isSayduck()) {
				((TextView) myInflater.findViewById(R.id.tv_is_avaliable_in)).setText(R.string.available_in);
				((ImageView) myInflater.findViewById(R.id.iv_sayduck_app)).setImageResource(R.drawable.ic_arrow_r);
				((ImageView) myInflater.findViewById(R.id.iv_sayduck_logo)).setImageResource(R.drawable.sayduck);
				sayduckDone = true;

				RelativeLayout rl_is_sayduck_avaliable = (RelativeLayout) myInflater.findViewById(R.id.rl_sayduck_avaliable);
				rl_is_sayduck_avaliable.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FlurryAgent.logEvent("SayduckOpened");
						Utils.sendEvent(tracker, "Sayduck", "Opened");
						String url = "http://www.sayduck.com/";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});
			} else {
				RelativeLayout rl_is_sayduck_avaliable = (RelativeLayout) myInflater.findViewById(R.id.rl_sayduck_avaliable);
				rl_is_sayduck_avaliable.setVisibility(View.GONE);
			}
			// The panel is appended to shopsContainerForPrice without clearing it.
			// createPriceViewContainer clears that container before adding prices.
			shopsContainerForPrice.addView(myInflater);
		}
		if (!sayduckDone) {
			showSayduck();
		}
	}

	/**
	 * Adds a second copy of the distributor layout to sayDuckContainer at most once. The
	 * distributor part is always hidden in it, and the sayduck part is kept only when
	 * furniture.isSayduck() is true.
	 */
	private void showSayduck() {
		if (!isSayDuckBuild) {
			final ViewGroup myInflater = (ViewGroup) getLayoutInflater().inflate(R.layout.distributor_shop_inflater, null);
			if (furniture.isSayduck()) {
				((TextView) myInflater.findViewById(R.id.tv_is_avaliable_in)).setText("");
				RelativeLayout ask_distributor = (RelativeLayout) myInflater.findViewById(R.id.ask_distributors);
				ask_distributor.setVisibility(View.GONE);
				((ImageView) myInflater.findViewById(R.id.iv_sayduck_app)).setImageResource(R.drawable.ic_arrow_r);
				((ImageView) myInflater.findViewById(R.id.iv_sayduck_logo)).setImageResource(R.drawable.sayduck);
				RelativeLayout rl_is_sayduck_avaliable = (RelativeLayout) myInflater.findViewById(R.id.rl_sayduck_avaliable);
				rl_is_sayduck_avaliable.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FlurryAgent.logEvent("SayduckOpened");
						Utils.sendEvent(tracker, "Sayduck", "Opened");
						String url = "http://www.sayduck.com/";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});
			} else {
				RelativeLayout rl_is_sayduck_avaliable = (RelativeLayout) myInflater.findViewById(R.id.rl_sayduck_avaliable);
				rl_is_sayduck_avaliable.setVisibility(View.GONE);
				RelativeLayout rl_ask = (RelativeLayout) myInflater.findViewById(R.id.ask_distributors);
				rl_ask.setVisibility(View.GONE);
			}
			sayDuckContainer.addView(myInflater);
		}
		// The flag is set even on calls where nothing new is added, so every later call does
		// nothing.
		isSayDuckBuild = true;
	}

	/**
	 * Creates a new full-width dialog at the bottom of the screen with a transparent background.
	 * It is stored in dialog because the row listeners and hideActionSheet read that field.
	 */
	private void showActionSheet() {
		dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.action_sheet);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView action_sheet_call = (ImageView) dialog.findViewById(R.id.iv_action_sheet_call);
		ImageView action_sheet_email = (ImageView) dialog.findViewById(R.id.iv_action_sheet_email);
		ImageView action_sheet_navi = (ImageView) dialog.findViewById(R.id.iv_action_sheet_navigate);
		action_sheet_call.setImageResource(R.drawable.ic_call);
		action_sheet_email.setImageResource(R.drawable.ic_mail);
		action_sheet_navi.setImageResource(R.drawable.ic_nav);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Same bottom-sheet setup as showActionSheet, for the share options. A failure to show it is
	 * only printed, and the caller goes on to look up views in dialogShare.
	 */
	private void showActionSheetShare() {
		dialogShare = new Dialog(ctx);
		dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogShare.setContentView(R.layout.action_sheet_share);
		dialogShare.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialogShare.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogShare.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogShare.getWindow().setGravity(Gravity.BOTTOM);
		try {
			dialogShare.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the in-shop price view from iBecaon element 0. The list must not be empty when the
	 * posted code runs. Zero prices are detected by comparing Double.toString with "0.0".
	 */
	private void createPriceViewContainer(final boolean isSpecialShop) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String string_newPrice = Double.toString(iBecaon.get(0).getNewPrice());
				String string_oldPrice = Double.toString(iBecaon.get(0).getOldPrice());
				// An old price of 0.0 means no price, so no price view is built. A new price of
				// 0.0 chooses the single-price layout.
				if (!string_oldPrice.equals("0.0")) {
					goneHeaderShopInflater();
					goneHeaderShopInflaterOrder();
					LayoutInflater inflater = getLayoutInflater();
					Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/agileangular-light.otf");
					if (!string_newPrice.equals("0.0")) {
						final View myInflater = inflater.inflate(R.layout.in_shop_inflater, null);
						RelativeLayout rl_in_shop_inflater = (RelativeLayout) myInflater.findViewById(R.id.rl_in_shop_inflater);
						rl_in_shop_inflater.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(84.0f)));
						RelativeLayout rl_shop_old_price = (RelativeLayout) myInflater.findViewById(R.id.rl_old_price);
						// The old price takes 43% and the new price 57% of the screen width. For a
						// screen 1000 px wide that is 430 px and 570 px, with the new price placed
						// to the right of the old one.
						rl_shop_old_price.setLayoutParams(new RelativeLayout.LayoutParams((int) (Consts.screenWidth * 0.43f), RelativeLayout.LayoutParams.MATCH_PARENT));

						RelativeLayout.LayoutParams newPriceParams = new RelativeLayout.LayoutParams((int) (Consts.screenWidth * 0.57f), RelativeLayout.LayoutParams.MATCH_PARENT);
						newPriceParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_old_price);
						RelativeLayout rl_shop_new_price = (RelativeLayout) myInflater.findViewById(R.id.rl_new_price);
						rl_shop_new_price.setLayoutParams(newPriceParams);
						TextView old_price = (TextView) myInflater.findViewById(R.id.tv_old_price);
						TextView new_price = (TextView) myInflater.findViewById(R.id.tv_new_price);

						string_newPrice = Double.toString(iBecaon.get(0).getNewPrice());
						string_oldPrice = Double.toString(iBecaon.get(0).getOldPrice());

						// Prices are shown in Double.toString form followed directly by the
						// currency, for example 1299.0 and a currency symbol.
						old_price.setText(String.format("%s%s", string_oldPrice, iBecaon.get(0).getCurrency()));
						new_price.setText(String.format("%s%s", string_newPrice, iBecaon.get(0).getCurrency()));

						TextView oldPriceLabel = (TextView) myInflater.findViewById(R.id.tv_old_price_label);
						TextView newPriceLabel = (TextView) myInflater.findViewById(R.id.tv_new_price_label);
						oldPriceLabel.setTypeface(typeFace);
						newPriceLabel.setTypeface(typeFace);
						// A special shop keeps its shop lists and only replaces the price
						// container. Any other shop also empties both shop containers.
						if (isSpecialShop) {
							shopsContainerForPrice.removeAllViews();
							shopsContainerForPrice.addView(myInflater);
						} else {
							shopsContainer.removeAllViews();
							shopsContainerSec.removeAllViews();
							shopsContainerForPrice.removeAllViews();
							shopsContainerForPrice.addView(myInflater);
						}
					} else {
						// With no discount price, the single layout shows the old price as the
						// only price.
						final View myInflater = inflater.inflate(R.layout.in_shop_inflater_single_price, null);
						RelativeLayout rl_in_shop_inflater = (RelativeLayout) myInflater.findViewById(R.id.rl_in_shop_single_price_label);
						rl_in_shop_inflater.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(84.0f)));
						TextView ourPriceLabel = (TextView) myInflater.findViewById(R.id.tv_our_price_label);
						TextView ourPriceContent = (TextView) myInflater.findViewById(R.id.tv_our_price_content);
						string_oldPrice = Double.toString(iBecaon.get(0).getOldPrice());
						ourPriceContent.setText(String.format("%s%s", string_oldPrice, iBecaon.get(0).getCurrency()));
						ourPriceLabel.setTypeface(typeFace);

						if (isSpecialShop) {
							shopsContainerForPrice.removeAllViews();
							shopsContainerForPrice.addView(myInflater);
						} else {
							shopsContainer.removeAllViews();
							shopsContainerSec.removeAllViews();
							shopsContainerForPrice.removeAllViews();
							shopsContainerForPrice.addView(myInflater);
						}
					}

				} else {
					// With no price, a shop that is not special falls back to the shop list. A
					// special shop's caller already calls findShopBuyProduct itself.
					if (isSpecialShop == false) {
						findShopBuyProduct();
					}
				}
			}
		});
	}

	private void hideActionSheet() {
		// Cancels whichever dialog showActionSheet created last.
		dialog.cancel();
	}
}
