/*
 * Shows a user's past exchange orders as list rows. CommonAdapter calls convert once for each row,
 * and convert fills the inflated item layout with the product image, a line combining the date
 * with the product, and the cost.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.ExchangeOrderEn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Row adapter for ExchangeOrderEn items. Binding happens in convert, and the row layout comes from
 * getLayoutId.
 */
class ExchangeHistoryAdapter extends CommonAdapter<ExchangeOrderEn> {

    public ExchangeHistoryAdapter(List<ExchangeOrderEn> items) {
        super(items);
    }

    @Override
    protected void convert(ViewHolder holder, ExchangeOrderEn item, int position) {
        // 只取兑换时间的日期部分
        String date = "";
        // Keeps only the text before the first space, so "D T" becomes "D". A value made only of
        // spaces splits into an empty array, so the length check leaves the date as "".
        if (!TextUtils.isEmpty(item.exchange_date)) {
            String[] parts = item.exchange_date.split(" ");
            if (parts.length > 0) {
                date = parts[0];
            }
        }
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.item_image);
        image.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(item.product_img_url)));

        String numberAndUnit = Integer.toString(item.exchange_num) + item.unit_name;
        // The count, unit and product name are joined with no separators: 2, "box" and "Tea" give
        // "2boxTea".
        String nameText = numberAndUnit + item.product_name;
        String text = holder.getConvertView().getResources().getString(R.string.exchange_date_res, date, nameText);
        TextView nameTextView = holder.getTextView(R.id.item_name);
        nameTextView.setText(text);
        TextView goldTextView = holder.getTextView(R.id.cost_gold);
        // cost_fee serves both to pick the plural form and as the format argument.
        goldTextView.setText(image.getResources().getQuantityString(R.plurals.mall_item_cost_gold, item.cost_fee, item.cost_fee));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_exchange_history_activity_list_item;
    }
}
