package com.android.billingclient.api;

/** Stand-in for Google Play Billing's SkuDetails, named only as a type. */
public class SkuDetails {
}
