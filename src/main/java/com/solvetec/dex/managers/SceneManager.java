/*
 * Switches between the game's scenes. Each show method loads a scene through the SceneLoader, sets
 * the viewport and camera, builds the UI Stage where one is used and records the GameState. A
 * scene change takes two steps: showScene clears the engine and queues a scene id, and update,
 * called every frame, draws the current stage and then loads the queued scene once the engine has
 * no entities left. The selected level, the finish results and a stored progress preference
 * connect the level menu, gameplay and the finish screen, and the highest unlocked level is kept
 * across runs.
 */
package com.solvetec.dex.managers;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.solvetec.dex.constants.Constants;
import com.solvetec.dex.modified.ResourceManager;
import com.solvetec.dex.modified.SceneLoader;
import com.solvetec.dex.scenes.GamePlayScene;
import com.solvetec.dex.systems.AccelerometerSystem;
import com.solvetec.dex.systems.CameraPlayerMovementSystem;
import com.solvetec.dex.systems.ModelRenderer;
import com.solvetec.dex.systems.PlatformSensorSystem;
import com.solvetec.dex.systems.StateManagementSystem;
import com.solvetec.dex.ui.SolvetecGraphicsModifier;
import com.solvetec.dex.ui.FinishStage;
import com.solvetec.dex.ui.MainMenuStage;
import com.solvetec.dex.ui.PlayStage;
import com.uwsoft.editor.renderer.components.additional.ButtonComponent;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

public class SceneManager {
    private static final String TAG = SceneManager.class.getName();
    // Enum for different scenes that can be displayed
    public final static int MAIN_MENU = 0;                   // Set for GAME_STATE – MenuState
    public final static int LEVELS = 1;                      // Set for GAME_STATE – MenuState
    public final static int MULTIPLAYER = 2;                 // Set for GAME_STATE – MultiplayerMenuState
    public final static int SETTINGS = 3;
    public final static int GAMEPLAY = 4;                    // Set for GAME_STATE – OfflinePlayState
    public final static int FINISH_SINGLE = 5;               // Set for GAME_STATE – MenuState
    /**
     * Highest level number; isNotMaxLevel compares the selected level against it, so the stored
     * progress never goes past it.
     */
    public final static int NUM_LEVELS = 8;
    private SceneLoader sceneLoader;
    public SceneLoader getSceneLoader() { return sceneLoader; }
    /**
     * -1 means no scene is waiting to load.
     */
    private int queuedScene = -1;
    public int getSelectedLevel() {
        return selectedLevel; }
    public void setSelectedLevel(int selectedLevel) { this.selectedLevel = selectedLevel; }
    /**
     * Static, so every SceneManager and the static isNotMaxLevel share one value. A level button
     * sets it, pressedNextLevel advances it, and it is read when GAMEPLAY loads.
     */
    private static int selectedLevel = 0;
    GamePlayScene gameplay;
    private Stage visibleStage;
    /**
     * Rank and pass flag from the last level, stored by showFinishScene and read when the finish
     * scene is built later.
     */
    private int shieldRank = 0;
    public void setPassed(boolean passed) { isPassed = passed; }
    private boolean isPassed = false;

    public OrthographicCamera getCamera() {
        return cam;
    }

    private OrthographicCamera cam = new OrthographicCamera();
    private Viewport viewport;

    public enum GameState {
        MenuState,
        MultiplayerMenuState,
        OfflinePlayState,
        OnlinePlayState
    }

    public GameState getState() {
        return state;
    }

    private GameState state = GameState.MenuState;

    /**
     * Only creates the loader; no scene shows until showScene is called and update then runs.
     */
    public SceneManager(ResourceManager resourceManager, PolygonSpriteBatch batch) {
        sceneLoader = new SceneLoader(resourceManager, batch);
    }

    /**
     * This FitViewport is built without cam, so unlike the other scenes it gets its own camera.
     */
    private void showMainMenu() {
        cam.setToOrtho(false, 60, 100);
        viewport = new FitViewport(60, 100);
        sceneLoader.loadScene("MainScene", viewport);

        visibleStage = new MainMenuStage(new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), sceneLoader.getRenderer().getBatch());
        ((MainMenuStage) visibleStage).configure(sceneLoader.getRm(), this);
        ((MainMenuStage) visibleStage).showMainMenu();
        state = GameState.MenuState;
    }

    private void showLevelsMenuScene() {
        state = GameState.MenuState;
        viewport = new FitViewport(60, 100, cam);
        sceneLoader.loadScene("singleScene", viewport);

        ItemWrapper root = new ItemWrapper(sceneLoader.getRoot());
        sceneLoader.addComponentsByTagName("button", ButtonComponent.class);

        // Enable the unlocked levels.
        // This information is available in the preferences
        Preferences preferences = Gdx.app.getPreferences(Constants.PROGRESS_PREFERENCE_KEY);
        // Defaults to 1 when nothing has been saved, so level 1 is always playable.
        int highestLevelAvailable = preferences.getInteger(Constants.PROGRESS_KEY, 1);
        Gdx.app.log(TAG, "showLevelsMenuScene() Highest Level Available:" + highestLevelAvailable);

        // Only buttons for unlocked levels get a listener, so locked buttons do nothing; the scene
        // needs a child named level_i for every i up to the stored value.
        for (int i = 1; i <= highestLevelAvailable ; i++) {
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            ButtonComponent level_pick = root.getChild("level_"+finalI).getEntity().getComponent(ButtonComponent.class);
            level_pick.setTouchState(false); // disabling scaling when touchdown
            level_pick.addListener(new ButtonComponent.ButtonListener() {
                @Override
                public void touchUp() {
                }

                @Override
                public void touchDown() {
                }

                @Override
                public void clicked() {
                    // Set before queuing, so showScene_ picks this level when GAMEPLAY loads.
                    selectedLevel = finalI;
                    showScene(GAMEPLAY);
                }
            });
        }
    }

    /**
     * FillViewport fills the screen by cropping, while the menus use FitViewport; GamePlayScene
     * receives the same PlayStage that update draws.
     */
    public void showGamePlay(int level) {
        cam.setToOrtho(false, 60, 100);
        viewport = new FillViewport(60, 100, cam);
        sceneLoader.loadScene("level_" + level, viewport);

        visibleStage = new PlayStage(new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), sceneLoader.getRenderer().getBatch());
        ((PlayStage) visibleStage).configure(sceneLoader.getRm(), this, 3); // Lives set to 3
        gameplay = new GamePlayScene(this.sceneLoader, this, level, (PlayStage) visibleStage);
        state = GameState.OfflinePlayState;
    }

    public Engine getEngine() {
        return sceneLoader.getEngine();
    }

    /**
     * Polled every frame by update, so a load may wait several frames until the engine reports no
     * entities.
     */
    public void loadAnyQueuedScene() {
        // If there is a scene queued and there are no entities, load it
        if (queuedScene != -1 && getEngine().getEntities().size() == 0) {
            showScene_(queuedScene);
            queuedScene = -1;
        }
    }

    public void showScene(int sceneType) {
        // Clear all entities
        sceneLoader.getEngine().removeAllEntities();
        // Load scene once entities = 0 ( cannot load scene while engine.update() in progress )
        queuedScene = sceneType;
    }

    /**
     * Ids without a case, such as SETTINGS, are ignored.
     */
    private void showScene_(int scene) {
        switch(scene)
        {
            case MAIN_MENU:
                showMainMenu();
                break;
            case LEVELS:
                showLevelsMenuScene();
                break;
            case MULTIPLAYER:
                showMultiplayerScene();
                break;
            case GAMEPLAY:
                showGamePlay(selectedLevel);
                break;
            case FINISH_SINGLE:
                showFinishSingleScreen();
                break;
        }
    }

    private void showFinishSingleScreen() {
        state = GameState.MenuState;
        cam.setToOrtho(false, 60, 100);
        viewport = new FitViewport(60, 100, cam);
        sceneLoader.loadScene("finishSingleScene", viewport);

        visibleStage = new FinishStage(new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), sceneLoader.getRenderer().getBatch());
        ((FinishStage) visibleStage).configure(sceneLoader.getRm(), this);
        ((FinishStage) visibleStage).showFinishUI(3000, 2000, 5000, shieldRank, isPassed);

        // Enable the next level only if the user beat the last unlocked level
        if(isPassed){
            Preferences preferences = Gdx.app.getPreferences(Constants.PROGRESS_PREFERENCE_KEY);
            int highestLevelAvailable = preferences.getInteger(Constants.PROGRESS_KEY, 1);
            // Unlocks only from the highest stored level. Passing level 3 when 3 is the highest
            // saves 4, replaying level 2 changes nothing, and passing level 8 saves nothing
            // because isNotMaxLevel is false.
            if(selectedLevel == highestLevelAvailable && isNotMaxLevel()) {
                Gdx.app.log(TAG, "showFinishSingleScreen() Unlocked new level");
                preferences.putInteger(Constants.PROGRESS_KEY, selectedLevel + 1);
                // flush writes the preference to storage, so the unlock survives a restart.
                preferences.flush();
            }
        }
    }

    public void showMultiplayerScene() {
        cam.setToOrtho(false, 60, 100);
        viewport = new FitViewport(60, 100, cam);
        sceneLoader.loadScene("multiplayer_offline", viewport);
        state = GameState.MultiplayerMenuState;
    }

    /**
     * Stores the results first, because the finish screen is only built later, when update loads
     * the queued scene.
     */
    public void showFinishScene(int rank, boolean isPassed) {
        shieldRank = rank;
        this.isPassed = isPassed;
        // Gameplay systems are removed here because showScene only clears entities.
        clearGamePlaySystems();
        showScene(FINISH_SINGLE);
    }

    /**
        Removes the gameplay systems from the engine and drops the gameplay scene.
    */
    public void clearGamePlaySystems() {
        // Each lookup is null-checked, so calling this when the gameplay systems were never added,
        // or calling it twice, simply skips the missing ones.
        Engine engine = sceneLoader.getEngine();

        EntitySystem system = engine.getSystem(AccelerometerSystem.class);
        if(system != null) {
            engine.removeSystem(system);
        }

        system = engine.getSystem(PlatformSensorSystem.class);
        if(system != null) {
            engine.removeSystem(system);
        }

        system = engine.getSystem(StateManagementSystem.class);
        if(system != null) {
            engine.removeSystem(system);
        }

        system = engine.getSystem(CameraPlayerMovementSystem.class);
        if(system != null) {
            engine.removeSystem(system);
        }

        system = engine.getSystem(ModelRenderer.class);
        if(system != null) {
            engine.removeSystem(system);
        }

        // Drops the manager's reference to the GamePlayScene built in showGamePlay.
        gameplay = null;
    }

    public Stage getStage(){
        if(visibleStage != null) {
            return visibleStage;
        }
        return null;
    }

    /**
     * Advances from the current level and queues it; isNotMaxLevel tells whether a next level
     * exists.
     */
    public void pressedNextLevel() {
        selectedLevel++;
        showScene(GAMEPLAY);
    }

    /**
     * The current stage is drawn before a queued scene can replace visibleStage, and the blur
     * amount is then applied to whichever stage is visible after that.
     */
    public void update() {
        Stage stage = getStage();
        if(stage != null) {
            stage.act();
            stage.draw();
        }
        loadAnyQueuedScene();
        // Every visible stage must implement SolvetecGraphicsModifier, or this cast throws.
        if(getStage() != null){
            ((SolvetecGraphicsModifier)getStage()).setGraphicsEffectAmount(sceneLoader.getRenderer().getBlurAmount());
        }
    }

    /**
     * True for levels 1 to 7 while NUM_LEVELS is 8, and it reads the static selected level.
     */
    public static boolean isNotMaxLevel() {
        return selectedLevel < NUM_LEVELS;
    }
}
