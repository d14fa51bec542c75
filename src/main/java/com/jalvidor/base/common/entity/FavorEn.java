package com.jalvidor.base.common.entity;

/**
 * One course the user has marked as a favourite.
 */
public class FavorEn {
}
