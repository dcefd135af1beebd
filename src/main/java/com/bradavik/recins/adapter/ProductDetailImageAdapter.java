/*
 * Supplies one ImageView per image URL for a Gallery. No layout is inflated: the holder builds a
 * bare ImageView whose square size comes from ToastUtil2.getImageSize, and that view is itself the
 * row. Each getView call, recycled or not, asks ImageLoaderUtil to load the URL at that position,
 * with a loading placeholder.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailImageAdapter extends BaseAdapter {

	private List<String> images = new ArrayList<String>();

	private String logTag = "ProductDetailImageAdapter";

	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	private Context context;

	public ProductDetailImageAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void setImages(List<String> images) {
		this.images = images;
		
	}

	@Override
	public int getCount() {
		if (images == null) {
			return 0;
		}
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null for a null list or a position past the end, while getView indexes the list
		// directly.
		if (images == null || position >= images.size()) {
			return null;
		}
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ImageViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageViewHolder();
			holder.createImageView();
			// The ImageView is the whole row, and the holder is stored in its own tag.
			itemView = holder.image;
			itemView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
			itemView = convertView;
		}
		
		ImageLoaderUtil.displayImage2(holder.image, images.get(position), R.drawable.icon_goodphoto_loading);
		
		return itemView;
	}

	class ImageViewHolder {

		public ImageView image;
		
		public void createImageView() {
			image = new ImageView(context);
			int imageSize = ToastUtil2.getImageSize(context);
			// Gallery.LayoutParams are used because the view is placed directly in a Gallery;
			// width and height are equal.
			image.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
		}
	}

}
