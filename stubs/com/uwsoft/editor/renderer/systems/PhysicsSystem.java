/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.physics.PhysicsBodyLoader;

/**
 * Steps the Box2D world in fixed 1/60 s steps, with each frame's time capped at 0.25 s, then
 * copies each dynamic body's center, unscaled, and angle into the transform's corner and rotation;
 * removing an entity destroys its body.
 */
public class PhysicsSystem extends IteratingSystem {
    private static final float STEP = 1f / 60f;
    private final World world;
    private float accumulator;

    public PhysicsSystem(World world) {
        super(Family.all(PhysicsBodyComponent.class, TransformComponent.class, DimensionsComponent.class).get());
        this.world = world;
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);
        engine.addEntityListener(Family.all(PhysicsBodyComponent.class).get(), new EntityListener() {
            @Override
            public void entityAdded(Entity entity) {
            }

            @Override
            public void entityRemoved(Entity entity) {
                PhysicsBodyComponent physics = entity.getComponent(PhysicsBodyComponent.class);
                world.destroyBody(physics.body);
                physics.body = null;
            }
        });
    }

    @Override
    public void update(float deltaTime) {
        // A long frame (a scene load) is capped so it does not run many steps at once.
        accumulator += Math.min(deltaTime, 0.25f);
        while (accumulator >= STEP) {
            world.step(STEP, 6, 2);
            accumulator -= STEP;
        }
        super.update(deltaTime);
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        Body body = entity.getComponent(PhysicsBodyComponent.class).body;
        if (body.getType() != BodyDef.BodyType.DynamicBody) return;
        TransformComponent transform = entity.getComponent(TransformComponent.class);
        DimensionsComponent dimensions = entity.getComponent(DimensionsComponent.class);
        transform.x = body.getPosition().x / PhysicsBodyLoader.getScale() - dimensions.width / 2;
        transform.y = body.getPosition().y / PhysicsBodyLoader.getScale() - dimensions.height / 2;
        transform.rotation = body.getAngle() * MathUtils.radiansToDegrees;
    }
}
