package com.google.ads;

/**
 * Stand-in for legacy AdMob banner sizes.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
