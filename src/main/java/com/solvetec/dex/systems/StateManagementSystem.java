/*
 * Handles player death on each frame: every entity with a PlayerStateComponent whose state is
 * STATE_DEAD is processed once the physics world is unlocked. Each death takes a life from the
 * single Player passed to the constructor, whichever entity died. A negative life count ends the
 * run through the finish scene. Otherwise the body is moved to a start area with its motion
 * cleared, and its state is set back to STATE_ALIVE. Teleporting waits for an unlocked world
 * because Box2D bodies must not be moved during a world step.
 */
package com.solvetec.dex.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.solvetec.dex.components.PlayerStateComponent;
import com.solvetec.dex.components.StartAreaComponent;
import com.solvetec.dex.entities.Player;
import com.solvetec.dex.managers.SceneManager;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.physics.PhysicsBodyLoader;

/**
 * Examines the state of the Player and performs state management.
 */
public class StateManagementSystem extends EntitySystem {

    private static final String TAG = StateManagementSystem.class.getName();
    private static final boolean d_update = true;

    /**
     * Mappers are built once in the constructor; the players and starts lists come from
     * addedToEngine.
     */
    private ComponentMapper<PlayerStateComponent> stateMap;
    private ComponentMapper<PhysicsBodyComponent> physicsBodyMap;
    private ImmutableArray<Entity> players, starts;
    private SceneManager sceneManager;
    private World world;
    /**
     * One shared lives counter; every dead entity in players draws from it.
     */
    private Player player;

    /**
     * Constructor with world, SceneManager and player
     * @param world
     * @param sceneManager
     * @param player
     */
    public StateManagementSystem(World world, SceneManager sceneManager, Player player) {
        this.stateMap = ComponentMapper.getFor(PlayerStateComponent.class);
        this.physicsBodyMap = ComponentMapper.getFor(PhysicsBodyComponent.class);
        this.sceneManager = sceneManager;
        this.world = world;
        this.player = player;
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);
        players = engine.getEntitiesFor(Family.all(PlayerStateComponent.class).get());
        starts = engine.getEntitiesFor(Family.all(StartAreaComponent.class).get());
        // Logs how many start areas were found; with none, a dead player is never moved or
        // revived.
        Gdx.app.log(TAG, "addedToEngine() Found " + starts.size() + " starts!");

    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        for (Entity self : players) {

            PlayerStateComponent playerState = stateMap.get(self);

            switch (playerState.state) {

                // STATE_DEAD is set by PlatformSensorSystem when the player touches a trap.
                case PlayerStateComponent.STATE_DEAD:

                    // Make sure the world isn't locked
                    if (world.isLocked())
                        continue;

                    player.decrementLife();

                    // Only a negative count ends the run, so the player still respawns at zero
                    // lives; for example, with one life left, the next death leaves 0 and
                    // respawns, and the one after leaves -1 and finishes.
                    if (player.getLivesRemaining() < 0) {
                        Gdx.app.log(TAG, "update() Out of lives!");

                        // Marks the level as failed before the finish scene reads the result.
                        sceneManager.setPassed(false);
                        showFinishScreen();
                    } else {
                        Gdx.app.log(TAG, "update() Lives Remaining:" + player.getLivesRemaining());

                        // Place the player back at the starting area
                        for (Entity entity : starts) {

                            TransformComponent startPosition = entity.getComponent(TransformComponent.class);
                            DimensionsComponent dimensionsComponent = entity.getComponent(DimensionsComponent.class);

                            Gdx.app.log(TAG, "update() Going back to X:" + startPosition.x + " Y:" + startPosition.y);

                            // Interact with the physics body
                            if (!world.isLocked()) {
                                Body body = physicsBodyMap.get(self).body;
                                // Velocity and spin are cleared so the player does not carry old
                                // momentum into the respawn.
                                body.setLinearVelocity(0f, 0f);
                                body.setAngularVelocity(0f);
                                // Targets the centre of the start area converted to physics units;
                                // for example, x = 100 and width = 40 with a scale of 0.01 gives
                                // (100 + 20) × 0.01 = 1.2, and the angle is reset to 0.
                                body.setTransform(new Vector2((startPosition.x + dimensionsComponent.width / 2) * PhysicsBodyLoader.getScale(), (startPosition.y + dimensionsComponent.height / 2) * PhysicsBodyLoader.getScale()), 0f);

                                // Reset the state of the player.
                                playerState.state = PlayerStateComponent.STATE_ALIVE;

                                break;
                            }
                        }

                    }
                // STATE_DEAD falls through to here, and continue only moves on to the next player.
                default:
                    continue;
            }
        }

    }

    /**
     * Shows the finish screen
     */
    private void showFinishScreen() {
        // Gameplay systems are cleared before the single-player finish scene is shown.
        sceneManager.clearGamePlaySystems();
        sceneManager.showScene(SceneManager.FINISH_SINGLE);
    }

}
