package com.solvetec.dex.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * A component holding an entity's dynamic box2d body.
 */
public class DynamicBodyComponent  implements Component {
	
	// >> The box2d body that this entity will correspond with
	// Useful for moving the body from a callback
	public Body body;
	
}
