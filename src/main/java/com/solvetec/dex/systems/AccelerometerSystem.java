/*
 * Each frame, applies a force to the centre of every entity that has both an
 * AccelerometerComponent and a physics body. On Android and iOS the force comes from device tilt
 * scaled by the component's amplitude, while on other platforms the arrow keys push with a fixed
 * force. Both paths clamp each axis to CLAMP_VALUE.
 */
package com.solvetec.dex.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.solvetec.dex.components.AccelerometerComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;

// when a physics body has the accelerometer, respond to accelerometer input by moving the physics body around
public class AccelerometerSystem extends IteratingSystem {
    private static final String TAG = AccelerometerSystem.class.getName();
    private ComponentMapper<PhysicsBodyComponent> physicsBodies;
    private ComponentMapper<AccelerometerComponent> accelerometerMapper;

    /**
     * Limit on each force axis; for example, a tilt X of 2.0 with amplitude 0.05 gives -0.1, which
     * is clamped to -0.048.
     */
    private static final float CLAMP_VALUE = 0.048f;

    public AccelerometerSystem() {
        super(Family.all(AccelerometerComponent.class, PhysicsBodyComponent.class).get());
        physicsBodies = ComponentMapper.getFor(PhysicsBodyComponent.class);
        accelerometerMapper = ComponentMapper.getFor(AccelerometerComponent.class);
    }

    protected void processEntity(Entity entity, float deltaTime) {

            PhysicsBodyComponent playerBodyComponent = physicsBodies.get(entity);
            AccelerometerComponent accelerometerComponent = accelerometerMapper.get(entity);

            // An entity can carry the components before its body exists, and such an entity is
            // skipped for this frame.
            if (playerBodyComponent.body != null) {

                if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {

                    // Both tilt axes are negated before scaling, and the final true wakes a
                    // sleeping body, so a resting player still reacts to the force.
                    playerBodyComponent.body.applyForceToCenter(MathUtils.clamp((-Gdx.input.getAccelerometerX() * accelerometerComponent.amplitude), -CLAMP_VALUE, CLAMP_VALUE),
                            MathUtils.clamp((-Gdx.input.getAccelerometerY() * accelerometerComponent.amplitude), -CLAMP_VALUE, CLAMP_VALUE), true);

                } else {

                    // arrow keys on platforms without an accelerometer
                    if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {

                        // Keys are checked independently, so held keys add up: LEFT with UP
                        // applies (-0.01, 0.01), and LEFT with RIGHT cancel out. The fixed 0.01
                        // lies inside the clamp, so clamping leaves it unchanged, and each held
                        // key logs once per frame.
                        Gdx.app.log(TAG, "processEntity() left");

                        playerBodyComponent.body.applyForceToCenter(MathUtils.clamp((-0.01f), -CLAMP_VALUE, CLAMP_VALUE), MathUtils.clamp((0f), -CLAMP_VALUE, CLAMP_VALUE), true);
                    }

                    if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {

                        Gdx.app.log(TAG, "processEntity() right  ");
                        playerBodyComponent.body.applyForceToCenter(MathUtils.clamp((0.01f), -CLAMP_VALUE, CLAMP_VALUE), MathUtils.clamp((0f), -CLAMP_VALUE, CLAMP_VALUE), true);
                    }

                    if (Gdx.input.isKeyPressed(Input.Keys.UP)) {

                        Gdx.app.log(TAG, "processEntity() up   ");
                        playerBodyComponent.body.applyForceToCenter(MathUtils.clamp((0f), -CLAMP_VALUE, CLAMP_VALUE), MathUtils.clamp((0.01f), -CLAMP_VALUE, CLAMP_VALUE), true);
                    }

                    if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {

                        Gdx.app.log(TAG, "processEntity() down  ");
                        playerBodyComponent.body.applyForceToCenter(MathUtils.clamp((0f), -CLAMP_VALUE, CLAMP_VALUE), MathUtils.clamp((-0.01f), -CLAMP_VALUE, CLAMP_VALUE), true);
                    }

                }

            }
    }

}
