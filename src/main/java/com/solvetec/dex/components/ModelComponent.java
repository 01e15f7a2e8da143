package com.solvetec.dex.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

/**
 * The instance uses a loaded Model's meshes, so that Model must outlive it.
 */
public class ModelComponent implements Component {
	public ModelInstance model;
	/**
	 * The wrapped position ModelRenderer last turned this model to.
	 */
	public float lastX, lastY;
}
