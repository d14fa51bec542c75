package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.entity.Module;

import java.util.List;

/**
 * The external modules offered to the tenant.
 */
public class ExternalModuleList {
    public List<Module> moduleVos;
}
