package com.jalvidor.base.ui.home.entity;

/**
 * The member-club screens' name for an AdvertisementEn (the same advertisement/get payload,
 * fetched by type).
 */
public class EliteAd extends AdvertisementEn {
}
