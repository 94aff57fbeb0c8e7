/*
 * Shows an about screen with an embedded video and a country picker that lists shops sorted by
 * distance, plus a bottom action sheet to call, email or navigate to a chosen shop, while also
 * reacting to beacon callbacks. onCreate builds the layout, action bar and about content, and
 * onResume re-registers the callback. The background flag, set in onStop and cleared in onResume,
 * decides whether a beacon event becomes a status-bar notification or an in-screen banner that a
 * countdown timer hides. Picking a country fills the shop list and sets flagNewShop, so the next
 * window focus change scrolls to the find-shop area. Call and navigate check the current time
 * against today's opening and closing "HH:MM" strings, and outside those hours show a dialog with
 * the next day's hours.
 */
package com.solderel.sits;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.text.format.Time;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.core.SitsApplication;
import com.solderel.sits.interfaces.ISitsCallback;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.IBeaconM;
import com.solderel.sits.models.Shop;
import com.solderel.sits.models.WorkHour;
import com.solderel.sits.utils.NotificationOnBar;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.SitsServiceManager;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

@SuppressLint("InflateParams")
public class AboutActivity extends Activity {

	/**
	 * Coordinates of the last ACTION_DOWN on the country picker; on ACTION_UP they are compared
	 * with the release point to tell a tap from a scroll.
	 */
	protected float downEventX;
	protected float downEventY;
	/**
	 * True between onStop and onResume; the beacon callbacks read it to pick a status-bar
	 * notification over the in-screen banner.
	 */
	private boolean background;
	/**
	 * The action sheet built by showActionSheet; setOnclickToMyInflaterShWith reads its views and
	 * hideActionSheet cancels it, so it must be created before either runs.
	 */
	private Dialog dialog;
	private Context ctx;
	private Tracker tracker;
	private Activity act;
	/**
	 * Kept so a new pick, a back press or onDestroy can dismiss the previous picker dialog.
	 */
	private Dialog dialogCountry;
	/**
	 * The inflated about content placed under rl_about_sits_text; the picker handler later writes
	 * the country name into it and reveals its our_shops label.
	 */
	private View convertView;
	/**
	 * Set after a country is picked so onWindowFocusChanged scrolls to the find-shop area once;
	 * cleared on the next focus change.
	 */
	protected boolean flagNewShop;
	/**
	 * Taken from SplashActivity in onCreate; when null, distance sorting, distance labels and
	 * navigation are all skipped.
	 */
	private Location loc;

	//ibeacon layout
	private CountDownTimer cdTimer;
	/**
	 * Banner for a nearby beacon; whether it is shown decides if showBeaconNotification animates
	 * it in or only restarts the timer.
	 */
	private RelativeLayout message;

	/**
	 * After initShopInflater this points at the web view inside the inflated about content, which
	 * is the one onBackPressed pauses.
	 */
	private WebView wv;

	/**
	 * Reused for each shop row's coordinates when the distance label is computed; the provider
	 * string is only a label.
	 */
	private Location end = new Location("B");
	/**
	 * Registers this screen's callback with the service manager for this activity; it is called
	 * from onCreate and onResume, so the callback is set again each time the screen comes back to
	 * the front.
	 */
	public void bindServiceM() {
		SitsServiceManager service  = SitsServiceManager.getServiceManager(act);
		service.setCallback(iSitsCallback);
	}

	/**
	 * From here on, beacon and shop events go to the status bar instead of the banner.
	 */
	protected void onStop () {
		background = true;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The country dialog is only hidden after a pick, so it is dismissed here however the
		// screen ends.
		if (dialogCountry != null) {
			dialogCountry.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The callback is rebound before background is cleared, so events arriving in between still
	 * take the status-bar path.
	 */
	protected void onResume () {
		bindServiceM();
		background = false;
		super.onResume();
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets get their own layout locked to landscape; other devices get the phone layout
		// locked to portrait.
		if (Utils.isTablet(this)) {
			setContentView(R.layout.activity_about_tablet);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setContentView(R.layout.activity_about);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// act and ctx must be set before bindServiceM and the listeners below, which use them.
		act = this;
		ctx = this;
		configureIBeaconNotificationLayout();

		SitsApplication sitsApplication = ((SitsApplication)getApplication());
		tracker = sitsApplication.getDefaultTracker();

		wv = (WebView)findViewById(R.id.webviewYt);
		FlurryAgent.logEvent("AboutInfoDisplayed");
		Utils.sendEvent(tracker, "About", "Opened");
		configureIBeaconNotificationLayout();

		// A single snapshot; nothing in this class updates loc later.
		loc = SplashActivity.loc;

		initActionBar();
		bindServiceM();

		RelativeLayout rl_about_activity_touch_detector = (RelativeLayout) findViewById(R.id.rl_about_touch_detector);
		// Any touch on this area restarts the catalog screen's countdown timer (tablet or phone
		// variant); returning false leaves the touch unconsumed so it still reaches the views
		// beneath.
		rl_about_activity_touch_detector.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(Utils.isTablet(ctx)) {
					CatalogActivityTablet.restartCdTimer();
				} else {
					CatalogActivity.restartCdTimer();
				}
				return false;
			}	
		});

		// Runs after setContentView because it attaches the content to a container in that layout.
		initShopInflater();
	}

	private void configureIBeaconNotificationLayout() {
		message = (RelativeLayout) findViewById(R.id.ibeacon_founded_message_about);
		ImageView closeIBeaconMessage=(ImageView) findViewById(R.id.ibeacon_iv_close);
		closeIBeaconMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideBeaconNotification();
			}
		});
		
		// Five-second countdown whose only action is hiding the banner at the end; the two-second
		// tick does nothing.
		cdTimer = new CountDownTimer(5000, 2000) {
			@Override
			public void onTick(long millisUntilFinished) { }
			@Override
			public void onFinish() {
				hideBeaconNotification();
			}
		};
	}
	
	private void showBeaconNotification(final Furniture furnitureFromBeacon, final String beaconMessage) {
		// Posted to the UI thread because Stub callbacks are not guaranteed to run on the main
		// thread, and the banner views may only be touched there.
		AboutActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				// A hidden banner is filled, shown and animated in; a visible one only has its
				// timer restarted, so it stays up five seconds after the latest beacon.
				if(message.isShown() == false) {
					final TextView ibeacon_tv_title = (TextView) message.findViewById(R.id.ibeacon_tv_title);
					// The beacon's own entrance message wins; a null or empty one falls back to a
					// sentence built from the furniture name.
					if(beaconMessage != null && !beaconMessage.equals("")) {
						ibeacon_tv_title.setText(beaconMessage);
					} else {
						ibeacon_tv_title.setText("You are near the " + furnitureFromBeacon.getName() + " model ");
					}
					Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/agileangular-light.otf");
					ibeacon_tv_title.setTypeface(typeFace);
					message.setVisibility(View.VISIBLE);
					// Tapping the banner opens ConfiguratorActivity with the furniture id as
					// "idProduct".
					message.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							FlurryAgent.logEvent("PressedProductNotificationPanel");
							Utils.sendEvent(tracker, "Product notification panel", "Pressed");
							Intent intent = new Intent(ctx, ConfiguratorActivity.class);
							intent.putExtra("idProduct", furnitureFromBeacon.getId()); 
							ctx.startActivity(intent);
						}	
					});

					// Moves the banner from 300 px above to 50 px below its layout position over
					// 700 ms with a bounce; fillAfter keeps it at the end position.
					TranslateAnimation translation=new TranslateAnimation (0,0,-300,50);
					translation.setStartOffset (0);
					translation.setDuration (700);
					translation.setFillAfter(true);
					translation.setInterpolator(new BounceInterpolator());
					message.startAnimation(translation);
					cdTimer.start();
				} else {
					//Restart timer
					cdTimer.start();
				}
			}
		});
	}
	
	private void hideBeaconNotification() {
		// Only acts when the banner is shown: it is set GONE first, then the slide-out animation
		// plays, shortened to 100 ms.
		if(message.isShown()) {
			message.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.ibeacon_message_slide_out);
			animation.setDuration(100);
			message.startAnimation(animation);
		}
	}
	
	/**
	 * Wraps a fixed embed iframe in a page whose viewport sets a 1.2 initial scale and turns off
	 * user zoom, while the CSS centres the iframe and caps widths at 100%.
	 */
	public String getHTML() {
		
		 String html = "<iframe class=\"youtube-player\" style=\"border: 0; align:\"center\";height:100%\" id=\"ytplayer\" type=\"text/html\" src=\"http://www.youtube.com/embed/nRwzAiZIX5E?fs=0&showinfo=0\" frameborder=\"0\">\n"
                 + "</iframe>\n";
         
         return "<html><head><meta name=\"viewport\" content=\"initial-scale=1.2, user-scalable=no\" /><style>iframe {max-width: 100%;border-style: none;border-width: 0px;border: none;display: block;margin-left: auto;    margin-right: auto;} div,p,span,a {max-width: 100%;}</style></head><body style=\" margin:0 auto; padding:0;\">" + html + " </body></html>";
     }

	private void initShopInflater() {
		boolean isInternet = Utils.isInternetConnection(ctx);
		convertView = LayoutInflater.from(ctx).inflate(R.layout.about_activity_infalter, null);
		// The three text blocks are enlarged to 18 on tablets, going by the static flag in
		// SitsActivity.
		if(SitsActivity.isTablet){
			TextView tv_part1=(TextView)convertView.findViewById(R.id.tv_about_sits1);
			TextView tv_part2=(TextView)convertView.findViewById(R.id.tv_about_sits2);
			TextView tv_part3=(TextView)convertView.findViewById(R.id.tv_about_sits3);
			tv_part1.setTextSize(18);
			tv_part2.setTextSize(18);
			tv_part3.setTextSize(18);
		}

		RelativeLayout findShop = (RelativeLayout) convertView.findViewById(R.id.findShop);
		findShop.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				showCountry(); 
			}
		});

		wv = (WebView)convertView.findViewById(R.id.webviewYt);

		// The video page is loaded only when a connection is present; otherwise the web view is
		// removed from the layout.
		if (isInternet) {
			// JavaScript is turned on so the embedded player page can run its scripts.
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setVisibility(View.VISIBLE);
			String html = getHTML();

			wv.setWebChromeClient(new WebChromeClient() {
			});
			// Loads the generated HTML as a string with an empty base URL and history URL.
			wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		} else {
			wv.setVisibility(View.GONE);
		}

		RelativeLayout sitsTextCont = (RelativeLayout)findViewById(R.id.rl_about_sits_text);
		sitsTextCont.addView(convertView);
	}

	/**
	 * Builds a fresh action sheet, fills in today's hours message, and wires the four sheet
	 * buttons to this shop.
	 */
	private void setOnclickToMyInflaterShWith(final Shop shop) {
		showActionSheet();

		Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        int weekDay = time.weekDay;

		// Today's weekday from Time (0 for Sunday) is mapped through WorkHour.getDay to read that
		// day's start and end strings.
		String shopOpenHour = shop.getWorkHour().getStartFor(WorkHour.getDay(weekDay));
		String shopCloseHour = shop.getWorkHour().getEndFor(WorkHour.getDay(weekDay));

		TextView tv_shop_info = (TextView)dialog.findViewById(R.id.tv_info_shop_open);

		// Either bound being "00:00" counts as closed all day; for example "09:00" to "17:00"
		// gives "open today between 09:00 and 17:00".
		if(shopOpenHour.equals("00:00") || shopCloseHour.equals("00:00")) {
			tv_shop_info.setText("The " + shop.getName() + " is closed today.");
		} else {
			tv_shop_info.setText("The " + shop.getName() + " is open today between " + shopOpenHour +  " and " + shopCloseHour + ".");
		}

		dialog.findViewById(R.id.call_sheet).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shopCall(shop); 
			}
		});
		dialog.findViewById(R.id.email_sheet).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("SupportEmailSent");
				Utils.sendEvent(tracker, "Store", "Email sent", shop.getName(), (long) 1);
				// The shop email is the only recipient, and the chooser lets the user pick an app;
				// any failure to start it is printed and otherwise ignored.
				String[] emailTo = {shop.getEmail()};
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setData(Uri.parse("mailto:"));
				sendIntent.setType("message/rfc822");
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailTo);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ask for product");
				try {
					startActivity(Intent.createChooser(sendIntent, "Send email.."));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.findViewById(R.id.navigate_sheet).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("NavigationOpened");
				Utils.sendEvent(tracker, "Store", "Navigation opened", shop.getName(), (long) 1);
				// An offset of zero minutes means the open check uses the current time.
				navigateCheckShop(shop, 0); 
			}
		});
		dialog.findViewById(R.id.cancel_sheet).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { 
				hideActionSheet();
			}	
		});
	}

	private void navigateCheckShop(final Shop shop, int durationValueMinut) {
		// Both bounds are today's date with hour and minute replaced; the current time is shifted
		// by durationValueMinut, and normalize carries a minute overflow, so 16:50 plus 20 becomes
		// 17:10.
		Time closeShop = getTodayCloseShop(shop.getWorkHour());
		Time openShop = getTodayOpenShop(shop.getWorkHour());
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		time.minute += durationValueMinut;
		time.normalize(true);
		int timOpCom = Time.compare(time, openShop);
		int timClCom = Time.compare(time, closeShop);
		// Both comparisons are strict: with hours 09:00 to 17:00, 12:00 navigates straight away,
		// while 18:00 falls to the dialog.
		if ( timOpCom > 0 && timClCom < 0) { 
			if (loc != null) {
				Utils.navigateTo(shop.getLatitude(), shop.getLongitude(), ctx, loc);
			}
		} else {
			// Outside opening hours the dialog names the next opening, and its positive button
			// still starts navigation.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			// Saturday (6) falls into the Monday branch, so Sunday hours are never offered as the
			// next opening.
			if (time.weekDay != Time.SATURDAY) {
				// Sunday (0) gives tomorrow 1; the wrap at 6 cannot trigger here because 6 already
				// goes to the other branch.
				int tomorrow = time.weekDay + 1;
				if (tomorrow > 6) tomorrow = 0;
				builder.setMessage(getText(R.string.close_shop) + " tomorrow between " 
						+ shop.getWorkHour().getStartFor(WorkHour.getDay(tomorrow)) 
						+ " and " + shop.getWorkHour().getEndFor(WorkHour.getDay(tomorrow)) + ". "
						+getText(R.string.close_shop_navigate_question));
			} else {
				builder.setMessage(getText(R.string.close_shop) + " monday between " 
						+ shop.getWorkHour().getMondayStart() + " and " + shop.getWorkHour().getMondayEnd()  + ". "
						+ getText(R.string.close_shop_navigate_question) );
			}
			builder.setPositiveButton(R.string.navigate, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (loc != null) {
						Utils.navigateTo(shop.getLatitude(), shop.getLongitude(), ctx, loc);
					}
				}
			});
			// "Later" only closes the dialog.
			builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}

	@SuppressLint("InflateParams")
	private void initActionBar(){
		// A custom view replaces the action bar's home icon and title, and the views below are
		// wired even if getActionBar returns null.
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_about, null);
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.show();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(actionBarLayout);
		}
		RelativeLayout actionBarMainLayout = (RelativeLayout) actionBarLayout.findViewById(R.id.action_bar_about);
		// The custom view is stretched to fill the bar in both directions.
		actionBarMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		ImageView actionBarBackImage = (ImageView) actionBarLayout.findViewById(R.id.iv_action_bar_back_about);
		TextView actionBarBackText = (TextView) actionBarLayout.findViewById(R.id.tv_action_bar_back_about);
		TextView actionBarSitsLabel = (TextView) actionBarLayout.findViewById(R.id.tv_action_bar_About_label);
		actionBarBackImage.setImageResource(R.drawable.ic_back);
		Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/agileangular-light.otf");
		actionBarBackText.setTypeface(typeFace);
		actionBarSitsLabel.setTypeface(typeFace);
		
		// The back text goes through onBackPressed, which pauses the web view and dismisses the
		// picker, while the back image calls finish directly.
		actionBarBackText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("test", "text");
				onBackPressed();
			}
		});
		actionBarBackImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("test", "image");
				finish();
			}
		});
		
	}

	/**
	 * Uses the same strict open check as navigateCheckShop with no offset; inside the hours the
	 * call is handed to Utils.tryMakeCall, and outside them a dialog gives the next day's hours,
	 * with the same Saturday-to-Monday choice.
	 */
	private void shopCall(final Shop shop) {
		Time closeShop = getTodayCloseShop(shop.getWorkHour());
		Time openShop = getTodayOpenShop(shop.getWorkHour());
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		int timOpCom = Time.compare(time, openShop);
		int timClCom = Time.compare(time, closeShop);
		if ( timOpCom > 0 && timClCom < 0) { 
			Utils.tryMakeCall(ctx, shop.getPhone(), shop.getName(), tracker);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(R.string.close_shop);
			if (time.weekDay != Time.SATURDAY) {
				int tomorrow = time.weekDay + 1;
				if (tomorrow > 6) tomorrow = 0;
				builder.setMessage(getText(R.string.close_shop_call) + " calling tomorrow between " 
						+ shop.getWorkHour().getStartFor(WorkHour.getDay(tomorrow)) 
						+ " and " + shop.getWorkHour().getEndFor(WorkHour.getDay(tomorrow)));
			} else {
				builder.setMessage(getText(R.string.close_shop_call) + " calling monday between " 
						+ shop.getWorkHour().getMondayStart() + " and " + shop.getWorkHour().getMondayEnd() );
			}
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}

	/**
	 * Returns today's date with hour and minute taken from today's closing string, e.g. "17:30"
	 * gives 17 and 30; seconds stay as set by setToNow. A string with no colon throws
	 * ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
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

		String[] timeCloseSplit = time.split(":");
		int hourSp = Integer.valueOf(timeCloseSplit[0]);
		int minSp = Integer.valueOf(timeCloseSplit[1]);

		timeToClose.hour = hourSp;
		timeToClose.minute = minSp;
		return timeToClose;
	}

	/**
	 * Same parsing as getTodayCloseShop, but from today's opening string.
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
	 * Only valid after showActionSheet has set dialog.
	 */
	private void hideActionSheet() {
		dialog.cancel();
	}

	private void showActionSheet() {
		// A new dialog is made on each call: no title, full width, anchored to the bottom, with a
		// transparent window background so only the layout's own shapes show.
		dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.action_sheet);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
	 * WebView.onPause is called through reflection; any reflection failure is printed and the back
	 * press goes on.
	 */
	@Override
	public void onBackPressed() {

		try {
			if (wv != null) {
				Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(wv, (Object[]) null);
			}
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException 
				| ClassNotFoundException e) {
			e.printStackTrace();
		}

		// The picker is dismissed so its window is not left over once the activity closes.
		if (dialogCountry != null) {
			dialogCountry.dismiss();
		}
		super.onBackPressed(); 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (flagNewShop) {
			ScrollView aboutSc = (ScrollView) findViewById(R.id.sc_about);
			// The find-shop area's top offset inside the scroll view is the scroll target.
			aboutSc.requestLayout();
			RelativeLayout findShop = (RelativeLayout) aboutSc.findViewById(R.id.findShop);
			int trrr = findShop.getTop();
			aboutSc.smoothScrollTo(0, trrr);
		}
		flagNewShop = false;
	}

	/**
	 * Shops from the database are grouped by country in first-seen order, skipping empty
	 * countries, and the groups are then sorted by name, e.g. A(FR), B(DE), C(FR), D("") gives
	 * [(DE,[B]), (FR,[A,C])].
	 */
	private void showCountry() {
		if (dialogCountry != null) {
			dialogCountry.dismiss();
		}
		dialogCountry = new Dialog(ctx);
        ArrayList<Shop> allShopsFromDB = SitsDatabase.getDBInstance(ctx).getAllShops();
        ArrayList<Pair<String, ArrayList<Shop>>> allShops = new ArrayList<>();

        int i;
        for(i=0;i<allShopsFromDB.size();i++){
            Shop shop = allShopsFromDB.get(i);
            String shopCountry = shop.getCountry();
            if(!shopCountry.equals("")){
                boolean flagIsShopAdd = false;
                // Linear search over the groups made so far; a match appends the shop to that
                // group.
                for (int j = 0; j < allShops.size(); j++){
                    if(allShops.get(j).first.equals(shopCountry)){
                        allShops.get(j).second.add(shop);
                        flagIsShopAdd = true;
                        break;
                    }
                }
                if(!flagIsShopAdd){
                    ArrayList<Shop> arrayShops = new ArrayList<>();
                    arrayShops.add(shop);
                    allShops.add(new Pair<>(shopCountry,arrayShops));
                }
            }
        }

        // String.compareTo is case-sensitive, so capitalised names come before lower-case ones.
        Collections.sort(allShops, new Comparator<Pair<String, ArrayList<Shop>>>() {
            @Override
            public int compare(final Pair<String, ArrayList<Shop>> lhs, final Pair<String, ArrayList<Shop>> rhs) {
                return lhs.first.compareTo(rhs.first);
            }
        });
        // With no country there is nothing to pick, and the picker cannot show an empty list.
        if (allShops.isEmpty()) {
            return;
        }

        final String [] tableCountry = new String[allShops.size()];
        // The picker shows country names through displayed values over indices 0..size-1.
        final NumberPicker picker = new NumberPicker(ctx); 
        picker.setMinValue(0);

        picker.setMaxValue(allShops.size() - 1);

        for(i=0;i<allShops.size();i++){
        	tableCountry[i] = allShops.get(i).first;
        }

        picker.setClickable(true);
        picker.setDisplayedValues(tableCountry);
        // No wrap-around, so the wheel stops at the first and last country.
        picker.setWrapSelectorWheel(false);

        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // NumberPicker has no item-click event, so a release within 10 px of the press on both
        // axes counts as a tap on the current value: a press at (100,40) and release at (105,48)
        // is a tap, while a release at (100,60) is a scroll. Returning false lets the picker keep
        // scrolling normally.
        picker.setOnTouchListener(new OnTouchListener() {
			boolean test1;
			boolean test1a;
			boolean test2;
			boolean test2a;
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downEventX = event.getX();
					downEventY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					test1 = downEventX + 10 > event.getX();
					test1a = downEventX - 10 < event.getX();
					test2 = downEventY + 10 > event.getY();
					test2a = downEventY - 10 < event.getY();
					if (test1 && test1a & test2 & test2a) {
						int pickerValue = picker.getValue();
						LinearLayout aboutList = (LinearLayout) findViewById(R.id.rl_about_list);
						aboutList.removeAllViews();
						// pickerValue indexes allShops directly, which holds because the picker
						// range is 0..size-1 and displayed values follow the same sorted order.
						Pair<String, ArrayList<Shop>> newListToAdd = allShops.get(pickerValue);
						final ArrayList<Shop> shopCountryArray = newListToAdd.second;
						for (int i = 0; i < shopCountryArray.size(); i++) {

							// Sorts the country's shops by straight-line distance from loc,
							// nearest first; with loc null every pair compares equal, and since
							// Collections.sort is stable the database order is kept.
							Collections.sort(shopCountryArray, new Comparator<Shop>() {
								@Override
								public int compare(final Shop lhs, final Shop rhs) {
									int compare = 0;
									if(loc != null){
										Location endLhs = new Location("B");
										endLhs.setLatitude(lhs.getLatitude());
										endLhs.setLongitude(lhs.getLongitude());
										float distanceLhs = loc.distanceTo(endLhs);
										Location endrhs = new Location("B");
										endrhs.setLatitude(rhs.getLatitude());
										endrhs.setLongitude(rhs.getLongitude());
										float distancerhs = loc.distanceTo(endrhs);
										compare = Float.compare(distanceLhs,distancerhs);
									}
									return compare;
								}});
						}

                        // One 55 dp row per shop; with loc set, 12345 m shows as "(12.3km)" using
                        // the default locale's decimal separator.
                        for(int i=0;i<shopCountryArray.size();i++){
							View convertView = LayoutInflater.from(ctx).inflate(R.layout.list_of_shop_inflater, null);
							ImageView ivMoreDetails = (ImageView) convertView.findViewById(R.id.iv_icon_more_details);
							ivMoreDetails.setImageResource(R.drawable.ic_arrow_r);
							TextView tv_shopName = (TextView) convertView.findViewById(R.id.tv_shop_name_about);
							TextView tv_shopAdress = (TextView) convertView.findViewById(R.id.tv_shop_adress_about);

							final Shop item = shopCountryArray.get(i);

							RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)Utils.convertDpToPixel(55));
							convertView.setLayoutParams(params);

							String distanceKm = "";
							if (loc != null) {
								end.setLatitude(item.getLatitude());
								end.setLongitude(item.getLongitude());
								float distance = loc.distanceTo(end) / 1000;
								distanceKm = " (" + String.format(Locale.getDefault(), "%.1f",distance) + "km)";
							}

							tv_shopName.setText(item.getName().toUpperCase());

							// Tabs and line breaks are removed and each comma gets a space after
							// it, so "Main St,\nTown" becomes "Main St, Town".
							String shopAddressText = item.getAddress().replaceAll("[\\t\\n\\r]+","").replaceAll(",", ", ") + distanceKm;
							tv_shopAdress.setText(shopAddressText);

							// The press darkens the row; release opens the action sheet for this
							// shop and restores the background, while cancel only restores it.
							convertView.setOnTouchListener(new OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									RelativeLayout rltest = (RelativeLayout) v.findViewById(R.id.ll_shop_about);
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										rltest.setBackgroundColor(Color.parseColor("#DADADA"));
									} else if (event.getAction() == MotionEvent.ACTION_UP) {
										setOnclickToMyInflaterShWith(item);
										rltest.setBackgroundColor(Color.parseColor("#ffffff"));
									} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
										 rltest.setBackgroundColor(Color.parseColor("#ffffff"));
									}
									return false;
								}
							});
							convertView.setOnClickListener(null);
							aboutList.addView(convertView);
                        }

                        // AboutActivity.this.convertView is the about content field, not the row
                        // view declared in the loop.
                        TextView countryName = (TextView) AboutActivity.this.convertView.findViewById(R.id.countryName);
						countryName.setText(newListToAdd.first);
						TextView ourShops = (TextView) AboutActivity.this.convertView.findViewById(R.id.our_shops);
						ourShops.setVisibility(View.VISIBLE);

						// The flag is set before hiding; hide rather than dismiss keeps the dialog
						// in dialogCountry for a later dismiss.
						flagNewShop = true;
						dialogCountry.hide();
					}
		        }

			return false;
		}});
        // The picker is the dialog's only content, full width, 200 px tall and anchored to the
        // bottom.
        dialogCountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCountry.setContentView(picker);
        dialogCountry.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialogCountry.getWindow().setBackgroundDrawableResource(R.color.WHITE);
        dialogCountry.getWindow().setLayout(LayoutParams.MATCH_PARENT, 200);
        dialogCountry.getWindow().setGravity(Gravity.BOTTOM);
        // Errors from show are printed and the screen carries on without the picker.
        try{
        	dialogCountry.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	/**
	 * nearestBeacon loads the beacon and its furniture from the database, then posts a status-bar
	 * notification while in the background or shows the banner with the beacon's entrance message.
	 * enterTheShop only notifies while in the background, and exitTheShop does nothing.
	 */
	ISitsCallback iSitsCallback  = new ISitsCallback.Stub() {
		@Override
		public void nearestBeacon(int beaconId) throws RemoteException {
			IBeaconM beacon = SitsDatabase.getDBInstance(ctx).getIBeacon(beaconId);
			Furniture furniture = SitsDatabase.getDBInstance(ctx).getFurniture(beacon.getFurnitureId());
			if(background) {
				new NotificationOnBar("Sits", "You are near the " + furniture.getName() + " model", ctx, tracker);
			} else {
				showBeaconNotification(furniture, beacon.getRangeEntranceMessage());
			}
		}

		@Override
		public void exitTheShop() throws RemoteException {}
		
		@Override
		public void enterTheShop(int shopId, String shopMessage, boolean isLimitedOffer) throws RemoteException {
			if(background) {
				new NotificationOnBar("Sits", shopMessage, ctx, tracker);
			}
			
		}
	};
}
