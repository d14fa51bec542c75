/*
 * Lays out up to twelve learning-route items in two three-column grids, four rows of three. The
 * items come from the fragment's arguments. onCreate places each item in a fixed slot by its
 * position, and onCreateView sizes the cells from the screen size. Both grids share the same slot
 * list and differ only in the last flag passed to their adapters.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.RouteItemEn;
import com.jalvidor.base.ui.adapter.RouteGridAdapter;
import com.jalvidor.lib.util.EnvironmentUtils;

import java.util.ArrayList;
import java.util.List;

public class LearningMapFragment extends BaseFragment {

    private ArrayList<RouteItemEn> routeItems = new ArrayList<>(12);
    private ArrayList<RouteItemEn> slotItems = new ArrayList<>(12);

    private GridView gridViewLeft;
    private GridView gridViewTop;
    private RouteGridAdapter routeAdapter;
    private RouteGridAdapter routeTopAdapter;


    /**
     * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList of
     * Parcelable items.
     */
    public static LearningMapFragment newInstance(List<RouteItemEn> data) {
        LearningMapFragment fragment = new LearningMapFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data_list", (ArrayList<? extends Parcelable>) data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            routeItems = args.getParcelableArrayList("data_list");
            fillSlots();
        }
    }

    /**
     * Starts with twelve empty items, then puts each route item in the slot given by its position.
     * Positions outside 0 to 11 are dropped, and a later item with the same position replaces an
     * earlier one. Without arguments this method is not called, so slotItems stays empty.
     */
    private void fillSlots(){
        for (int i = 0; i < 12; i++){
            slotItems.add(new RouteItemEn());
        }
        if (routeItems.size() > 0){
            for (int i = 0; i < routeItems.size(); i++){
                RouteItemEn item = routeItems.get(i);
                int pos = item.getPosition();
                if (pos >= 0 && pos <= 11){
                    slotItems.set(pos, item);
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_map, null);
        initGrids(view);
        return view;
    }

    private void initGrids(View view){
        // Each cell is a third of the screen wide. As an example of the row height in pixels, a
        // screen height of 1920, status bar 60, tab 90 and tab bar 390 give (1920 - 390 - 60 - 90)
        // / 4 = 345.
        int width = EnvironmentUtils.getScreenWidth() / 3;

        int screenHeight = EnvironmentUtils.getScreenHeight();
        int statusHeight = EnvironmentUtils.getStatusBarHeight();
        int tabHeight = EnvironmentUtils.dip2px(30);

        int tabBarHeight = EnvironmentUtils.dip2px(130);

        // Remaining screen height split into four rows
        int height = (screenHeight - tabBarHeight - statusHeight - tabHeight) / 4;

        gridViewLeft = (GridView)view.findViewById(R.id.gd_route);
        gridViewTop = (GridView)view.findViewById(R.id.gd_route_top);

        gridViewLeft.setNumColumns(3);
        gridViewTop.setNumColumns(3);

        routeAdapter = new RouteGridAdapter(getActivity(), slotItems, width, height, false);
        gridViewLeft.setAdapter(routeAdapter);
        routeTopAdapter = new RouteGridAdapter(getActivity(), slotItems, width, height, true);
        gridViewTop.setAdapter(routeTopAdapter);

    }

}
