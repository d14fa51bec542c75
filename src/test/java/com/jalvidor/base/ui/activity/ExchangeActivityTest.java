/*
 * Robolectric tests of the gold exchange mall and its history list, against a local test server
 * with canned answers per path. Each test queues answers and then opens the mall. It then checks
 * the exact query the screen sends and waits for the list field to fill before touching rows. An
 * exchange always goes list, then product detail, then a confirm dialog, then the exchange
 * request. A success reloads the list; a refusal does not. The history is a second
 * ExchangeActivity started from the mall's title bar.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * One product: its product_id p1 is what the requests carry, not its id 31. It costs 120 gold,
     * and is_num_limit 1 is expected to show the limit badge.
     */
    private static final String PRODUCTS = "[{\"id\":31,\"product_id\":\"p1\",\"product_name\":\"Mug\",\"cost_fee\":120,\"is_num_limit\":1}]";

    /** Opened as the club tab's exchange tile opens it. */
    private ExchangeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class);
        return Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
    }

    private static View row(ExchangeActivity activity, int position) {
        // Adapter positions count the list's headers, so the header count is added to reach the
        // position-th data row. The row view is built straight from the adapter, with no layout
        // pass.
        return activity.listView.getAdapter().getView(activity.listView.getHeaderViewsCount() + position, null, activity.listView);
    }

    private void exchangeTheMug(ExchangeActivity mall) throws Exception {
        // Clicks the first row after the headers, the mug, which asks the server for its detail.
        mall.listView.performItemClick(null, mall.listView.getHeaderViewsCount(), 0);
        assertEquals("/mall/getProductDetail?product_id=p1", server.take("mall/getProductDetail").getPath());
        // The confirm dialog only appears once the detail answer has arrived, so the test polls
        // for it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        // Confirming sends the exchange with the default count of 1.
        assertEquals("/mall/exchange?product_id=p1&exchange_num=1", server.take("mall/exchange").getPath());
    }

    @Test
    public void productsAreListedAndOneIsExchanged() throws Exception {
        server.answer("mall/listExchangeableProducts", 200, PRODUCTS)
                .answer("mall/getProductDetail", 200, "{\"product_name\":\"Mug\",\"cost_fee\":120,\"description\":\"Blue\"}")
                .answer("mall/exchange", 200, "{\"msg\":\"Your mug is on its way\"}");
        ExchangeActivity mall = open();
        // The first page starts from last_item_id 0 and asks for 20 items.
        assertEquals("/mall/listExchangeableProducts?last_item_id=0&page_count=20", server.take("mall/listExchangeableProducts").getPath());
        TestServer.waitFor(() -> mall.products.size() == 1);
        View item = row(mall, 0);
        assertEquals("Mug", ((TextView) item.findViewById(R.id.item_name)).getText().toString());
        // The cost text comes from a plural resource given 120 both as the quantity and as the
        // formatted number.
        assertEquals(mall.getResources().getQuantityString(R.plurals.mall_item_cost_gold, 120, 120),
                ((TextView) item.findViewById(R.id.cost_gold)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_limit).getVisibility());

        exchangeTheMug(mall);
        TestServer.waitFor(() -> "Your mug is on its way".equals(ShadowToast.getTextOfLatestToast()));
        // A successful exchange triggers a second list request; taking it here checks the reload
        // happened.
        server.take("mall/listExchangeableProducts");
    }

    @Test
    public void refusedExchangeSaysSoAndDoesNotReload() throws Exception {
        server.answer("mall/listExchangeableProducts", 200, PRODUCTS)
                .answer("mall/getProductDetail", 200, "{\"product_name\":\"Mug\",\"cost_fee\":120}")
                .answer("mall/exchange", 500, "");
        ExchangeActivity mall = open();
        server.take("mall/listExchangeableProducts");
        TestServer.waitFor(() -> mall.products.size() == 1);
        exchangeTheMug(mall);
        TestServer.waitFor(() -> mall.getString(R.string.mall_exchange_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Gives a possible reload 300 ms to reach the server, so that the empty queue below shows
        // that no reload followed the refused exchange.
        Thread.sleep(300);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void exchangeHistoryOpensFromTheMallAndListsTheOrders() throws Exception {
        // An empty product list leaves the mall on its empty view. The one order should read "2x
        // Mug": exchange_num 2, then unit_name "x ", then the product name.
        server.answer("mall/listExchangeableProducts", 200, "[]")
                .answer("mall/listExchangedHistory", 200, "[{\"id\":9,\"exchange_num\":2,\"unit_name\":\"x \",\"product_name\":\"Mug\","
                        + "\"cost_fee\":240,\"exchange_date\":\"2024-05-01 10:00:00\"}]");
        ExchangeActivity mall = open();
        TestServer.waitFor(() -> mall.emptyView.getVisibility() == View.VISIBLE);
        // The title bar's right slot starts a second ExchangeActivity in history mode.
        mall.findViewById(R.id.title_right_rl).performClick();
        ExchangeActivity history = Robolectric.buildActivity(ExchangeActivity.class,
                NoticeWebActivityTest.started(mall, ExchangeActivity.class)).setup().get();
        // The history's first page uses the same paging query as the product list: last_item_id 0
        // and page_count 20.
        assertEquals("/mall/listExchangedHistory?last_item_id=0&page_count=20", server.take("mall/listExchangedHistory").getPath());
        TestServer.waitFor(() -> history.orders.size() == 1);
        View item = row(history, 0);
        // The row text is formatted from the date part of exchange_date ("2024-05-01 10:00:00"
        // becomes "2024-05-01") and from count, unit and name ("2" + "x " + "Mug").
        assertEquals(history.getString(R.string.exchange_date_res, "2024-05-01", "2x Mug"),
                ((TextView) item.findViewById(R.id.item_name)).getText().toString());
        assertEquals(history.getString(R.string.mall_history_title), ((TextView) history.findViewById(R.id.title)).getText().toString());
    }
}
