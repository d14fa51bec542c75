package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.entity.ExternalApp;

import java.util.List;

/**
 * The external apps offered to the tenant.
 */
public class ExternalAppList {
    public List<ExternalApp> apps;
}
