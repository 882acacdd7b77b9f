/*
 * Stand-in for the Facebook Audience Network SDK: the error that InterstitialAd reports, since
 * this stand-in never has an ad.
 */
package com.facebook.ads;

public class AdError {
}
