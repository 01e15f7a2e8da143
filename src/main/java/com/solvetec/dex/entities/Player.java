/*
 * Script for the player entity. init attaches accelerometer, alive-state and 3D model components
 * and starts a HeadLight on the scene child named playerLight. The first act call then replaces
 * the body loaded with the scene with a circular one sized from the entity's width. Lives are
 * counted here and pushed to the PlayStage whenever one has been set through setStage. The
 * constructor's world must be the one that owns the loaded body, because act destroys that body in
 * it.
 */
package com.solvetec.dex.entities;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solvetec.dex.assets.Assets;
import com.solvetec.dex.components.AccelerometerComponent;
import com.solvetec.dex.components.ModelComponent;
import com.solvetec.dex.components.PlayerStateComponent;
import com.solvetec.dex.ui.PlayStage;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.physics.PhysicsBodyLoader;
import com.uwsoft.editor.renderer.scripts.IScript;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

public class Player implements IScript {
    private static final String TAG = Player.class.getName();
    private static final boolean d_init = true;
    private Entity player;
    private TransformComponent transformComponent;
    private DimensionsComponent dimensionsComponent;
    private PhysicsBodyComponent physicsBodyComponent;
    private ModelComponent modelComponent;
    private HeadLight light;
    private ItemWrapper root;
    private PlayStage stage;
    /**
     * The 3 here is always replaced by the constructor's lives argument.
     */
    private int livesRemaining = 3;
    private int shieldsAttained = 0;
    private World world;
    /**
     * Set once the replacement body is built, so the rebuild in act runs at most once.
     */
    private boolean initialized = false;

    public int getLivesRemaining(){return livesRemaining;}

    /**
     * Has no lower bound, so the count can go below zero; the stage display is updated only when a
     * stage has been set.
     */
    public void decrementLife(){
        livesRemaining --;
        if(stage != null){
            stage.setLives(livesRemaining);
        }
    }

    public void setStage(PlayStage stage) {
        this.stage = stage;
    }

    public Player(World world, int lives, ItemWrapper root){
        this.livesRemaining = lives;
        this.world = world;
        this.root = root;
    }

    /**
     * Keeps the physics component itself, not its body, so the HeadLight created below keeps
     * following it after act swaps the body.
     */
    @Override
    public void init(Entity entity) {
        player = entity;
        transformComponent = ComponentRetriever.get(entity, TransformComponent.class);
        dimensionsComponent = ComponentRetriever.get(player, DimensionsComponent.class);
        physicsBodyComponent = ComponentRetriever.get(player, PhysicsBodyComponent.class);

        AccelerometerComponent accelerometerComponent = new AccelerometerComponent();
        player.add(accelerometerComponent);

        PlayerStateComponent playerStateComponent = new PlayerStateComponent();
        playerStateComponent.state = PlayerStateComponent.STATE_ALIVE;
        player.add(playerStateComponent);

        modelComponent = new ModelComponent();
        modelComponent.model = new ModelInstance(Assets.player);

        player.add(modelComponent);

        light = new HeadLight(physicsBodyComponent);
        root.getChild("playerLight").addScript(light);

    }

    @Override
    public void act(float delta) {
        // Runs on the first act call after init. The old body is destroyed before the new one is
        // stored in the same component, so nothing else should still hold the old Body reference.
        if(initialized == false && physicsBodyComponent != null) {
            // Destroy old body
            world.destroyBody(physicsBodyComponent.body);
            // Create a new body description
            BodyDef bodyDef = new BodyDef();
            // Box2D places a body by its centre, which is taken as x plus half the width (and y
            // plus half the height) before scaling; for example, x 10 and width 4 at scale 0.1
            // give 1.2.
            bodyDef.position.set(
                    (transformComponent.x + (dimensionsComponent.width / 2)) * PhysicsBodyLoader.getScale(),
                    (transformComponent.y + (dimensionsComponent.height / 2)) * PhysicsBodyLoader.getScale());
            bodyDef.angle = transformComponent.rotation * MathUtils.degreesToRadians;
            bodyDef.awake = physicsBodyComponent.awake;
            bodyDef.allowSleep = physicsBodyComponent.allowSleep;
            bodyDef.bullet = physicsBodyComponent.bullet;

            // Maps the editor's body type code: 0 is static, 1 is kinematic and any other value is
            // dynamic.
            if (physicsBodyComponent.bodyType == 0) {
                bodyDef.type = BodyDef.BodyType.StaticBody;
            } else if (physicsBodyComponent.bodyType == 1) {
                bodyDef.type = BodyDef.BodyType.KinematicBody;
            } else {
                bodyDef.type = BodyDef.BodyType.DynamicBody;
            }

            physicsBodyComponent.body = world.createBody(bodyDef);

            // Create a body fixture
            CircleShape circle = new CircleShape();
            // The radius is half the unscaled width times the horizontal scale, converted to
            // physics units; for example, width 4, scaleX 2 and scale 0.1 give 0.4.
            circle.setRadius((dimensionsComponent.width / 2) * transformComponent.scaleX * PhysicsBodyLoader.getScale());
            // Defining fixture
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = circle;
            fixtureDef.density = 0.1f;
            fixtureDef.friction = 0.4f;
            fixtureDef.restitution = 0.6f;

            physicsBodyComponent.body.createFixture(fixtureDef);

            // createFixture copies the shape, so the native CircleShape can be released right
            // away.
            circle.dispose();

            initialized  = true;
        }
    }

    @Override
    public void dispose() {
    }

    private void consume(Engine engine) {
        engine.removeEntity(player);
    }

    /**
     * Returns the transform position, not the Box2D body position.
     */
    public float getX() {
        return transformComponent.x;
    }

    public float getY() {
        return transformComponent.y;
    }
}
