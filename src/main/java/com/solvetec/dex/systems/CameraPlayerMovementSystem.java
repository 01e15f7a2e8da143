/*
 * Keeps the orthographic camera on the player by placing it, on every update, at the player's
 * transform plus 20 on both axes. The followed entities are those with a physics body and an
 * AccelerometerComponent but no PlatformComponent, and the borders are every CameraBorderComponent
 * entity. Both are live engine views taken in addedToEngine, so update needs the system to have
 * been added first. Two Box2D ray-cast callbacks can snap the camera to a border body, offset from
 * it by halfWidth or halfHeight.
 */
package com.solvetec.dex.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.solvetec.dex.components.AccelerometerComponent;
import com.solvetec.dex.components.CameraBorderComponent;
import com.solvetec.dex.components.PlatformComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.physics.PhysicsBodyLoader;

/**
 * Used when chasing around a player
 *
 */
public class CameraPlayerMovementSystem extends EntitySystem {
    private static final String TAG = CameraPlayerMovementSystem.class.getName();
    /**
     * d_CameraPlayerMovementSystem gates the logging in the constructor and in addedToEngine.
     */
    private static final boolean d_CameraPlayerMovementSystem = true;
    private static final boolean d_update = true;

    private OrthographicCamera cam;
    private ComponentMapper<TransformComponent> transformMapper;
    private ComponentMapper<CameraBorderComponent> borderMapper;
    private ComponentMapper<PhysicsBodyComponent> physicsBodyMapper;

    private ImmutableArray<Entity> selfs;
    private ImmutableArray<Entity> borders;

    private static float speedY = 0f;
    private static float speedX = 0f;

    private static float rayGapX = 0f;
    private static float raySizeX = 0f;
    private static float halfHeight = 0f;
    private final Vector2 rayFrom = new Vector2(); // temp vector: ray start coordinates
    private final Vector2 rayTo = new Vector2(); // temp vector: ray end coordinates
    private World world;
    private static float halfWidth;

    private static float rayGapY = 0f;
    private static float raySizeY = 0f;

    private static int sample_sign_x = 0;
    private static int sample_sign_x_old = 0;
    private static int sign_x_count = 0;
    private final static int MIN_COUNT_BEFORE_SWAP = 5;

    /**
     * This field is static, so every instance shares it, and it keeps the side from the last
     * horizontal hit until the next hit overwrites it.
     */
    private static int sign_x = 0;

    public CameraPlayerMovementSystem(OrthographicCamera cam, World world) {
        this.cam = cam;
        this.world = world;
        if (d_CameraPlayerMovementSystem) Gdx.app.log(TAG, "CameraPlayerMovementSystem() X:" + cam.position.x);
        if (d_CameraPlayerMovementSystem) Gdx.app.log(TAG, "CameraPlayerMovementSystem() Y:" + cam.position.y);

        transformMapper = ComponentMapper.getFor(TransformComponent.class);
        borderMapper = ComponentMapper.getFor(CameraBorderComponent.class);
        physicsBodyMapper = ComponentMapper.getFor(PhysicsBodyComponent.class);

    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);

        selfs = engine.getEntitiesFor(Family.all(PhysicsBodyComponent.class, AccelerometerComponent.class).exclude(PlatformComponent.class).get());

        borders = engine.getEntitiesFor(Family.all(CameraBorderComponent.class).get());
        if (d_CameraPlayerMovementSystem) Gdx.app.log(TAG, "addedToEngine() Borders:" + borders.size());
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        // find player
        for (Entity self : selfs) {

            TransformComponent playerTransformComponent = transformMapper.get(self);
            PhysicsBodyComponent playerBodyComponent = physicsBodyMapper.get(self);

            // When more than one entity matches, each one overwrites the position and the last in
            // the family wins. z is kept, so the camera depth stays the same. For example, a
            // player at (100, 40) puts the camera at (120, 60).
            cam.position.set(playerTransformComponent.x + 20, playerTransformComponent.y + 20, cam.position.z);

        }

    }

    private RayCastCallback horizontalCastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {

            // The surface normal at the hit picks the side: a normal with negative x puts the
            // camera halfWidth to the left of the border, and any other normal puts it halfWidth
            // to the right.
            if (normal.x < 0) sign_x = -1;
            else sign_x = 1;

            for (Entity border : borders) {

                // get border physic body
                PhysicsBodyComponent borderPbc = physicsBodyMapper.get(border);

                // Only fixtures whose body belongs to a CameraBorderComponent entity move the
                // camera. The body position is divided by PhysicsBodyLoader.getScale() to bring it
                // into the camera's units.
                if (borderPbc.body == fixture.getBody()) {

                    Body borderBody = borderPbc.body;
                    cam.position.set(borderBody.getPosition().x / PhysicsBodyLoader.getScale() + sign_x * halfWidth, cam.position.y, cam.position.z);
                    // Returning 0 ends the ray cast at the first border hit, so one cast moves the
                    // camera at most once.
                    return 0f;
                }
            }

            // -1 ignores this fixture and continues the ray cast
            return -1f;

        }
    };

    private RayCastCallback verticalCastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {

            for (Entity border : borders) {

                // get border physic body
                PhysicsBodyComponent borderPbc = physicsBodyMapper.get(border);

                if (borderPbc.body == fixture.getBody()) {

                    Body borderBody = borderPbc.body;
                    // Follows the horizontal rule on y: a normal with negative y places the camera
                    // halfHeight below the border, and any other normal places it halfHeight
                    // above. Only y changes.
                    cam.position.set(cam.position.x, borderBody.getPosition().y / PhysicsBodyLoader.getScale() + (normal.y < 0 ? -1 : 1) * halfHeight, cam.position.z);
                    return 0f;
                }
            }

            // -1 ignores this fixture and continues the ray cast
            return -1f;

        }
    };

}
