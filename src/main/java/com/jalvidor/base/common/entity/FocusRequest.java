package com.jalvidor.base.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a follow change: the departments to follow and those to stop following.
 */
public class FocusRequest {
    public List<Integer> focus_ids = new ArrayList<>();
    public List<Integer> unfocus_ids = new ArrayList<>();

    public void addFocus(int departmentId, boolean follow) {
        (follow ? focus_ids : unfocus_ids).add(departmentId);
    }
}
