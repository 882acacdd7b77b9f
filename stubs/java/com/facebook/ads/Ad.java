/*
 * Stand-in for the Facebook Audience Network SDK: an ad service is not rebuilt here. This
 * stand-in never has an ad.
 */
package com.facebook.ads;

public interface Ad {
}
