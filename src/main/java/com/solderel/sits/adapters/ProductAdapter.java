/*
 * Lays out furniture tiles whose look depends on the item name. "blankTile" is an empty spacer,
 * "hamburgerTile" is a white 48dp strip, and "aboutTile" shows the bundled about image and opens
 * the about screen. Any other item shows a photo from file and opens the configurator with its id.
 * Image tiles are scaled to the list width, with a tinted band sized to the title. Their touch
 * listeners show a color overlay during a press, using one timer and one pair of down coordinates
 * held in adapter fields and shared by all tiles.
 */
package com.solderel.sits.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.sits.AboutActivity;
import com.solderel.sits.ConfiguratorActivity;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.utils.PhotoManager;
import com.solderel.sits.utils.Utils;
import com.solderel.sits.views.SearchColumn;
import com.solderel.sitsapp.R;

import java.util.ArrayList;
import java.util.Random;

public class ProductAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<Furniture> rowItems;
	private Typeface typeFace;
	private Context ctx;
	/**
	 * The list width in pixels; the scaled tile heights and the title width threshold are derived
	 * from it.
	 */
	private int listWidth;
	/**
	 * Coordinates of the last ACTION_DOWN, written by whichever tile was touched last and compared
	 * on ACTION_MOVE.
	 */
	private int onDownX, onDownY;
	/**
	 * A timer created on each ACTION_DOWN and restarted on each move; it stays null until the
	 * first touch.
	 */
	private CountDownTimer cdt;

	public ProductAdapter(Context context, ArrayList<Furniture> values, int listWidthInPx) {
		this.rowItems = values;
		this.layoutInflater = LayoutInflater.from(context);
		listWidth = listWidthInPx;
		ctx = context;
		typeFace = Typeface.createFromAsset(ctx.getAssets(), "fonts/agileangular-light.otf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Furniture item = rowItems.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.product_item_tile,
					null);
			holder.ivBackground = (ImageView) convertView.findViewById(R.id.iv_background);
			holder.iv_backroundColor = (RelativeLayout) convertView.findViewById(R.id.iv_background_color_tile);
			holder.furnitureSylabe = (TextView) convertView.findViewById(R.id.tv_furniture_name);
			holder.ivScrolledTile= (RelativeLayout) convertView.findViewById(R.id.iv_scrolled_tile);
			holder.ivScrolledTile.setAlpha(0f);
			holder.tvCollection = (TextView) convertView.findViewById(R.id.tv_collection_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tile type is chosen by item name; a name equal to "blankTile" clears the reused view
		// instead.
		if(!item.getName().equals("blankTile")) {
			switch (item.getName()) {
				case "aboutTile": {
					Bitmap background;
					int backgroundWidth;
					int backgroundHeight;
					double backgroundContainerHeight;

					background = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.about);
					backgroundWidth = background.getWidth();
					backgroundHeight = background.getHeight();
					// Keeps the image's aspect ratio at the full list width. An 800x600 image in a
					// 1080px list gives 1080*600/800 = 810px. The product is computed in int
					// before the cast.
					backgroundContainerHeight = (double) (listWidth * backgroundHeight) / (double) backgroundWidth;

					holder.ivBackground.setImageBitmap(background);
					RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) backgroundContainerHeight);

					holder.ivBackground.setLayoutParams(imageParams);
					holder.iv_backroundColor.setLayoutParams(imageParams);


					holder.furnitureSylabe.setText("About us and \nour stores");
					// Measuring with 0, the unspecified mode, gives the text's natural width,
					// which sets the band width below.
					holder.furnitureSylabe.measure(0, 0);

					holder.furnitureSylabe.setTypeface(typeFace);
					holder.tvCollection.setText("");

					// The band is the title width plus 20 raw pixels, with no dp conversion in
					// this branch.
					int distance = holder.furnitureSylabe.getMeasuredWidth() + 20;
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(distance, (int) backgroundContainerHeight);
					holder.ivScrolledTile.setLayoutParams(lp);
					// Drops the first character of the overlay color and adds alpha d5, so
					// "#336699" becomes "#d5336699". The rest must be six hex digits for
					// parseColor.
					holder.ivScrolledTile.setBackgroundColor(Color.parseColor("#d5" + item.getOverlay_color().substring(1)));
					holder.ivScrolledTile.setAlpha(0f);

					final ViewHolder tmpHolder = holder;
					// Returning true consumes the whole gesture. ACTION_UP shows the overlay and
					// opens the about screen. A move restarts the timer and hides the overlay once
					// the finger is more than 10px from the down point. ACTION_CANCEL stops the
					// timer and hides the overlay.
					holder.ivBackground.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								// The timer is only created here. restartTimer starts it on each
								// move, and after 100 ms with no further move, onFinish shows the
								// overlay.
								cdt = new CountDownTimer(100, 10) {
									@Override
									public void onTick(long millisUntilFinished) {
										Log.i("Test", " ms  =" + millisUntilFinished);
									}

									@Override
									public void onFinish() {
										tmpHolder.iv_backroundColor.setVisibility(View.VISIBLE);
									}
								};

								onDownX = (int) event.getX();
								onDownY = (int) event.getY();
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								tmpHolder.iv_backroundColor
										.setVisibility(View.VISIBLE);
								Intent intent = new Intent(ctx, AboutActivity.class);
								ctx.startActivity(intent);
							}
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								restartTimer();
								int onUpX = (int) event.getX();
								int onUpY = (int) event.getY();
								if (Math.abs(onDownX - onUpX) > 10 || Math.abs(onDownY - onUpY) > 10) {
									tmpHolder.iv_backroundColor.setVisibility(View.INVISIBLE);
								}
							}
							if (event.getAction() == MotionEvent.ACTION_CANCEL) {
								cdt.cancel();
								tmpHolder.iv_backroundColor.setVisibility(View.INVISIBLE);
							}
							return true;
						}
					});
				}
				break;

				case "hamburgerTile": {
					// One fixed 48dp height is shared by all three views of the strip.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(48));
					holder.ivBackground.setLayoutParams(lp);

					holder.ivBackground.setBackgroundColor(Color.WHITE);
					holder.ivBackground.setImageBitmap(null);
					holder.furnitureSylabe.setText("");
					holder.tvCollection.setText("");
					// Removes listeners that a recycled view kept from an earlier tile, so the
					// strip does not react to touch.
					holder.ivBackground.setOnClickListener(null);
					holder.ivBackground.setOnTouchListener(null);
					holder.iv_backroundColor.setLayoutParams(lp);
					holder.iv_backroundColor.setBackgroundColor(Color.WHITE);
					holder.ivScrolledTile.setBackgroundColor(Color.TRANSPARENT);
					holder.iv_backroundColor.setLayoutParams(lp);
					holder.ivScrolledTile.setLayoutParams(lp);
				}
				break;

				default: {
					Bitmap background;
					int backgroundWidth;
					int backgroundHeight;
					double backgroundContainerHeight = 0;

					// A null bitmap leaves the height at 0, so the tile collapses.
					background = PhotoManager.getBitmapFromFile(item.getPhotoId());

					if (background != null) {
						backgroundWidth = background.getWidth();
						backgroundHeight = background.getHeight();
						backgroundContainerHeight = (double) (listWidth * backgroundHeight) / (double) backgroundWidth;

						holder.ivBackground.setImageBitmap(background);
					} else {
						holder.ivBackground.setImageBitmap(null);
					}

					RelativeLayout.LayoutParams backgroundLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) backgroundContainerHeight);
					holder.ivBackground.setLayoutParams(backgroundLp);

					holder.furnitureSylabe.setTypeface(typeFace);
					holder.tvCollection.setTypeface(typeFace);
					holder.tvCollection.setText("");

					// Spaces become line breaks, so "Oak Chair" is drawn on two lines. A null
					// syllable name makes replace throw, and the handler then shows an empty
					// title.
					try {
						holder.furnitureSylabe.setText(item.getSyllableName().replace(" ", "\n"));
					} catch (NullPointerException e) {
						e.printStackTrace();
						if (item.getSyllableName() != null) {
							holder.furnitureSylabe.setText(item.getSyllableName());
						} else {
							holder.furnitureSylabe.setText("");
						}
					}

					holder.furnitureSylabe.measure(0, 0);

					int distance;
					Random r = new Random();

					// Titles wider than 45% of the list get a fixed 20dp pad. Narrower ones get a
					// random 40 to 59dp, because nextInt(20) returns 0 to 19, so their band width
					// changes on every bind. In a 1000px list, a 500px title gets 20dp.
					if (holder.furnitureSylabe.getMeasuredWidth() > (int) (0.45 * listWidth))
						distance = holder.furnitureSylabe.getMeasuredWidth()
								+ (int) (Utils.convertDpToPixel(20));
					else
						distance = holder.furnitureSylabe.getMeasuredWidth()
								+ (int) (Utils.convertDpToPixel(40 + r.nextInt(20)));

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(distance, (int) backgroundContainerHeight);
					holder.ivScrolledTile.setLayoutParams(lp);

					// The press overlay covers the full list width at the photo's height.
					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(listWidth, (int) backgroundContainerHeight);
					holder.iv_backroundColor.setLayoutParams(lp2);

					// Here the whole overlay color is used, so it must be six hex digits without
					// '#'. "336699" gives "#B4336699" for the band and "#6E336699" for the
					// overlay.
					String color = item.getOverlay_color();
					holder.ivScrolledTile
							.setBackgroundColor(Color.parseColor("#B4"
									+ color));
					holder.ivScrolledTile.setAlpha(0f);
					holder.iv_backroundColor
							.setBackgroundColor(Color.parseColor("#6E"
									+ item.getOverlay_color()));
					// The overlay stays hidden until a press shows it.
					holder.iv_backroundColor.setVisibility(View.INVISIBLE);


					final ViewHolder tmpHolder = holder;
					holder.ivBackground.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								cdt = new CountDownTimer(100, 100) {
									@Override
									public void onTick(long millisUntilFinished) {
										Log.i("Test", " ms  =" + millisUntilFinished);
									}

									@Override
									public void onFinish() {
										tmpHolder.iv_backroundColor.setVisibility(View.VISIBLE);
									}
								};

								onDownX = (int) event.getX();
								onDownY = (int) event.getY();
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								tmpHolder.iv_backroundColor
										.setVisibility(View.VISIBLE);
								Intent intent;
								if (SearchColumn.actualCategory.equals("configurator")) {
									intent = new Intent(
											ctx, ConfiguratorActivity.class);
								} else {
									intent = new Intent(ctx, ConfiguratorActivity.class);
								}
								// The configurator receives the product id under "idProduct".
								intent.putExtra("idProduct", item.getId());
								ctx.startActivity(intent);
							}
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								restartTimer();
								int onUpX = (int) event.getX();
								int onUpY = (int) event.getY();
								if (Math.abs(onDownX - onUpX) > 10 || Math.abs(onDownY - onUpY) > 10) {
									tmpHolder.iv_backroundColor.setVisibility(View.INVISIBLE);
								}
							}
							if (event.getAction() == MotionEvent.ACTION_CANCEL) {
								cdt.cancel();
								tmpHolder.iv_backroundColor.setVisibility(View.INVISIBLE);
							}
							return true;
						}
					});
				}
				break;
			}
		}else{
			// Clears the image, texts and listeners, so a recycled view shows nothing and ignores
			// touch.
			holder.ivBackground.setImageBitmap(null);
			holder.furnitureSylabe.setText("");
			holder.tvCollection.setText("");
			holder.ivBackground.setOnClickListener(null);
			holder.ivBackground.setOnTouchListener(null);
			holder.ivScrolledTile.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}
	/**
	 * Cancels and starts the shared timer, so it counts a full 100 ms again from this call.
	 * Nothing happens before the first ACTION_DOWN.
	 */
	private void restartTimer() {
		if(cdt != null) {
			cdt.cancel();
			cdt.start();
		}
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf matches by equals, so when items repeat, every copy gets the index of the first
		// one.
		return rowItems.indexOf(getItem(position));
	}

	private static class ViewHolder {
		private ImageView ivBackground;
		private RelativeLayout iv_backroundColor, ivScrolledTile;
		private TextView furnitureSylabe, tvCollection;

	}
}
