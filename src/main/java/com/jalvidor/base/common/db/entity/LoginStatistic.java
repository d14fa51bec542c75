package com.jalvidor.base.common.db.entity;

/**
 * One stored login record, uploaded in batches to the statistics endpoint.
 */
public class LoginStatistic {
}
