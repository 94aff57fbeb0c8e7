/*
 * Binds each block to a grid cell that shows the block's graphic, loaded from file, and an arrow
 * icon marking the selection. The first block starts selected and records its view in previous.
 * The first block and blocks with non-empty patterns get a click handler; when another view holds
 * the selection, it marks itself, passes the block's graphic id to the listener and clears the old
 * view's arrow through deselect. Other blocks show no arrow and get no click handler. A long press
 * on any block opens a full-size photo screen.
 */
package com.solderel.sits.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solderel.sits.BigPhotoActivity;
import com.solderel.sits.ConfiguratorActivity;
import com.solderel.sits.models.Block;
import com.solderel.sits.utils.PhotoManager;
import com.solderel.sitsapp.R;

import java.util.ArrayList;

/**
 * Grid adapter over blocks; one block at a time shows the selected arrow icon, tracked through the
 * previous view.
 */
public class ConfiguratorBLockAdapter extends BaseAdapter {

	public ArrayList<Block> arrayId;
	LayoutInflater layoutInflater;
	public Context ctx;
	/**
	 * The row view whose icon is currently selected.
	 */
	public View previous;

	ConfiguratorActivity.EventListener listener;

	public ConfiguratorBLockAdapter(Context context, ArrayList<Block> values, ConfiguratorActivity.EventListener listener) {
		super();
		this.arrayId = values;
		this.layoutInflater = LayoutInflater.from(context);
		ctx = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return arrayId.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayId.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf matches by equals, so when blocks repeat, every copy gets the index of the first
		// one.
		return arrayId.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Block item = arrayId.get(position);
		final View currentView;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.block_item_inflater,
					null);
			holder.iv_block = (ImageView) convertView
					.findViewById(R.id.iv_block);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_block_icon_change);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy of the row view, so the click handlers can compare it with previous.
		currentView = convertView;

		final Bitmap bm = PhotoManager.getBitmapFromFile(item.getTechnicalModelGraphicId());

		holder.iv_block.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(ctx, BigPhotoActivity.class);
				intent.putExtra("idPhoto", ((Block) getItem(position)).getTechnicalModelGraphicId());
				ctx.startActivity(intent);
				// Returning false reports the long press as not consumed.
				return false;
			}
		});

		if(position == 0){
			holder.iv_icon.setImageResource(R.drawable.ic_arrow_r_selected);
			// Each time position 0 is bound, previous is pointed back at its view.
			previous = convertView;
			final ViewHolder tmpHolder = holder;
			holder.iv_block.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click on the view that is already selected only reassigns previous; the
					// listener is not called again.
					if(previous != currentView) {
						tmpHolder.iv_icon
								.setImageResource(R.drawable.ic_arrow_r_selected);

						listener.getBlockId(item.getTechnicalModelGraphicId());
						deselect(previous);
					}
					previous = currentView;
				}
			});
		}else if(!item.getPatterns().isEmpty()) {
			holder.iv_icon.setImageResource(R.drawable.ic_arrow_r_border);
			final ViewHolder tmpHolder = holder;
			holder.iv_block.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(previous != currentView) {
						tmpHolder.iv_icon
								.setImageResource(R.drawable.ic_arrow_r_selected);

						listener.getBlockId(item.getTechnicalModelGraphicId());
						deselect(previous);
					}
					previous = currentView;
				}
			});
		}else{
			// A recycled view may still carry an icon and a handler from an earlier block, so both
			// are cleared here.
			holder.iv_icon.setImageDrawable(null);
			holder.iv_block.setOnClickListener(null);
		}


		holder.iv_block.setImageBitmap(bm);

		return convertView;
	}

	private static class ViewHolder {
		private ImageView iv_block;
		private ImageView iv_icon;
	}

	/**
	 * Resets the arrow in the given row to the unselected border icon. v must be a non-null row
	 * inflated by this adapter, because the icon is looked up by id inside it.
	 */
	public void deselect(View v){
		ImageView iv_tmp = (ImageView) v
				.findViewById(R.id.iv_block_icon_change);
		iv_tmp.setImageResource(R.drawable.ic_arrow_r_border);

	}

}
