/*
 * Shows a grid of small drawable images, one for each pair of small and big image names. Tapping a
 * tile sends a local broadcast that carries the adapter's image type and the tapped item's big
 * image name. A receiver in the same process then updates the configurator view.
 */
package com.solderel.sits.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solderel.sits.models.ConfiguratorImgPairM;
import com.solderel.sits.views.ConfiguratorFragment;
import com.solderel.sitsapp.R;

import java.util.ArrayList;

public class ConfiguratorWallItemAdapter extends BaseAdapter {

	public ArrayList<ConfiguratorImgPairM> arrayId;
	LayoutInflater layoutInflater;
	public Context ctx;
	public String TYPE_OF_IMG;

	public ConfiguratorWallItemAdapter(Context context, ArrayList<ConfiguratorImgPairM> values) {
		super();
		this.arrayId = values;
		this.layoutInflater = LayoutInflater.from(context);
		ctx = context;
		// The type is taken from the first item only. values must be non-empty, and that item's
		// small name must contain an underscore; otherwise indexOf returns -1 and substring
		// throws.
		TYPE_OF_IMG = getTypeOfImg(values.get(0).smallImgName);
	}

	/**
	 * Returns the text before the first underscore. For example, "wall_oak" gives "wall".
	 */
	private String getTypeOfImg(String name) {
		int index = name.indexOf("_");
		return name.substring(0, index);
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
		return arrayId.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ConfiguratorImgPairM item = arrayId.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.configurator_wall_item,
					null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_wall_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The drawable is looked up by name on every bind, and getIdentifier returns 0 when no
		// resource has that name.
		final int imageId = ctx.getResources().getIdentifier(item.smallImgName, "drawable", ctx.getPackageName());

		holder.iv.setImageResource(imageId);
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//send broadcast
				Intent intent = new Intent("UPDATE_CONFIGURATOR_VIEW");
				intent.putExtra(ConfiguratorFragment.TYPE_OF_IMG, TYPE_OF_IMG);
				intent.putExtra(ConfiguratorFragment.IMG_NAME_TO_CHANGE, item.bigImgName);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private ImageView iv;
	}

}
