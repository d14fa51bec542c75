/*
 * Builds a list of places as string maps shown through a SimpleAdapter. Row 0 is "no place", row 1
 * is the place passed in when it has a title, and the current location is appended when
 * LocationManager reports it. A tap copies every key of that row's map into the result intent and
 * finishes. The map keys serve both as the adapter's columns and as the result extras, so they
 * must stay in step.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.location.LocationInfo;
import com.jalvidor.base.common.location.LocationListener;
import com.jalvidor.base.common.location.LocationManager;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the place shown with a post: no place, the place chosen before, or where the device is
 * now. The result carries "title", "sub_title", "lng" and "lat" (all empty for no place).
 */
public class WeiboLocationActivity extends TitlebarActivity {

    /**
     * Each map holds the four keys title, sub_title, lng and lat; only title and sub_title are
     * shown.
     */
    private final List<Map<String, String>> places = new ArrayList<>();
    private SimpleAdapter adapter;

    public static void startForResult(Activity activity, int requestCode, String address, String longitude,
                                      String latitude, String addressInfo) {
        Intent intent = new Intent(activity, WeiboLocationActivity.class);
        intent.putExtra("title", address);
        intent.putExtra("sub_title", addressInfo);
        intent.putExtra("lng", longitude);
        intent.putExtra("lat", latitude);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_location);
        setTitle(R.string.location_title);

        // Row 0 has empty strings for sub_title and the coordinates, so choosing it returns all
        // values empty once its title is blanked on tap.
        addPlace(getString(R.string.location_none), "", "", "");
        Intent intent = getIntent();
        // The earlier place is added only when it has a title; its other values may be null and
        // become "" in addPlace.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            addPlace(intent.getStringExtra("title"), intent.getStringExtra("sub_title"),
                    intent.getStringExtra("lng"), intent.getStringExtra("lat"));
        }
        // title goes to text1 and sub_title to text2 of the built-in two-line row.
        adapter = new SimpleAdapter(this, places, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub_title"}, new int[]{android.R.id.text1, android.R.id.text2});
        ListView listView = (ListView) findViewById(R.id.location_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                for (Map.Entry<String, String> entry : places.get(position).entrySet()) {
                    result.putExtra(entry.getKey(), entry.getValue());
                }
                // Row 0's title holds the "no place" label for display, so it is overwritten with
                // "" in the result.
                if (position == 0) {
                    result.putExtra("title", "");
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });

        LocationManager.getInstance().requestLocation(new LocationListener("WeiboLocation") {
            @Override
            public void onLocationReceived(LocationInfo info) {
                // The location can arrive after a place was picked and the screen is finishing; in
                // that case nothing is added.
                if (isFinishing()) {
                    return;
                }
                // Falls back to the fixed "current location" text when the address is empty.
                String title = TextUtils.isEmpty(info.getAddress()) ? getString(R.string.location_current) : info.getAddress();
                // Null parts become "" before joining and trim clears only the ends, so province
                // "A", city null and district "C" give "A  C", and three nulls give "".
                String subTitle = TextUtils.join(" ", new String[]{nonNull(info.getProvince()), nonNull(info.getCity()), nonNull(info.getDistrict())}).trim();
                // Coordinates are passed as text, so the result's lng and lat are strings.
                addPlace(title, subTitle, String.valueOf(info.getLongitude()), String.valueOf(info.getLatitude()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLocationError(int errorCode) {
                // A permission error gets its own message; every other error code gets the "try
                // later" message.
                ToastUtil.showToast(WeiboLocationActivity.this, errorCode == LocationManager.ERROR_PERMISSION
                        ? R.string.location_fail_authority : R.string.location_fail_wait);
            }
        });
    }

    /**
     * Maps null to "", so every map value can be put into the result intent as a string.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Does not notify the adapter: rows added in onCreate exist before the adapter is built, and
     * the location callback notifies it itself.
     */
    private void addPlace(String title, String subTitle, String longitude, String latitude) {
        Map<String, String> place = new HashMap<>();
        place.put("title", title);
        place.put("sub_title", nonNull(subTitle));
        place.put("lng", nonNull(longitude));
        place.put("lat", nonNull(latitude));
        places.add(place);
    }
}
