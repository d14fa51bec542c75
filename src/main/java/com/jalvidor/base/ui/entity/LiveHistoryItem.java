package com.jalvidor.base.ui.entity;

/**
 * A past live in the history list; the same fields as any other detail entry.
 */
public class LiveHistoryItem extends BaseDetailEn {
}
