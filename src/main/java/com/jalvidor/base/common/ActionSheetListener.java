package com.jalvidor.base.common;

/**
 * What happens in an ActionSheet: a tap on one of its other buttons (by index), and its closing
 * (isCancel when it closed without such a tap).
 */
public interface ActionSheetListener {

    void onDismiss(ActionSheet actionSheet, boolean isCancel);

    void onOtherButtonClick(ActionSheet actionSheet, int index);
}
