/*
 * Builds one row per session of the host's training class and lets the user sign in to a session
 * at the device's location. refresh rebuilds the rows from TrainingCourseCallback.getCourse. A tap
 * on a sign button asks LocationManager for a location, and its listener builds a SignInfoEn,
 * turns the host's loading overlay on and submits the sign-in through the DataNotifier taken from
 * appRuntime. The reply arrives when the host calls onSignInfo. That method turns the overlay off,
 * shows the result code as a toast and, on success, tells the host the class changed.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.common.location.LocationInfo;
import com.jalvidor.base.common.location.LocationListener;
import com.jalvidor.base.common.location.LocationManager;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.ui.entity.SignCheckResultEn;
import com.jalvidor.base.ui.entity.SignInfoEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.lib.util.ToastUtil;

/**
 * The sessions of a training class with their sign-in state. A session waiting for sign-in offers
 * a button that signs in at the device's place.
 */
public class TrainingCourseNodeFragment extends BaseFragment {

    private LinearLayout nodeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_training_course_node, container, false);
        nodeList = (LinearLayout) root.findViewById(R.id.ll_nodes);
        refresh();
        return root;
    }

    public void refresh() {
        // nodeList is null until onCreateView runs, so an earlier refresh returns. A course
        // without a session list also leaves the rows untouched.
        TrainingCourseEn course = nodeList == null ? null : ((TrainingCourseCallback) getActivity()).getCourse();
        if (course == null || course.training_courses == null) {
            return;
        }
        // Old rows are removed before rebuilding, so repeated refreshes do not stack duplicate
        // rows.
        nodeList.removeAllViews();
        // Each session's status is used as an index into this array. A status outside 0..length-1
        // shows an empty text instead of throwing: status 7 against a 4-entry array gives "".
        String[] states = getResources().getStringArray(R.array.training_node_status);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final TrainingCourseEn.TrainingCourseItem item : course.training_courses) {
            // nodeList is passed as the parent only for layout params, with attachToRoot false.
            // addView at the end of the loop attaches the row.
            View row = inflater.inflate(R.layout.item_training_course_node, nodeList, false);
            ((TextView) row.findViewById(R.id.tv_node_name)).setText(item.name);
            ((TextView) row.findViewById(R.id.tv_node_lecturer)).setText(item.lecturer);
            ((TextView) row.findViewById(R.id.tv_node_time)).setText(getString(R.string.training_time,
                    DateFormatter.format(item.training_start_time), DateFormatter.format(item.training_end_time)));
            ((TextView) row.findViewById(R.id.tv_node_address)).setText(item.address);
            ((TextView) row.findViewById(R.id.tv_node_status)).setText(item.status >= 0 && item.status < states.length ? states[item.status] : "");
            View signButton = row.findViewById(R.id.btn_node_sign);
            // Only a session whose status equals STATUS_SIGN_WAIT shows the sign button. The
            // listener is still set on every row, but a GONE view gets no taps.
            signButton.setVisibility(item.status == TrainingCourseEn.TrainingCourseItem.STATUS_SIGN_WAIT ? View.VISIBLE : View.GONE);
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signAtPlace(item);
                }
            });
            nodeList.addView(row);
        }
    }

    private void signAtPlace(final TrainingCourseEn.TrainingCourseItem item) {
        // The listener runs later, when a location or an error arrives, possibly after the
        // fragment has left its activity. That is why both callbacks check getActivity before
        // using it.
        LocationManager.getInstance().requestLocation(new LocationListener("NodeSignLocationListener") {
            @Override
            public void onLocationReceived(LocationInfo info) {
                TrainingCourseCallback host = (TrainingCourseCallback) getActivity();
                // If the fragment is detached or no course is loaded, the location is dropped and
                // nothing is submitted.
                if (host == null || host.getCourse() == null) {
                    return;
                }
                SignInfoEn signInfo = new SignInfoEn();
                signInfo.setSignId(item.signing_id);
                signInfo.setCourseId(String.valueOf(item.course_id));
                signInfo.setEndTime(item.training_end_time);
                signInfo.setProvince(info.getProvince());
                signInfo.setCity(info.getCity());
                signInfo.setDistrict(info.getDistrict());
                signInfo.setAddress(info.getAddress());
                // Coordinates are sent as strings, so a latitude of 31.2 becomes "31.2".
                signInfo.setLatitude(String.valueOf(info.getLatitude()));
                signInfo.setLongitude(String.valueOf(info.getLongitude()));
                // The overlay goes on before the submit. Only onSignInfo turns it off, and only
                // for a reply that matches the current class.
                host.setLoading(true);
                // plan_id is read at submit time. onSignInfo compares the echoed planId with the
                // host's current plan_id, which discards replies that belong to another class.
                String planId = host.getCourse().plan_id;
                // The reply echoes the last two arguments: they come back to onSignInfo as planId and nodeId.
                ((DataNotifier) appRuntime.getManager(3)).submitSignIn(signInfo, planId, planId, String.valueOf(item.course_id));
            }

            @Override
            public void onLocationError(int errorCode) {
                // A detached fragment has no context for a toast, so nothing is shown.
                // ERROR_PERMISSION shows the location_fail_authority text, and every other code
                // shows location_fail_wait.
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), errorCode == LocationManager.ERROR_PERMISSION ? R.string.location_fail_authority : R.string.location_fail_wait);
                }
            }
        });
    }

    /** The answer to a session sign-in, forwarded by the host. */
    public void onSignInfo(boolean success, SignCheckResultEn data, String planId, String nodeId) {
        TrainingCourseCallback host = (TrainingCourseCallback) getActivity();
        // A reply is dropped when the fragment is detached, when no course is loaded, or when
        // planId is null or differs from the current plan_id. In each of these cases the overlay
        // is left as it is.
        if (host == null || host.getCourse() == null || planId == null || !planId.equals(host.getCourse().plan_id)) {
            return;
        }
        // Any matching reply turns the overlay off before its outcome is checked.
        host.setLoading(false);
        // A failed request or a missing body shows the generic sign_fail_wait_try text.
        if (!success || data == null) {
            ToastUtil.showToast(getActivity(), R.string.sign_fail_wait_try);
            return;
        }
        switch (data.code) {
            case SignCheckResultEn.CODE_SUCCESS:
                ToastUtil.showToast(getActivity(), R.string.sign_success);
                // Only a successful sign-in is reported to the host as a change to the class.
                host.onDataChanged();
                break;
            case SignCheckResultEn.CODE_OUT_TIME:
                ToastUtil.showToast(getActivity(), R.string.not_start_sign);
                break;
            case SignCheckResultEn.CODE_OVER_TIME:
                ToastUtil.showToast(getActivity(), R.string.beyond_the_sign_time);
                break;
            case SignCheckResultEn.CODE_OUT_ADDRESS:
                // The reply's address is formatted into the_sign_address, so the toast shows where
                // the sign-in was expected.
                ToastUtil.showToast(getActivity(), getString(R.string.the_sign_address, data.address));
                break;
            case SignCheckResultEn.CODE_REPEAT:
                ToastUtil.showToast(getActivity(), R.string.tip_repeat_sign);
                break;
            case SignCheckResultEn.CODE_NOT_IN_SCOPE:
                ToastUtil.showToast(getActivity(), R.string.tip_not_in_scope);
                break;
            case SignCheckResultEn.CODE_NOT_SIGN_UP:
                ToastUtil.showToast(getActivity(), R.string.tip_no_sign_up);
                break;
            // A code not listed here shows nothing, and the overlay is already off.
            default:
                break;
        }
    }
}
