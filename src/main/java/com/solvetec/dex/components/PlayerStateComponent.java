/*
 * Stores one of three integer states for the player entity, as defined by the constants.
 */
package com.solvetec.dex.components;

import com.badlogic.ashley.core.Component;

/**
 * A component for handling dex's state.
 */
public class PlayerStateComponent  implements Component {
	
	public static final int STATE_ALIVE = 0;
	public static final int STATE_DEAD = 1;
	public static final int STATE_WAITING = 2;
	
	public int state;
	
}
