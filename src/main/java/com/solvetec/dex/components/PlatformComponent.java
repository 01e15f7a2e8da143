package com.solvetec.dex.components;

import com.badlogic.ashley.core.Component;

/**
 * A simple component to handle a platform
 */
public class PlatformComponent implements Component {
	
	// >> The friction of the platform
	public float friction;
	
	/**
	 * platformType holds one of these; a new component defaults to 0, TYPE_PLATFORM.
	 */
	public static final int TYPE_PLATFORM = 0;
	public static final int TYPE_FINISH = 1;
	public static final int TYPE_START = 2;
	public static final int TYPE_TRAP = 3;
	public static final int TYPE_SHIELD = 4;
	public int trapType;
	
	public int platformType;
}
