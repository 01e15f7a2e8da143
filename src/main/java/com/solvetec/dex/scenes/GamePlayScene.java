/*
 * Wires a loaded level for play by tagging scene items with components according to their editor
 * tag, attaching Player, FinishPlatform and three Shield scripts to named children of the root,
 * and registering the systems on the loader's engine. PlatformSensorSystem is the hub: it receives
 * the finish platform, each shield and the UI stage, and its contact listener becomes the physics
 * world's. All the work happens in the constructor, so the level is wired once it returns.
 */
package com.solvetec.dex.scenes;

import com.solvetec.dex.components.CameraBorderComponent;
import com.solvetec.dex.components.PlatformComponent;
import com.solvetec.dex.components.StartAreaComponent;
import com.solvetec.dex.entities.FinishPlatform;
import com.solvetec.dex.entities.Player;
import com.solvetec.dex.entities.Shield;
import com.solvetec.dex.managers.SceneManager;
import com.solvetec.dex.modified.SceneLoader;
import com.solvetec.dex.systems.AccelerometerSystem;
import com.solvetec.dex.systems.CameraPlayerMovementSystem;
import com.solvetec.dex.systems.ModelRenderer;
import com.solvetec.dex.systems.PlatformSensorSystem;
import com.solvetec.dex.systems.StateManagementSystem;
import com.solvetec.dex.ui.PlayStage;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

/**
 * Builds the gameplay of the chosen level: adds the components to the tagged entities in the
 * scene, attaches the player, finish platform and shields, and adds the systems.
 *
 */
public class GamePlayScene {

    private SceneLoader sceneLoader;
    private PlayStage UIStage;

    public GamePlayScene(final SceneLoader sceneLoader, SceneManager sceneManager, int level, PlayStage stage) {

        this.sceneLoader = sceneLoader;
        final ItemWrapper root = new ItemWrapper(sceneLoader.getRoot());
        sceneLoader.addComponentsByTagName("platform", PlatformComponent.class);
        sceneLoader.addComponentsByTagName("camera_limit", CameraBorderComponent.class);
        sceneLoader.addComponentsByTagName("start", StartAreaComponent.class);
        // Items tagged "shield" also get PlatformComponent, so any family filtering on that
        // component treats shields like platforms.
        sceneLoader.addComponentsByTagName("shield", PlatformComponent.class);
        Player player = new Player(this.sceneLoader.world, 3, root);

        root.getChild("player").addScript(player);

        FinishPlatform fp = new FinishPlatform(this.sceneLoader.getRm());
        root.getChild("end").addScript(fp);

        this.sceneLoader.getEngine().addSystem(new StateManagementSystem(this.sceneLoader.world, sceneManager, player));

        this.sceneLoader.getEngine().addSystem(new AccelerometerSystem());

        PlatformSensorSystem pss = new PlatformSensorSystem(sceneManager);
        pss.setFinishPlatform(fp);
        this.sceneLoader.getEngine().addSystem(pss);

        // A Box2D world holds a single contact listener, so this replaces any earlier one and
        // routes every contact in the level through the sensor system.
        this.sceneLoader.world.setContactListener(pss.getContactListener());

        // The camera follows the player from level 3 on
        if (level > 2) {

            this.sceneLoader.getEngine().addSystem(new CameraPlayerMovementSystem(sceneManager.getCamera(), this.sceneLoader.world));
        }

        // ModelRenderer gets the same camera as the 2D scene, because it places its own 3D camera
        // relative to this one every frame.
        this.sceneLoader.getEngine().addSystem(new ModelRenderer(sceneManager.getCamera(), player));

        Shield shield1 = new Shield(root, 1);
        root.getChild("shield_1").addScript(shield1);
        // Each shield is both attached as a script and registered with pss, so the sensor system
        // holds a reference to every shield.
        pss.addItem(shield1);

        Shield shield2 = new Shield(root, 2);
        root.getChild("shield_2").addScript(shield2);
        pss.addItem(shield2);

        Shield shield3 = new Shield(root, 3);
        root.getChild("shield_3").addScript(shield3);
        pss.addItem(shield3);
        // The same PlayStage goes to the player and to the sensor system, so both work with one
        // shared UI stage.
        player.setStage(stage);
        pss.setUIStage(stage);

    }
}
