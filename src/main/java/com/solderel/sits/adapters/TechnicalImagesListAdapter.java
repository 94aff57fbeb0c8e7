/*
 * Shows one web view per block, each rendering a single locally stored technical image at full
 * width. getView derives a file name from the block's graphic id and adds the extension that
 * Utils.getExtension returns for that name inside the image directory. It then loads a small HTML
 * page whose base URL is that directory, so the relative src resolves there. Row views are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.solderel.sits.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.solderel.sits.models.Block;
import com.solderel.sits.utils.Consts;
import com.solderel.sits.utils.Utils;
import com.solderel.sitsapp.R;

import java.util.List;

/**
 * Adapter for displaying technical model images
 */
public class TechnicalImagesListAdapter extends BaseAdapter {

    private List<Block> blocks;
    private Context context;

    /**
     * Constructor
     *
     * @param context
     * @param blocks
     */
    public TechnicalImagesListAdapter(Context context, List<Block> blocks) {
        this.context = context;
        this.blocks = blocks;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Block getItem(int i) {
        return blocks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.technical_images_list_item, null);
            holder = new ViewHolder();
            holder.technicalImage = (WebView) convertView
                    .findViewById(R.id.technicalImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Block block = blocks.get(i);

        // For a graphic id of 42 this gives "file_42"; with an extension of ".png" the src becomes
        // "file_42.png".
        String file_name = "file_"
                .concat(String.valueOf(block
                        .getTechnicalModelGraphicId()));

        // We need to find the current file format for the image, for example .gif, .png, .jpg, .svg
        String fullFileName = Consts.appFilePathToImage.concat(file_name);
        // The extension is looked up against the full path in the image directory, while only the
        // bare name goes into the page.
        String fileExtension = Utils.getExtension(fullFileName);

        // Concatenate the extension with the filename to get fullFileName
        file_name = file_name.concat(fileExtension);

        String imgBlocks = "<img style=\"width:100%\" src=\"".concat(file_name)
                .concat("\">");
        String allHTML =
                "<html><head><style>img {max-width: 100%;border-style: none;border-width: 0px;border: none; } div,p,span,a {max-width: 100%;}</style></head><body style=\" margin:0; padding:0;\">"
                        .concat(imgBlocks).concat(" </body></html>");

        // The image directory as base URL makes the relative src point into it; the page is
        // reloaded on every bind, recycled views included.
        holder.technicalImage.loadDataWithBaseURL(
                Consts.appFilePathToImage, allHTML, "text/html",
                "utf-8", "");

        return convertView;
    }

    private class ViewHolder {
        public WebView technicalImage;
    }
}
