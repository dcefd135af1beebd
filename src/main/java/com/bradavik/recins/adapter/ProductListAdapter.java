/*
 * Shows ProductInfo items as rows with an image, a title and a description. The constructor's
 * showDocType flag decides whether bindItem reads the type fields (bx_type_*) or the goods fields
 * (bx_goods_*). Rows from product_fragment_item are inflated only when no recycled view is
 * offered, and a ProductViewHolder in the tag caches the views. Each new holder sizes its image as
 * a square from the measured text heights.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.ProductInfo;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.util.ViewUtils;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private List<ProductInfo> products;

	private Context context;

	/**
	 * Written by every new holder's bindViews; it only holds the most recently computed size.
	 */
	private int itemSize;

	/**
	 * Fixed at construction: true shows the type fields, false shows the goods fields.
	 */
	private boolean showDocType = false;

	public ProductListAdapter(Context context, List<ProductInfo> products) {

		// The two-argument form shows goods fields.
		this(context, products, false);

	}

	public ProductListAdapter(Context context, List<ProductInfo> products, boolean showDocType) {

		this.showDocType = showDocType;
		this.context = context;
		this.products = products;
	}

	public ProductInfo getProduct(int position) {

		// Throws on a null list or an out-of-range position; callers stay within getCount.
		return products.get(position);
	}

	@Override
	public int getCount() {

		if (products == null || products.isEmpty()) {
			return 0;
		}
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ProductViewHolder holder = null;
		if (convertView == null) {
			holder = new ProductViewHolder();
			itemView = View.inflate(context, R.layout.product_fragment_item, null);
			holder.bindViews(itemView, position);
			itemView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
			itemView = convertView;
		}

		bindItem(position, holder);
		return itemView;
	}

	private void bindItem(int position, ProductViewHolder holder) {

		ProductInfo product = getProduct(position);
		// A null product returns without binding, leaving the recycled row's previous contents.
		if (product != null) {
			if (showDocType) {
				// The image, title and description all switch together, so one row never mixes
				// type and goods fields.
				ImageLoaderUtil.displayImage2(holder.image, product.getBx_type_url(), R.drawable.icon_list_loading);
				holder.titleText.setText(product.getBx_type_name());
				holder.descText.setText(product.getBx_type_doc());
			}else {
				ImageLoaderUtil.displayImage2(holder.image, product.getBx_goods_url(), R.drawable.icon_list_loading);
				holder.titleText.setText(product.getBx_goods_name());
				holder.descText.setText(product.getBx_goods_doc());
			}
		}
	}

	class ProductViewHolder {

		public ImageView image;

		public TextView titleText;
		public TextView descText;

		public void bindViews(View view, int position) {

			titleText = (TextView) view.findViewById(R.id.tv_product_title);
			descText = (TextView) view.findViewById(R.id.tv_product_desc);
			image = (ImageView) view.findViewById(R.id.iv_product_img);

			// Unlike a one-time cache, this measuring runs for every newly created holder, not for
			// recycled rows.
			ViewUtils.measureView(titleText);
			ViewUtils.measureView(descText);
			
			// The cast requires the image's parent in product_fragment_item to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) image.getLayoutParams();
			// The image side is the title height plus the description height plus 30dp, and it is
			// applied to both width and height.
			itemSize = titleText.getMeasuredHeight() + descText.getMeasuredHeight() + ToastUtil2.dip2px(context, 30.0F);
			LogUtil.info("图片高度 ：", "" + itemSize);
			params.height = itemSize;
			params.width = itemSize;
			image.setLayoutParams(params);
		}
	}
}
