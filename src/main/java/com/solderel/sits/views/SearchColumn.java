/*
 * Builds a column of category tiles with a search box on top and turns a tile tap or a typed query
 * into a furniture list that it passes to an ISearchListener through onSearch. setSearch or
 * setLimitedOfferSearch fill the category list, add one view per entry, mark a starting tile and
 * report the starting list. After that, each tile's click handler updates the static
 * actualCategory, moves the highlight using previewSelected and deselect, and runs the filter
 * again. showSelectedCategory filters by category alone, while setSearchFiltredListToActivity
 * filters by actualCategory and then by the query text. Because actualCategory is static, every
 * instance shares one value, and that value outlives a rebuild of the column.
 */
package com.solderel.sits.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.sits.interfaces.ISearchListener;
import com.solderel.sits.models.Block;
import com.solderel.sits.models.Category;
import com.solderel.sits.models.Furniture;
import com.solderel.sits.models.Shop;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.SitsDatabase;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import java.util.ArrayList;
import java.util.Locale;

public class SearchColumn {

    /**
     * Name of the selected category. A click handler compares it with its tile's name to skip work
     * when the tapped tile is already active, and setSearchFiltredListToActivity reads it to
     * choose the base list. Since it is static, a new column starts from the last value unless a
     * setup method resets it.
     */
    public static String actualCategory ="all";
    /**
     * Furniture list from the caller. The "all", fabrics, 103-id and named-category filters read
     * from it, and setSearch reports it first through onFirstStart.
     */
    private ArrayList<Furniture> mainFurnitureList;
    private ArrayList<Category> categoriesList;
    /**
     * Furniture of the current shop. It is loaded only when a setup method gets a non-zero shop id
     * in shop mode, and it is used when the shop tile is the active category.
     */
    private ArrayList<Furniture> shopFurnitureList;
    private LinearLayout mainLayout;
    private EditText etSearch;
    private Context ctx;
    private boolean isVisible;
    /**
     * Most recent toast. Each click cancels it before acting, so a new message replaces the old
     * one instead of queuing behind it.
     */
    private Toast toast;
    /**
     * Column color from resources, used as the background of a selected tile and as the text color
     * of an unselected one.
     */
    private int color;
    /**
     * Tile that is currently highlighted. A click on a different tile passes this view to deselect
     * and then takes its place.
     */
    private View previewSelected = null;
    public ISearchListener listener;
    private Activity act;
    /**
     * Chooses which tile starts highlighted: tile 1 outside a shop, or the shop tile inside one.
     */
    boolean isInShop = false;
    /**
     * Holds only the tapped category after each click. It is cleared and refilled in the click
     * handler.
     */
    private ArrayList<Category> searchCrytery = null;
    /**
     * Name of the loaded shop, empty until a shop is loaded. showToast and both filters compare
     * category names against it to detect the shop tile.
     */
    private String shopName ="";

    /**
     * Stores the views, listener and furniture list, creates a placeholder Toast, and reads the
     * column color. The categoriesList loaded here is replaced when setSearch runs.
     */
    public  SearchColumn(LinearLayout mainLayout, ArrayList<Furniture> mainFurnitureList, Context ctx, Activity act, ISearchListener listener ) {
        this.categoriesList = SitsDatabase.getDBInstance(this.ctx).getCategories();
        this.mainLayout = mainLayout;
        this.ctx = ctx;
        this.listener = listener;
        this.mainFurnitureList = mainFurnitureList;
        this.act = act;
        toast = new Toast(ctx);
        color = act.getResources().getColor(R.color.SEARCH_COLUMN_COLOR);
    }

    /**
     * Clears every tile. The setup methods only add views, so call this before building the column
     * again or the tiles will be doubled.
     */
    public void removeViews(){
        mainLayout.removeAllViews();
    }

    /**
     * Picks a message for the given category name and shows it in a custom toast layout near the
     * top center of the screen. A delayed handler then cancels it after 3.5 seconds.
     */
    private void showToast(String message) {

        String toastMassage;

        // Fixed names have their own messages. Any other name gets the generic form, so a category
        // named "sofas" shows "Showing only sofas".
        if(message == "all") {
            toastMassage = "Showing all furniture";
        }else if(message == shopName){
            toastMassage = "Showing furniture in " + shopName +". Walk around and discover more.";
        }else if(message == "fabrics"){
            toastMassage = "Showing only fabrics";
        }else if(message == "wishlist"){
            toastMassage = "Showing furniture on your wishlist";
        }else if(message == "sayduck"){
            toastMassage = "Sayduck app uses Augumented Reality to show how our selected furniture look in your home.";
        }else{
            toastMassage = "Showing only " + message;
        }

        // R.layout.toast_layout is your custom toast layout
        LayoutInflater inflater = act.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView text = (TextView) layout.findViewById(R.id.text);
        LinearLayout ll_my_toast = (LinearLayout) layout.findViewById(R.id.toast_layout_root);

        // set a message
        text.setText(toastMassage);
        // An alpha of 230 out of 255 keeps the background nearly opaque.
        ll_my_toast.getBackground().setAlpha(230);
        // makeText supplies the duration, and setView then swaps in the inflated custom layout in
        // place of the default view.
        toast = Toast.makeText(ctx, toastMassage, Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, 20);
        toast.show();

        // Hide the toast after 3.5 seconds
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, so this cancels whichever toast is
                // current at that moment, which may be one shown after this call.
                toast.cancel();
            }
        }, 3500);
    }

    /**
     * Builds the full column. Fixed tiles are inserted ahead of the database categories: search,
     * all and fabrics, then wishlist unless the app is in shop mode, then configurator and 103 on
     * tablets or only 103 on phones. A shop tile goes at index 2 when a shop is given. For
     * example, a phone outside shop mode with a shop gives search, all, shop, fabrics, wishlist,
     * 103, then the database categories.
     */
    public void setSearch(boolean isInShopp, int shopId) {
        // Reports the unfiltered list first, so the listener has data before any filter runs.
        listener.onFirstStart(mainFurnitureList);
        // Reloads from the database so each call starts the inserts below from a fresh list rather
        // than stacking on the previous one.
        categoriesList = SitsDatabase.getDBInstance(ctx).getCategories();
        this.searchCrytery = new ArrayList<Category>();
        isInShop = isInShopp;
        Shop shop = null;

        // Every category tile is wrap-content wide and 48dp high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) Utils.convertDpToPixel(48));
        categoriesList.add(0,new Category(99,"search"));
        categoriesList.add(1, new Category(100, "all"));
        categoriesList.add(2,new Category(104,"fabrics"));

        // Add Wishlist unless application is in shop mode.
        int counter = 3;

        // read shop mode flag from the manifest meta-data
        boolean isShopMode = false;
        try {
            // Reads the boolean meta-data "isShopMode" from the manifest. If the package lookup
            // throws, the flag stays false and wishlist is added.
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            isShopMode = ai.metaData.getBoolean("isShopMode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(!isShopMode) {
            categoriesList.add(counter,new Category(101, "wishlist"));
            counter++;
        }
        if ((Utils.isTablet(ctx))) {
            categoriesList.add(counter, new Category(105, "configurator"));
            categoriesList.add(counter+1, new Category(103, "sayduck"));
        }else{
            categoriesList.add(counter, new Category(103, "sayduck"));
        }

        // A shop id of 0 means no shop. The shop tile is inserted at index 2, just after "all",
        // which pushes fabrics and every later tile down by one.
        if(isInShop && shopId != 0) {
            shop = SitsDatabase.getDBInstance(ctx).getShop(shopId);
            categoriesList.add(2,new Category(102,shop.getName()));
            shopFurnitureList = SitsDatabase.getDBInstance(ctx).getFurnituresFromShop(shopId);
            shopName = shop.getName();
        }

        // Index 0 is always the search tile built by addSearchTileAtFirstPosition. Every later
        // index becomes a category tile.
        for (int i = 0; i < categoriesList.size(); i++) {
            if (i == 0) {
                mainLayout.addView(addSearchTileAtFirstPosition());
            }
            else {
                final Category cat = categoriesList.get(i);

                final View leftTileView = act.getLayoutInflater().inflate(R.layout.search_list_category, null);
                leftTileView.setLayoutParams(params);

                final ImageView imgIcon = (ImageView) leftTileView.findViewById(R.id.iv_icon_category);
                final ImageView imgSelect = (ImageView) leftTileView.findViewById(R.id.iv_select_icon_category);
                final TextView categoryName = (TextView) leftTileView.findViewById(R.id.tv_SearchColumn_category_name);

                imgIcon.setVisibility(View.GONE);
                imgSelect.setVisibility(View.GONE);

                categoryName.setText(cat.getName().toLowerCase());
                categoryName.setTextColor(color);
                imgSelect.setImageResource(R.drawable.ic_checked);

                // The icon is chosen by category id. Id 100 and the database categories match no
                // case, so no image is set for them, yet their icon view is still made visible
                // below.
                switch (cat.getId()) {
                    case 99:
                        imgIcon.setImageResource(R.drawable.ic_shop_border);
                        break;
                    case 101:
                        imgIcon.setImageResource(R.drawable.ic_star_border);
                        break;
                    case 102:
                        imgIcon.setImageResource(R.drawable.ic_home_border);
                        break;
                    case 103:
                        imgIcon.setImageResource(R.drawable.ic_sayduck_border);
                        break;
                    case 104:
                        imgIcon.setImageResource(R.drawable.ic_fabrics_border);
                        break;
                    case 105:
                        imgIcon.setImageResource(R.drawable.ic_brush_border);
                        break;
                    default:
                        break;
                }
                imgIcon.setVisibility(View.VISIBLE);


                categoryName.setPadding((int) Utils.convertDpToPixel(10),0,0,0);

                // Outside a shop, tile 1 ("all") is highlighted. showSelectedCategory gets the
                // whole list and reads index 1, which is "all", so the listener receives all
                // furniture outside the fabrics collection.
                if (i == 1 && !isInShop) {
                    leftTileView.setBackgroundColor(color);
                    imgSelect.setVisibility(View.VISIBLE);
                    categoryName.setTextColor(Color.WHITE);
                    mainLayout.refreshDrawableState();
                    previewSelected = leftTileView;
                    showSelectedCategory(categoriesList);
                    actualCategory = "all";
                } else if (i == 2 && isInShop) {
                    leftTileView.setBackgroundColor(color);
                    imgSelect.setVisibility(View.VISIBLE);
                    categoryName.setTextColor(Color.WHITE);
                    imgIcon.setColorFilter(Color.argb(255, 255, 255, 255));
                    mainLayout.refreshDrawableState();
                    previewSelected = leftTileView;
                    listener.onSearch(shopFurnitureList);
                    actualCategory = shop.getName();
                }
                isVisible = true;

                // Each tile keeps its own views and category in final locals. A tap on a tile that
                // is not already active highlights it, records the category, refilters and shows a
                // toast. The previously highlighted tile is deselected and this tile becomes
                // previewSelected.
                leftTileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toast.cancel();
                        if(!actualCategory.equals(cat.getName())) {
                            searchCrytery.clear();
                            leftTileView.setBackgroundColor(color);
                            imgIcon.setColorFilter(Color.argb(255, 255, 255, 255));
                            imgSelect.setVisibility(View.VISIBLE);
                            categoryName.setTextColor(Color.WHITE);
                            mainLayout.refreshDrawableState();
                            searchCrytery.add(cat);
                            isVisible = true;

                            actualCategory = cat.getName();
                            if (etSearch.getText().toString() == "") {
                                showSelectedCategory(searchCrytery);
                            } else {
                                setSearchFiltredListToActivity(etSearch.getText().toString());
                            }
                            showToast(actualCategory);
                        }
                        // A repeated tap on the active tile skips deselect, so the tile keeps its
                        // highlight.
                        if(previewSelected != leftTileView){
                            deselect(previewSelected);
                        }

                        previewSelected = leftTileView;

                    }

                });

                mainLayout.addView(leftTileView);
            }

        }
    }

    /**
     * Builds a shorter column from a new list instead of the database categories: search, fabrics,
     * wishlist unless in shop mode, and configurator on tablets, with a shop tile inserted at
     * index 1 when a shop is given. For example, a tablet outside shop mode with a shop gives
     * search, shop, fabrics, wishlist, configurator.
     */
    public void setLimitedOfferSearch(boolean isInShop, int shopId) {
        listener.onFirstStart(mainFurnitureList);
        categoriesList = new ArrayList<Category>();
        this.searchCrytery = new ArrayList<Category>();
        this.isInShop = isInShop;
        Shop shop = null;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) Utils.convertDpToPixel(48));
        categoriesList.add(0, new Category(99, "search"));
        categoriesList.add(1, new Category(104, "fabrics"));

        // Add Wishlist unless application is in shop mode.
        int counter = 2;

        // read shop mode flag from the manifest meta-data
        boolean isShopMode = false;
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            isShopMode = ai.metaData.getBoolean("isShopMode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!isShopMode) {
            categoriesList.add(counter, new Category(101, "wishlist"));
            counter++;
        }
        if ((Utils.isTablet(ctx))) {
            categoriesList.add(counter, new Category(105, "configurator"));
        }

        // Inserting at 1 makes the shop tile the first category tile, ahead of fabrics.
        if (isInShop && shopId != 0) {
            shop = SitsDatabase.getDBInstance(ctx).getShop(shopId);
            categoriesList.add(1,new Category(102,shop.getName()));
            shopFurnitureList = SitsDatabase.getDBInstance(ctx).getFurnituresFromShop(shopId);
            shopName = shop.getName();
        }

        for (int i = 0; i < categoriesList.size(); i++) {
            if (i == 0) {
                mainLayout.addView(addSearchTileAtFirstPosition());
            } else {
                final Category cat = categoriesList.get(i);

                final View leftTileView = act.getLayoutInflater().inflate(R.layout.search_list_category, null);
                leftTileView.setLayoutParams(params);

                final ImageView imgIcon = (ImageView) leftTileView.findViewById(R.id.iv_icon_category);
                final ImageView imgSelect = (ImageView) leftTileView.findViewById(R.id.iv_select_icon_category);
                final TextView categoryName = (TextView) leftTileView.findViewById(R.id.tv_SearchColumn_category_name);

                imgIcon.setVisibility(View.GONE);
                imgSelect.setVisibility(View.GONE);

                categoryName.setText(cat.getName().toLowerCase());
                imgSelect.setImageResource(R.drawable.ic_checked);

                switch (cat.getId()) {
                    case 99:
                        imgIcon.setImageResource(R.drawable.ic_shop_border);
                        break;
                    case 101:
                        imgIcon.setImageResource(R.drawable.ic_star_border);
                        break;
                    case 102:
                        imgIcon.setImageResource(R.drawable.ic_home_border);
                        break;
                    case 103:
                        imgIcon.setImageResource(R.drawable.ic_sayduck_border);
                        break;
                    case 104:
                        imgIcon.setImageResource(R.drawable.ic_fabrics_border);
                        break;
                    case 105:
                        imgIcon.setImageResource(R.drawable.ic_brush_border);
                        break;
                    default:
                        break;
                }
                imgIcon.setVisibility(View.VISIBLE);

                categoryName.setPadding((int) Utils.convertDpToPixel(10), 0, 0, 0);

                if (i == 0 && !this.isInShop)  {
                    leftTileView.setBackgroundColor(color);
                    imgSelect.setVisibility(View.VISIBLE);
                    categoryName.setTextColor(Color.RED);
                    mainLayout.refreshDrawableState();
                    previewSelected = leftTileView;
                    showSelectedCategory(categoriesList);
                } else if (i == 1 && this.isInShop) {
                    leftTileView.setBackgroundColor(color);
                    imgSelect.setVisibility(View.VISIBLE);
                    categoryName.setTextColor(Color.WHITE);
                    imgIcon.setColorFilter(Color.argb(255, 255, 255, 255));
                    mainLayout.refreshDrawableState();
                    previewSelected = leftTileView;
                    listener.onSearch(shopFurnitureList);
                    actualCategory = shop.getName();
                }
                isVisible = true;

                // Same selection and refilter flow as the click handler in setSearch.
                leftTileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toast.cancel();
                        if(!actualCategory.equals(cat.getName())) {
                            searchCrytery.clear();
                            leftTileView.setBackgroundColor(color);
                            imgIcon.setColorFilter(Color.argb(255, 255, 255, 255));
                            imgSelect.setVisibility(View.VISIBLE);
                            categoryName.setTextColor(Color.WHITE);
                            mainLayout.refreshDrawableState();
                            searchCrytery.add(cat);
                            isVisible = true;

                            actualCategory = cat.getName();
                            if (etSearch.getText().toString() == "") {
                                showSelectedCategory(searchCrytery);
                            } else {
                                setSearchFiltredListToActivity(etSearch.getText().toString());
                            }
                            showToast(actualCategory);
                        }
                        if(previewSelected != leftTileView){
                            deselect(previewSelected);
                        }

                        previewSelected = leftTileView;

                    }

                });

                mainLayout.addView(leftTileView);
            }

        }
    }

    /**
     * Reads the category name at index 1 of the given list and sends the matching furniture to
     * onSearch. "all" keeps items whose collection is set and is not the fabrics collection,
     * fabrics keeps only that collection, the shop name sends the shop list, and wishlist sends
     * the database favourites.
     */
    private void showSelectedCategory(ArrayList<Category> categories) {
        // shoping from category
        ArrayList<Furniture> temp = new ArrayList<Furniture>();

        String category = categories.get(1).getName();
        int sizeOfFurniture = mainFurnitureList.size();

        if(category.equals("all")){
            for(int i = 0; i < sizeOfFurniture; i ++) {
                // Items with a null collection are left out of "all" as well as out of fabrics.
                if(mainFurnitureList.get(i).getCollection() != null) {
                    if(!mainFurnitureList.get(i).getCollection().equals(Consts.FABRICS_COLLECTION_IDENTIFIER)) {
                        temp.add(mainFurnitureList.get(i));
                    }
                }
            }
            listener.onSearch(temp);
        }
        else if(category.equals(shopName)){
            Log.d("TEST", "nazwa sklepu");
            listener.onSearch(shopFurnitureList);
        }
        else if(category.equals("wishlist")){
            temp = SitsDatabase.getDBInstance(ctx).getFavouritesFurniture();
            listener.onSearch(temp);
        }
        else if(category.equals("sayduck")) {
            Log.d("TEST", "sayduck");
            for (int i = 0; i < sizeOfFurniture; i++) {
                // For category 103, only items flagged by isSayduck are kept.
                if (mainFurnitureList.get(i).isSayduck()) {
                    temp.add(mainFurnitureList.get(i));
                }
            }
            listener.onSearch(temp);
        }
        else if(category.equals("fabrics")) {
            for (int i = 0; i < sizeOfFurniture; i++) {
                if(mainFurnitureList.get(i).getCollection() != null)
                    if(mainFurnitureList.get(i).getCollection().equals(Consts.FABRICS_COLLECTION_IDENTIFIER)){
                        temp.add(mainFurnitureList.get(i));
                }
            }
            listener.onSearch(temp);
        } else if(categories.equals("configurator")) {
            for (int i = 0; i < sizeOfFurniture; i++) {
                Furniture tempFurniture = mainFurnitureList.get(i);
                ArrayList<Block> tempBlocks = tempFurniture.getBlocks();

            }
        }
        else {
            // Any other name is matched against the names in each furniture's own category list.
            for (int i = 0; i < sizeOfFurniture; i++) {
                for (int j = 0; j < mainFurnitureList.get(i).getCategories().size(); j++) {
                    if (mainFurnitureList.get(i).getCategories().get(j).getName().equals(category)) {
                        temp.add(mainFurnitureList.get(i));
                    }
                }
            }
            listener.onSearch(temp);
        }
    }

    /**
     * Returns a tile to its unselected look: white background, no icon tint, no check mark, and the
     * column color for the text.
     */
    private void deselect(View v) {
        TextView categoryName = (TextView) v.findViewById(R.id.tv_SearchColumn_category_name);
        ImageView imgIcon = (ImageView) v.findViewById(R.id.iv_icon_category);
        v.setBackgroundColor(Color.WHITE);
        // Clearing the filter removes the white tint that a selected tile's icon receives.
        imgIcon.setColorFilter(null);
        v.findViewById(R.id.iv_select_icon_category).setVisibility(View.GONE);
        categoryName.setTextColor(color);
    }

    /**
     * Inflates the search tile and stores its EditText in etSearch, which the tile click handlers
     * read. The tile has to exist before any tile is tapped, and the setup methods ensure this by
     * adding it at index 0. It also wires the delete icon, the keyboard action, the text watcher
     * and the search icon.
     */
    private View addSearchTileAtFirstPosition() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(48));
        View leftTileView = act.getLayoutInflater().inflate(R.layout.search_tile, null);
        etSearch = (EditText) leftTileView.findViewById(R.id.edSearch);
        final ImageView deleteIcon = (ImageView) leftTileView.findViewById(R.id.btnSearch);
        deleteIcon.setVisibility(View.GONE);
        final ImageView searchIcon = (ImageView) leftTileView.findViewById(R.id.btnLeft);
        final LinearLayout ll_to_focus = (LinearLayout) leftTileView.findViewById(R.id.ll_getFocus_fromET);
        final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to hide the soft keyboard when the tile is built.
        imm.hideSoftInputFromWindow(ll_to_focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

        searchIcon.setImageResource(R.drawable.ic_search);
        deleteIcon.setImageResource(R.drawable.ic_close_search);

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text reruns the filter with an empty query. contains("") is true
                // for every name, so the whole active category comes back.
                if(!etSearch.getText().toString().equals("")) {
                    etSearch.setText("");
                    setSearchFiltredListToActivity(etSearch.getText().toString());
                }
                deleteIcon.setVisibility(View.GONE);
                // Moving focus to the surrounding layout takes focus away from the EditText.
                ll_to_focus.requestFocus();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On a keyboard action, a non-empty query shows the delete icon and runs the
                // filter. Returning false leaves the default action handling in place.
                if(etSearch.getText().toString().equals("")){
                    deleteIcon.setVisibility(View.GONE);
                }
                else{
                    deleteIcon.setVisibility(View.VISIBLE);
                    setSearchFiltredListToActivity(etSearch.getText().toString());
                }
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters that replaced old text in this change. A pure
                // deletion has count 0, which hides the delete icon.
                if(count == 0){
                    deleteIcon.setVisibility(View.GONE);
                }else{
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon does nothing while the query is empty.
                if(!etSearch.getText().toString().equals("")){
                    setSearchFiltredListToActivity(etSearch.getText().toString());
                    deleteIcon.setVisibility(View.VISIBLE);
                    ll_to_focus.requestFocus();
                }
            }
        });

        leftTileView.setLayoutParams(params);
        return leftTileView;
    }

    /**
     * Builds the base list for actualCategory in the same way as showSelectedCategory, and also
     * handles "configurator". It then keeps entries whose name contains the query. For example,
     * "SOFA" matches "Corner sofa" because both sides are lowercased. The result, possibly empty,
     * goes to onSearch.
     */
    public void setSearchFiltredListToActivity(String filteredText) {
        ArrayList<Furniture> temps = new ArrayList<Furniture>();
        ArrayList<Furniture> temp = new ArrayList<Furniture>();
        int sizeOfFurniture = mainFurnitureList.size();
        String category = actualCategory;

        // Collect furniture of the current category, then filter it by name
        if(category.equals("all")){
            for(int i = 0; i < mainFurnitureList.size(); i ++) {
                if(mainFurnitureList.get(i).getCollection()!= null){
                    if(!mainFurnitureList.get(i).getCollection().equals(Consts.FABRICS_COLLECTION_IDENTIFIER)){
                        temps.add(mainFurnitureList.get(i));
                    }
                }
            }
        }
        else if(category.equals(shopName)){
            // Copies the shop list into the new list, so the filtering below never changes
            // shopFurnitureList.
            temps.addAll(shopFurnitureList);
        }
        else if(category.equals("wishlist")){
            // Replaces the base list with the favourites loaded from the database.
            temps = SitsDatabase.getDBInstance(ctx).getFavouritesFurniture();
        }
        else if(category.equals("sayduck")) {
            Log.d("TEST", "sayduck");
            for (int i = 0; i < mainFurnitureList.size(); i++) {
                if (mainFurnitureList.get(i).isSayduck()) {
                    temps.add(mainFurnitureList.get(i));
                }
            }
        } else if(category.equals("fabrics")) {
            for (int i = 0; i < mainFurnitureList.size(); i++) {
                if(mainFurnitureList.get(i).getCollection() != null)
                    if(mainFurnitureList.get(i).getCollection().equals(Consts.FABRICS_COLLECTION_IDENTIFIER)){
                        temps.add(mainFurnitureList.get(i));
                    }
            }
        } else if(category.equals("configurator")) {
            for (int i = 0; i < sizeOfFurniture; i++) {
                Furniture tempFurniture = mainFurnitureList.get(i);
                ArrayList<Block> tempBlocks = tempFurniture.getBlocks();
                // Furniture with no blocks is skipped. The break adds a piece only once, as soon
                // as one of its blocks has a non-empty pattern list.
                if(tempBlocks != null){
                    int tempBLocksSize = tempBlocks.size();
                    for(int j = 0; j < tempBLocksSize; j ++ ){
                        if(!tempBlocks.get(j).getPatterns().isEmpty()){
                            temps.add(tempFurniture);
                            break;
                        }
                    }
                }
            }
        }
        else{
            for (int i = 0; i < mainFurnitureList.size(); i++) {
                for (int j = 0; j < mainFurnitureList.get(i).getCategories().size(); j++) {
                    if (mainFurnitureList.get(i).getCategories().get(j).getName().equals(category)) {
                        temps.add(mainFurnitureList.get(i));
                    }
                }
            }
        }

        for (int i = 0; i < temps.size(); i++) {
            String furnitureName = temps.get(i).getName().toLowerCase(Locale.getDefault());
            // Both sides use the default locale, so matching ignores case in the same way for the
            // name and the query.
            String searchText = filteredText.toLowerCase(Locale.getDefault());

            Log.d("Test", "category "+ actualCategory);

            if (furnitureName.contains(searchText)) {
                temp.add(temps.get(i));
            }
        }

        listener.onSearch(temp);
    }

}
