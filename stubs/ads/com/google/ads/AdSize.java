// Stand-in for the ad SDK's AdSize: no ad SDK is served here, so this only carries a banner's size.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
