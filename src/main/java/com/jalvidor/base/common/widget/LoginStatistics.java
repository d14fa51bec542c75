package com.jalvidor.base.common.widget;

import com.jalvidor.base.common.db.entity.LoginStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of login records waiting to be uploaded; a failed upload hands it back to observers.
 */
public class LoginStatistics {

    public final List<LoginStatistic> records = new ArrayList<>();
}
