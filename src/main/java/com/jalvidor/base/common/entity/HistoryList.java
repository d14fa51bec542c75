package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.entity.CourseHistoryEn;

import java.util.ArrayList;

/**
 * The view-history entries to delete, sent as a JSON array.
 */
public class HistoryList extends ArrayList<CourseHistoryEn> {
}
