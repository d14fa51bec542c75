/*
 * Lists the departments the user follows in a code-built ListView whose header row opens the
 * screen for adding more. The adapter is filled from the manager's copy in onResume, from
 * onDepartmentsLoaded after the load started in onCreate, and one item at a time from
 * onDepartmentChanged. The listener is registered in onCreate and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.common.entity.DepartmentEntity;
import com.jalvidor.base.ui.adapter.DepartmentAdapter;

import java.util.List;

/**
 * 我关注的部门 Activity.
 */
public class MyFocusedDepartmentActivity extends TitlebarActivity implements View.OnClickListener {

    private ListView listView;
    DepartmentAdapter departmentAdapter;
    private MomentManager departmentManager;

    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, MyFocusedDepartmentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        departmentAdapter = new DepartmentAdapter();

        // The list is the whole content view; no layout file is used for it.
        listView = new ListView(this);
        listView.setDivider(null);
        setContentView(listView);
        setTitle(R.string.my_focused_dep);
        // Inflated with the list as parent for its layout params but not attached; addHeaderView
        // makes it the first row, and it is added before setAdapter, which older Android versions
        // require for header views.
        RelativeLayout addFocusedDep = (RelativeLayout) getLayoutInflater().inflate(R.layout.add_focused_dep, listView, false);
        addFocusedDep.setOnClickListener(this);
        listView.addHeaderView(addFocusedDep);
        listView.setAdapter(departmentAdapter);
        appRuntime.addObserver(departmentListener);
        departmentManager = (MomentManager) appRuntime.getManager(2);
        departmentManager.loadFocusDepartments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is reset from the manager's copy each time the screen comes back, e.g. after
        // returning from the add screen.
        List<DepartmentEntity> dataList = departmentManager.getFocusDepartmentsCopy();
        departmentAdapter.setItems(dataList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreate.
        appRuntime.removeObserver(departmentListener);
    }

    private DepartmentListener departmentListener = new DepartmentListener() {

        @Override
        public void onDepartmentsLoaded(boolean success, List<DepartmentEntity> departments) {
            // A failed load leaves the shown list as it was.
            if (success) {
                departmentAdapter.setItems(departments);
                departmentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDepartmentChanged(boolean success, DepartmentEntity department, int state) {
            // Called on failure too. The adapter gets the success flag along with the item and its
            // follow state.
            departmentAdapter.updateItem(success, department, state);
            departmentAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addFocusedDep:
                AddFocusedDepartmentActivity.launch(this);
                break;
        }
    }

}
