/*
 * Holds an amplitude for an entity, with three preset surface values to choose from.
 */
package com.solvetec.dex.components;

import com.badlogic.ashley.core.Component;

public class AccelerometerComponent implements Component {
	
	public static final float TYPE_WOOD = 0.01f;
	public static final float TYPE_GRASS = 0.002f;
	public static final float TYPE_ICE = 0.1f;
	
	public float amplitude;
	
}
