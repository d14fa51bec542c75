/*
 * Shows exchangeable products as list rows. For each row, convert sets the name, the cost in
 * plural form, the product image from ImageUrlHelper's URL, and a limit badge.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.ExchangeableProduct;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class MallItemAdapter extends CommonAdapter<ExchangeableProduct> {

    public MallItemAdapter(List<ExchangeableProduct> items) {
        super(items);
    }

    @Override
    protected void convert(ViewHolder holder, ExchangeableProduct item, int position) {
        TextView nameText = holder.getTextView(R.id.item_name);
        nameText.setText(item.product_name);
        TextView goldText = holder.getTextView(R.id.cost_gold);
        // cost_fee picks the plural form and is also the number shown.
        goldText.setText(nameText.getResources().getQuantityString(R.plurals.mall_item_cost_gold, item.cost_fee, item.cost_fee));
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.item_image);
        image.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(item.product_img_url)));
        // The badge shows only when is_num_limit is exactly 1. The else branch is needed because
        // rows are recycled and may still show the badge from an earlier item.
        if (item.is_num_limit == 1) {
            holder.getView(R.id.iv_limit).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_limit).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_entrance_activity_list_item;
    }

}
