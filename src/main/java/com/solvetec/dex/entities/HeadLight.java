/*
 * Script that keeps a light entity's transform on another entity's physics body by copying the
 * body position every frame, and removes the light entity from the engine when its owner is
 * consumed.
 */
package com.solvetec.dex.entities;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.light.LightObjectComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.physics.PhysicsBodyLoader;
import com.uwsoft.editor.renderer.scripts.IScript;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;

/**
    Manages the light chasing an entity
*/

public class HeadLight implements IScript {
    private static final String TAG = HeadLight.class.getName();
    private static final boolean d_consume = false;
    private Entity light;
    private LightObjectComponent lightObjectComponent;
    private TransformComponent transformComponent;
    /**
     * Kept as the component rather than its Body, so act follows a body that is later replaced
     * inside the component.
     */
    private PhysicsBodyComponent parentBody;

    public HeadLight(PhysicsBodyComponent parentBody) {
        this.parentBody = parentBody;
    }

    @Override
    public void init(Entity entity) {
        light = entity;
        lightObjectComponent = ComponentRetriever.get(light, LightObjectComponent.class);
        transformComponent = ComponentRetriever.get(light, TransformComponent.class);
    }

    @Override
    public void act(float delta) {
        // Box2D positions are in physics units, and dividing by the loader scale converts them
        // back to scene units; for example, 1.2 at scale 0.1 gives 12.
        transformComponent.x = parentBody.body.getPosition().x / PhysicsBodyLoader.getScale();
        transformComponent.y = parentBody.body.getPosition().y / PhysicsBodyLoader.getScale();
    }

    @Override
    public void dispose() {
        light = null;
        transformComponent = null;
        lightObjectComponent = null;

    }

    /**
     * Needs init to have run first, since light is only set there and dispose clears it.
     */
    public void consume(Engine engine) {
        engine.removeEntity(light);
    }
}
