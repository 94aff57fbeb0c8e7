/*
 * Fills a list with one row per shop, showing the upper-cased name and a cleaned address, with a
 * distance in kilometres when a start location is known. A row whose shop name is "aboutSits" is
 * replaced by a freshly inflated web view that embeds a video when the device is online. Once such
 * a row has been built, the beenHere flag makes every later call inflate a new shop row instead of
 * reusing convertView, since the video row's view carries no ViewHolder tag.
 */
package com.solderel.sits.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.sits.models.Shop;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import java.util.ArrayList;

/**
 * Adapter for displaying shop list in about screen
 */
public class ShopListAdapter extends BaseAdapter {

    /**
     * Start is the origin for distances and may be null, in which case no distance is shown; end
     * is a single Location whose coordinates are overwritten for each row.
     */
    Location start;
    Location end;
    private LayoutInflater layoutInflater;
    private Context ctx;
    private ArrayList<Shop> rowItems;
    /**
     * Set once the about row has been built and never cleared, so from then on getView never
     * reuses convertView.
     */
    private boolean beenHere = false;




    public ShopListAdapter(Context context, ArrayList<Shop> rowItems, Location aStart) {
        this.rowItems = rowItems;
        end = new Location("B");
        layoutInflater = LayoutInflater.from(context);
        ctx = context;
        start = aStart;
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
        // Returns the first index holding an equal item, so two positions holding equal items
        // share one id.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Shop item = rowItems.get(position);
        // Initialize Element we will use and set values for this card
        ViewHolder mViewHolder = null;
        ViewHolder1 mViewHolder1 = null;
        if (convertView == null || beenHere) {
            mViewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.list_of_shop_inflater, null);
            mViewHolder.ivMoreDetails = (ImageView) convertView.findViewById(R.id.iv_icon_more_details);
            mViewHolder.ivMoreDetails.setImageResource(R.drawable.ic_arrow_r);
            mViewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shop_name_about);
            mViewHolder.tv_shopAddress = (TextView) convertView.findViewById(R.id.tv_shop_adress_about);
            mViewHolder.ll_layout = (RelativeLayout) convertView.findViewById(R.id.ll_shop_about);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        if(item.getName().equals("aboutSits")){
            // The "about sits" row shows an embedded video instead of shop details
            boolean isInternet = Utils.isInternetConnection(ctx);
            mViewHolder1 = new ViewHolder1();
            // The shop row inflated above for this position is discarded; the view returned is
            // this new layout, and it is given no tag.
            convertView = layoutInflater.inflate(R.layout.about_activity_infalter, null);
            mViewHolder1.wv = (WebView)convertView.findViewById(R.id.webviewYt);

            // Without a connection the web view is hidden and nothing is loaded into it.
            if(isInternet){
                mViewHolder1.wv.getSettings().setJavaScriptEnabled(true);
                mViewHolder1.wv.setVisibility(View.VISIBLE);
                String summary = getHTML();
                mViewHolder1.wv.setWebChromeClient(new WebChromeClient() {});
                mViewHolder1.wv.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");
            }else{
                mViewHolder1.wv.setVisibility(View.GONE);
            }
            beenHere = true;
        }
        else{
            // Each shop row is fixed at 55 dp high, converted to pixels, with the width wrapping
            // its content.
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) Utils.convertDpToPixel(55f));
            mViewHolder.ll_layout.setLayoutParams(layoutParams);
            String distText = "";
            if (start != null) {
                end.setLatitude(item.getLatitude());
                end.setLongitude(item.getLongitude());
                // distanceTo gives metres, so 2345 m becomes 2.345 and is shown as " (2.3km)"; the
                // format uses the default locale, so the decimal separator may be a comma.
                float distance = start.distanceTo(end);
                distance = distance / 1000f;
                distText = " (" + String.format("%.1f", distance) + "km)";
            }
            mViewHolder.tv_shopName.setText(item.getName().toUpperCase());
            // Tabs, newlines and carriage returns are removed and a space is added after every
            // comma, so "Main St,\n10" becomes "Main St, 10", while an existing ", " gains a
            // second space.
            mViewHolder.tv_shopAddress.setText(item.getAddress().replaceAll("[\\t\\n\\r]+", "").replaceAll(",", ", ") + distText);
        }
        return convertView;

    }

        /**
         * Wraps the video iframe in a page whose style centres it and caps its width at the view's
         * width; getView loads it with an empty base URL.
         */
        public  String getHTML(){
            String iFrame = "<iframe class=\"youtube-player\" style=\"border: 0; align:\"center\";height:100%\" id=\"ytplayer\" type=\"text/html\" src=\"http://www.youtube.com/embed/nRwzAiZIX5E?fs=0&showinfo=0\" frameborder=\"0\">\n" +
                    "</iframe>\n";
            return "<html><head><meta name=\"viewport\" content=\"initial-scale=1.2, user-scalable=no\" /><style>iframe {max-width: 100%;border-style: none;border-width: 0px;border: none;display: block;margin-left: auto;    margin-right: auto;} div,p,span,a {max-width: 100%;}</style></head><body style=\" margin:0 auto; padding:0;\">"+iFrame+" </body></html>";
        }

    /**
     * Caches the child views of a shop row so that a reused view skips the findViewById lookups.
     */
    private static class ViewHolder {

        private ImageView ivMoreDetails;
        private TextView tv_shopName;
        private TextView tv_shopAddress;
        private RelativeLayout ll_layout;
    }

    /**
     * Holds the about row's web view; it is created on each such call and never stored as a tag.
     */
    private static class ViewHolder1 {
        private WebView wv;

    }

}
