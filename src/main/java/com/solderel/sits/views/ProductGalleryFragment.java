/*
 * Shows one product photo as generated HTML in a WebView and opens BigPhotoActivity when the page
 * is touched. The caller sets the image name, width, context, item id, label and isFirst before
 * the view is created, because onCreateView uses them at once. For the first item the page points
 * at a local file and loads right away. Otherwise PhotoManager.downloadPhoto runs first; on
 * success the HTML is rebuilt and loaded on the main thread, and on error only the spinner is
 * hidden.
 */
package com.solderel.sits.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solderel.sits.BigPhotoActivity;
import com.solderel.sits.interfaces.IPhotoListener;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.PhotoManager;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import java.io.File;

public class ProductGalleryFragment extends Fragment {

	private WebView webView;
	private View view;
	/**
	 * When true, the page is built from a local file under Consts.appFilePathToImage and no
	 * download starts.
	 */
	private boolean isFirst = false;
	private ProgressBar progressLoadingImage;
	/**
	 * Must be a decimal integer string: Integer.parseInt reads it for the download and for the tap
	 * intent, and a non-numeric value throws NumberFormatException.
	 */
	private String imageName;
	private String fullUrl;
	/**
	 * Used to start BigPhotoActivity and for Utils.isTablet, so it must be set before
	 * onCreateView.
	 */
	private Context ctx;
	private String photoLabel = "";
	private String html;
	private String htmlFirstImage;
	private int imageWidth;
	private int itemId;
	/**
	 * Bound to the main looper so the download callbacks touch the WebView and spinner only on the
	 * UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setPhotoLabel(String photoLabel) {
		this.photoLabel = photoLabel;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setContext(Context ctx) {
		this.ctx = ctx;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public ProductGalleryFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_product_gallery, container, false);
		webView = (WebView) view.findViewById(R.id.imageWeb);
		progressLoadingImage = (ProgressBar) view.findViewById(R.id.pb_load_image);
		// Every ACTION_UP opens the big photo, including the end of a scroll. Returning false
		// leaves the touch to the WebView as well.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(ProductGalleryFragment.this
							.ctx, BigPhotoActivity.class);
					intent.putExtra("idProduct", itemId);
					intent.putExtra("idPhoto", Integer.parseInt(imageName));
					ProductGalleryFragment.this.ctx.startActivity(intent);
				}
				return false;
			}
		});
		progressLoadingImage.setVisibility(View.VISIBLE);
		loadImage();
		return view;

	}

	private void loadImage() {
		// E.g. path P and image "17" give "P17/".
		fullUrl = Consts.appFilePathToImage + imageName + File.separator;
		setHtmlStrings();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// htmlFirstImage uses a relative file name, so it resolves against the
		// Consts.appFilePathToImage base URL.
		if (isFirst) {
			webView.loadDataWithBaseURL(Consts.appFilePathToImage, htmlFirstImage, "text/html",
					"utf-8", "");
			webView.invalidate();
			progressLoadingImage.setVisibility(View.GONE);
			view.invalidate();

		} else {
			PhotoManager.downloadPhoto(Integer.parseInt(imageName),
					imageWidth,
					ctx,
					new IPhotoListener() {

						@Override
						public void onResponseOK(Bitmap bitmap) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									// Rebuilt just before loading, so the page uses the field
									// values and extension lookup as they stand when the download
									// finishes.
									setHtmlStrings();
									webView.loadDataWithBaseURL(fullUrl, html, "text/html",
											"utf-8", "");
									progressLoadingImage.setVisibility(View.GONE);
									webView.invalidate();
								}
							});
						}

						@Override
						public void onResponseError(int responseCode) {
							Log.d("onResponseError",
									"ProductGalleryFragment.PhotoManager.downloadPhoto");
							handler.post(new Runnable() {
								@Override
								public void run() {
									progressLoadingImage.setVisibility(View.GONE);
								}
							});
						}
					});
		}

	}

	private void setHtmlStrings() {
		String filenamePart = "file_";
		String sizePart = "_x_";

		// E.g. fullUrl "P17/" and width 540 give "P17/file_17_x_540", then the extension from
		// Utils.getExtension is appended.
		String filename = fullUrl.concat(filenamePart).concat(imageName)
				.concat(sizePart).concat(Integer.toString(imageWidth));
		String extension = Utils.getExtension(filename);
		filename = filename.concat(extension);
		// An empty label gives a centered full-width image. Otherwise a caption bar is laid over
		// the image bottom: 15% high with 16px text on tablets, 18% high with 12px text on phones.
		if (photoLabel.equals("")) {
			html = "<html>" +
					"<style type='text/css'>html,body { margin: 0;padding: 0;width: 100%;height: 100%;}img{width: 100%;}html {display: table;}body {display: table-cell;vertical-align: middle;text-align: center;}</style>" +
					"<body><img  src=\"" + filename + "\" >" +
					" </body></html>";
		} else {
			if (Utils.isTablet(ctx)) {
				html = "<html>" +
						"<style type='text/css'>html,body { margin: 0;padding: 0;width: 100%;height: 100%;} html {display: table;}body {display: table-cell;vertical-align: middle;text-align: center;} " +
						"div { position: absolute; bottom: 0; height:15%;  width:100%; display: table;  background: rgba(0, 0, 0, .4); color: white;font-weight: bold; } " +
						"p { display: table-cell; vertical-align: middle; padding-left:10px; text-align:left;  font-size:16px; } " +
						"</style>" +
						"<body style=\"margin:0; padding:0;\">" +
						"<div style='position: relative'>" +
						"<img width=\"100%\" src=\"" + filename + "\" >" +
						"<div><p style='line-height: 60px'>" + photoLabel + "</p></div>" +
						"</div> </body></html>";

			} else {
				html = "<html>" +
						"<style>" +
						"body { width: 100%; height: 100%; } " +
						"div { position:absolute; height:18%; bottom:0; width:100%; display: table;  background: rgba(0, 0, 0, .4); color: white;font-weight: bold; } " +
						"p { display: table-cell; vertical-align: middle; padding-left:10px; text-align:left;  font-size:12px; } " +
						"</style>" +
						"<body style=\"margin:0; padding:0;\">" +
						"<img width=\"100%\" src=\"" + filename + "\" >" +
						" <div><p>" + photoLabel + "</p></div>" +
						"</body></html>";
			}
		}
		// The first-image name has no width part: "file_" + imageName + extension, looked up under
		// the base image path.
		String firstFirstItemExt = Utils.getExtension(Consts.appFilePathToImage
				.concat(filenamePart + imageName));
		String firstFileName = filenamePart + imageName + firstFirstItemExt;

		htmlFirstImage = "<html>" +
				"<style type='text/css'>html,body { margin: 0;padding: 0;width: 100%;height: 100%;}img{width: 100%;}html {display: table;}body {display: table-cell;vertical-align: middle;text-align: center;}</style>" +
				"<body><img width=\"100%\" src=\"" + firstFileName + "\" >" +
				" </body></html>";

		Log.e("Filename", "fn = " + filename + ", first = " + firstFileName);
	}
}
