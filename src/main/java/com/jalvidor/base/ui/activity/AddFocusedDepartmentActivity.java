/*
 * Shows the departments loaded through the contact manager and marks each one the moment manager
 * already follows. Follow-state changes are passed to the adapter. Both listeners are registered
 * in onCreate before the request is sent and removed in onDestroy. The progress dialog shown for
 * the request is closed by onDepartmentsLoaded, whatever its result.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.common.entity.DepartmentEntity;
import com.jalvidor.base.ui.adapter.DepartmentAdapter;
import com.jalvidor.base.ui.contacts.DepartmentEn;

import java.util.ArrayList;

/**
 * The top departments of the company, each with a follow button, for choosing departments whose
 * moments to follow.
 */
public class AddFocusedDepartmentActivity extends TitlebarActivity {
    private DepartmentAdapter adapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AddFocusedDepartmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setDivider(null);
        setContentView(listView);
        setTitle(R.string.add_focused_dep);
        adapter = new DepartmentAdapter(false);
        listView.setAdapter(adapter);
        // Registered before the request below is sent, so its result is observed.
        appRuntime.addObserver(departmentListener);
        appRuntime.addObserver(contactListener);
        showProgress();
        ((ContactManager) appRuntime.getManager(1)).requestContacts();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(departmentListener);
        appRuntime.removeObserver(contactListener);
        super.onDestroy();
    }

    private final ContactDataListener contactListener = new ContactDataListener() {
        @Override
        public void onDepartmentsLoaded(boolean success, ArrayList<DepartmentEn> departments) {
            dismissProgress();
            // On failure or a null list the progress closes but the list stays as it was.
            if (success && departments != null) {
                MomentManager manager = (MomentManager) appRuntime.getManager(2);
                ArrayList<DepartmentEntity> items = new ArrayList<>();
                for (DepartmentEn dept : departments) {
                    DepartmentEntity entity = new DepartmentEntity();
                    // department_id arrives as a string; Integer.parseInt throws
                    // NumberFormatException if it is not a decimal integer.
                    entity.id = Integer.parseInt(dept.department_id);
                    entity.name = dept.department_name;
                    // state is 2 for a department already followed and 0 otherwise; stateUI starts
                    // at -1 for every item.
                    entity.state = manager.containsFocusDepartment(entity.id) ? 2 : 0;
                    entity.stateUI = -1;
                    items.add(entity);
                }
                adapter.setItems(items);
            }
        }
    };

    private final DepartmentListener departmentListener = new DepartmentListener() {
        @Override
        public void onDepartmentChanged(boolean success, DepartmentEntity department, int state) {
            // Every department change result, successful or not, is handed to the adapter together
            // with its new state.
            adapter.updateItem(success, department, state);
        }
    };
}
