/*
 * Lists the gold-mall products or, when the history extra is set, the user's exchange orders, both
 * in one XListView paged through manager 1. load asks for a page after a last id, and the shared
 * listener sends each answer to onPageLoaded only for the mode this screen is in. In product mode
 * a tap requests the product detail, the answer opens a confirm dialog, and confirming exchanges
 * one unit. A successful exchange reloads the first page. The title bar's right item starts a
 * second instance of this screen in history mode.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.entity.ExchangeOrderEn;
import com.jalvidor.base.ui.entity.ExchangeableProduct;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold mall: the products the user can exchange gold for, 20 a page. A product shows its detail
 * and is exchanged on confirmation. The title bar's right text opens the user's exchange history,
 * the same screen with extra "history".
 */
public class ExchangeActivity extends TitlebarActivity {

    /**
     * A page shorter than this is taken as the last one and turns load-more off.
     */
    static final int PAGE_SIZE = 20;

    public static void start(Context context, boolean history) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        intent.putExtra("history", history);
        context.startActivity(intent);
    }

    /**
     * Fixed in onCreate from the extra. Every load and callback branches on it, and only the
     * adapter matching it is created.
     */
    boolean history;
    /**
     * Only the list matching history is ever filled; the other stays empty.
     */
    final List<ExchangeableProduct> products = new ArrayList<>();
    final List<ExchangeOrderEn> orders = new ArrayList<>();
    XListView listView;
    /** Shown over an empty list; it lets touches through, so the list can still be pulled. */
    View emptyView;
    MallItemAdapter productAdapter;
    ExchangeHistoryAdapter historyAdapter;
    /** The product whose detail was asked for last. */
    String detailProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        history = getIntent().getBooleanExtra("history", false);
        setTitle(history ? R.string.mall_history_title : R.string.mall_title);
        appRuntime.addObserver(listener);
        listView = (XListView) findViewById(R.id.lv_mall);
        emptyView = findViewById(R.id.tv_mall_empty);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                load(0);
            }

            @Override
            public void onLoadMore() {
                // The next page is requested by the id of the last item in the current mode's
                // list.
                load(history ? orders.get(orders.size() - 1).id : products.get(products.size() - 1).id);
            }
        });
        if (history) {
            historyAdapter = new ExchangeHistoryAdapter(orders);
            listView.setAdapter(historyAdapter);
        } else {
            productAdapter = new MallItemAdapter(products);
            listView.setAdapter(productAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof ExchangeableProduct) {
                        // Remembered so that a detail answer for an earlier tap can be recognized
                        // and dropped.
                        detailProductId = ((ExchangeableProduct) item).product_id;
                        showProgress();
                        // The progress shown here is dismissed in onProductDetailLoaded, on
                        // success or failure.
                        contactManager().requestProductDetail(detailProductId);
                    }
                }
            });
            // In product mode, title bar item 2 is switched to text and given the history label.
            setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
            setTitlebarText(2, R.string.mall_history);
            setTitlebarClickListener(2, new TitlebarClickListener() {
                @Override
                public boolean onTitlebarClick(View v) {
                    start(ExchangeActivity.this, true);
                    return true;
                }
            });
        }
        // The first page is requested only after the listener is registered and the adapter set,
        // so the answer has a list to fill.
        load(0);
    }

    @Override
    protected void onDestroy() {
        // Removed before super so no answer reaches this screen while it is being torn down.
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    /**
     * Manager 1 serves the product, history, detail and exchange requests of this screen.
     */
    ContactManager contactManager() {
        return (ContactManager) appRuntime.getManager(1);
    }

    /**
     * lastId 0 loads the first page.
     */
    void load(int lastId) {
        // Both requests take the same lastId. The answer brings it back to onPageLoaded, where 0
        // replaces the list.
        if (history) {
            contactManager().requestExchangedHistory(lastId);
        } else {
            contactManager().requestExchangeableProducts(lastId);
        }
    }

    void showDetail(final MallDetailEn detail) {
        // getQuantityString picks the plural form by cost_fee and also formats the number into it,
        // so a fee of 1 uses the singular text.
        String cost = getResources().getQuantityString(R.plurals.mall_item_cost_gold, detail.cost_fee, detail.cost_fee);
        // A null description leaves only the cost; otherwise the description follows the cost
        // after a blank line.
        String message = detail.description == null ? cost : cost + "\n\n" + detail.description;
        ConfirmDialog.show(this, detail.product_name, message, getString(R.string.exchange), new DialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                showProgress();
                // Always exchanges one unit. The progress is dismissed when onProductExchanged
                // answers.
                contactManager().exchangeProduct(detail.product_id, 1);
            }
        }, getString(R.string.cancel), null);
    }

    <T> void onPageLoaded(boolean success, int lastId, List<T> items, List<T> page) {
        // Stops the pull or load animation before the result is checked, so a failed page does not
        // leave the list spinning.
        listView.stopLoad();
        if (!success || page == null) {
            ToastUtil.showToast(this, R.string.mall_load_failed);
            return;
        }
        // lastId 0 is the first load or a refresh, so the page replaces the list; any other id
        // appends to it.
        if (lastId == 0) {
            items.clear();
        }
        items.addAll(page);
        // For example, 20 items keep load-more on and 7 turn it off. A full last page of exactly
        // 20 keeps it on, so the end shows only when a later page comes short.
        listView.setPullLoadEnable(page.size() >= PAGE_SIZE);
        // Checked on the whole list rather than the page, so an empty later page keeps the earlier
        // rows visible.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (history) {
            historyAdapter.notifyDataSetChanged();
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    private final ContactDataListener listener = new ContactDataListener() {
        @Override
        public void onProductsLoaded(boolean success, int lastId, List<ExchangeableProduct> list) {
            // The mode check keeps product pages out of a history screen and the reverse; a
            // product screen and the history screen it opened can be alive at the same time.
            if (!history) {
                onPageLoaded(success, lastId, products, list);
            }
        }

        @Override
        public void onExchangeHistoryLoaded(boolean success, int lastId, List<ExchangeOrderEn> list) {
            if (history) {
                onPageLoaded(success, lastId, orders, list);
            }
        }

        @Override
        public void onProductDetailLoaded(boolean success, String productId, MallDetailEn detail) {
            // Ignores answers for any product other than the last one tapped; a history screen
            // never asks for details.
            if (history || productId == null || !productId.equals(detailProductId)) {
                return;
            }
            dismissProgress();
            if (success && detail != null) {
                // The dialog exchanges by detail.product_id, so a detail without an id takes the
                // requested one.
                if (detail.product_id == null) {
                    detail.product_id = productId;
                }
                showDetail(detail);
            } else {
                ToastUtil.showToast(ExchangeActivity.this, R.string.mall_load_failed);
            }
        }

        @Override
        public void onProductExchanged(boolean success, String productId, String message) {
            if (history) {
                return;
            }
            dismissProgress();
            // A non-empty message is shown as it is; otherwise the toast text follows success.
            if (message != null && message.length() > 0) {
                ToastUtil.showToast(ExchangeActivity.this, message);
            } else {
                ToastUtil.showToast(ExchangeActivity.this, success ? R.string.mall_exchange_done : R.string.mall_exchange_failed);
            }
            if (success) {
                // Reloads the first page so the product list matches the state after the exchange.
                load(0);
            }
        }
    };
}
