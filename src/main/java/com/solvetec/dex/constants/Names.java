/*
 * Returns fixed texture region names for bronze, silver and gold platforms, one string per method.
 */
package com.solvetec.dex.constants;

public class Names {
	
	public static String getBronzePlatformTextureRegionName() {
		return "circlebronze";
	}
	
	public static String getSilverPlatformTextureRegionName() {
		return "circlesilver";
	}
	
	public static String getGoldPlatformTextureRegionName() {
		return "circlegold";
	}
}
