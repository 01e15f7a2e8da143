/*
 * Builds the in-game heads-up display on a scene2d stage: pause and restart buttons, a lives
 * counter and three shield icons on one row near the top, plus a pause menu with Continue, Shop
 * and Quit buttons. configure creates the display and attaches the pause and restart listeners.
 * Pausing builds the menu and strips those listeners, and Continue removes the menu and
 * re-attaches them. Quit removes the menu and the display, clears the game systems and returns to
 * the main menu. Shields fill left to right, one per fillNextShield call, tracked by a counter.
 */
package com.solvetec.dex.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.solvetec.dex.managers.SceneManager;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

public class PlayStage extends Stage implements SolvetecGraphicsModifier {

    private static final String TAG = PlayStage.class.getName();

    private SceneManager manager;

    private CompositeActor pauseCompositeActor;
    private CompositeActor restartCompositeActor;
    private CompositeActor livesCompositeActor;
    /**
     * Three shield slots, left to right; fillNextShield swaps each for a filled version in that
     * order.
     */
    private CompositeActor shieldActor1;
    private CompositeActor shieldActor2;
    private CompositeActor shieldActor3;

    /**
     * Pause menu buttons; non-null only between showInGameMenu and hideInGameMenu.
     */
    private CompositeActor continueActor;
    private CompositeActor mainMenuActor;
    private CompositeActor shopActor;

    private Label livesLabel;
    private Label continueLabel;
    private Label shopLabel;
    private Label menuLabel;

    private IResourceRetriever ir;
    /**
     * Y of the display row, taken from the pause button in configure and reused for every shield
     * and the lives counter.
     */
    private float topAlignment = 0;
    /**
     * How many shields fillNextShield has filled; picks the slot the next call replaces.
     */
    private int shieldsAttained = 0;

    public PlayStage(Viewport viewport, Batch batch) {
        super(viewport, batch);

    }

    /**
     * Set up the stage. This includes connecting listeners for things
     * like the pause button.
     *
     * @param ir
     * @param sceneManager
     */
    public void configure(final IResourceRetriever ir, SceneManager sceneManager, final int livesRemaining) {

        // Must run before any other method here, since they read manager, ir and the actors built
        // below.
        manager = sceneManager;
        this.ir = ir;

        // Set input processor
        Gdx.input.setInputProcessor(this);

        // Retrieve prefabs
        ProjectInfoVO projectInfoVO = ir.getProjectVO();
        CompositeItemVO restartButton = projectInfoVO.libraryItems.get("UIButtonRestart");
        CompositeItemVO pauseButton = projectInfoVO.libraryItems.get("UIButtonPause");
        CompositeItemVO shield = projectInfoVO.libraryItems.get("UIShield");
        CompositeItemVO lives = projectInfoVO.libraryItems.get("UILives");

        // Create actors
        restartCompositeActor = new CompositeActor(restartButton, ir);
        pauseCompositeActor = new CompositeActor(pauseButton, ir);
        livesCompositeActor = new CompositeActor(lives, ir);

        shieldActor1 = new CompositeActor(shield, ir);
        shieldActor2 = new CompositeActor(shield, ir);
        shieldActor3 = new CompositeActor(shield, ir);

        // Stage UI
        addActor(livesCompositeActor);
        addActor(restartCompositeActor);
        addActor(pauseCompositeActor);

        addActor(shieldActor1);
        addActor(shieldActor2);
        addActor(shieldActor3);

        // Align actors
        pauseCompositeActor.setX(pauseCompositeActor.getX() + 22);
        // Two button heights below the top edge.
        pauseCompositeActor.setY(this.getHeight() - pauseCompositeActor.getHeight() * 2);
        // Later rows copy this y instead of recomputing it. Example: a 720 high stage and a 60
        // high pause button give 720 - 120 = 600.
        topAlignment = pauseCompositeActor.getY();

        // Restart sits directly right of pause, with no gap.
        restartCompositeActor.setX(pauseCompositeActor.getX() + pauseCompositeActor.getWidth());
        restartCompositeActor.setY(topAlignment);

        // Shields are one width apart around the centre line, shifted left by a quarter width.
        // Example: a 1280 wide stage and a 64 wide shield give x = 560, 624 and 688.
        shieldActor1.setX(this.getWidth() / 2f - shieldActor1.getWidth() - (shieldActor1.getWidth() / 4));
        shieldActor1.setY(topAlignment);

        shieldActor2.setX(this.getWidth() / 2f - (shieldActor2.getWidth() / 4));
        shieldActor2.setY(topAlignment);

        shieldActor3.setX(this.getWidth() / 2f + shieldActor3.getWidth() - (shieldActor1.getWidth() / 4));
        shieldActor3.setY(topAlignment);

        // Flush with the right edge: stage width minus the counter's width.
        livesCompositeActor.setX(this.getWidth() - livesCompositeActor.getWidth());
        livesCompositeActor.setY(topAlignment);

        // Get references
        livesLabel = StageUtils.getLabelActor(livesCompositeActor);

        // Set listeners
        setGameListeners();
    }

    /**
     * Needs livesLabel, so it works after configure and before Quit destroys the display.
     */
    public void setLives(int livesRemaining) {
        livesLabel.setText(String.valueOf(livesRemaining));
    }

    /**
     * Uses the counter to pick the empty shield to replace: removes it, builds a UIShieldFilled
     * actor in its field and places it with the same formula configure used. Once three are
     * filled, later calls match no case and only raise the counter.
     */
    public void fillNextShield() {

        ProjectInfoVO projectInfoVO = ir.getProjectVO();
        CompositeItemVO shield = projectInfoVO.libraryItems.get("UIShieldFilled");

        switch (shieldsAttained) {

            case 0:

                // Remove old one
                shieldActor1.remove();

                // Recreate it with the filled shield
                shieldActor1 = new CompositeActor(shield, ir);
                addActor(shieldActor1);
                shieldActor1.setX(this.getWidth() / 2f - (shieldActor1.getWidth() / 4) - shieldActor1.getWidth());
                shieldActor1.setY(topAlignment);

                break;
            case 1:

                // Remove old one
                shieldActor2.remove();

                // Recreate it with the filled shield
                shieldActor2 = new CompositeActor(shield, ir);
                addActor(shieldActor2);

                shieldActor2.setX(this.getWidth() / 2f - (shieldActor2.getWidth() / 4));
                shieldActor2.setY(topAlignment);

                break;
            case 2:

                // Remove old one
                shieldActor3.remove();

                // Recreate it with the filled shield
                shieldActor3 = new CompositeActor(shield, ir);
                addActor(shieldActor3);

                shieldActor3.setX(this.getWidth() / 2f + shieldActor3.getWidth() - (shieldActor3.getWidth() / 4));
                shieldActor3.setY(topAlignment);
                break;
        }

        shieldsAttained++;
    }

    /**
     * Builds the three pause menu buttons from the shared orange_button item, writing each
     * button's text into it just before constructing that actor.
     */
    public void showInGameMenu() {

        ProjectInfoVO projectInfoVO = ir.getProjectVO();
        CompositeItemVO orangeButtonComposite = projectInfoVO.libraryItems.get("orange_button");
        LabelVO buttonTextVo = orangeButtonComposite.composite.sLabels.get(0);
        buttonTextVo.text = "Continue";

        continueActor = new CompositeActor(orangeButtonComposite, ir);

        continueLabel = StageUtils.getLabelActor(continueActor);

        addActor(continueActor);
        continueActor.setX(this.getWidth() / 2f - continueActor.getWidth() / 2);
        // Buttons stack with 50 gaps around the middle; with a 720 high stage and 80 high buttons,
        // Continue is at y = 360 + 80 + 50 = 490, Shop at 360 and Quit at 360 - 80 - 50 = 230.
        continueActor.setY(this.getHeight() / 2f + continueActor.getHeight() + 50);

        // Removing the menu and re-attaching the pause and restart listeners returns the display
        // to its playing state.
        continueActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideInGameMenu();
                setGameListeners();
            }
        });

        buttonTextVo = orangeButtonComposite.composite.sLabels.get(0);
        buttonTextVo.text = "Shop";

        shopActor = new CompositeActor(orangeButtonComposite, ir);

        shopLabel = StageUtils.getLabelActor(shopActor);

        addActor(shopActor);
        shopActor.setX(this.getWidth() / 2f - shopActor.getWidth() / 2);
        shopActor.setY(this.getHeight() / 2f);

        shopActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.log(TAG, "clicked() Go to shop!");
            }
        });

        buttonTextVo = orangeButtonComposite.composite.sLabels.get(0);
        buttonTextVo.text = "Quit";

        mainMenuActor = new CompositeActor(orangeButtonComposite, ir);

        menuLabel = StageUtils.getLabelActor(mainMenuActor);

        addActor(mainMenuActor);
        mainMenuActor.setX(this.getWidth() / 2f - mainMenuActor.getWidth() / 2);
        mainMenuActor.setY(this.getHeight() / 2f - mainMenuActor.getHeight() - 50);

        // The menu and display are removed while their fields still hold actors, then the game
        // systems are cleared and the main menu scene shown.
        mainMenuActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideInGameMenu();
                destroyGamePlayUI();
                manager.clearGamePlaySystems();
                manager.showScene(SceneManager.MAIN_MENU);
            }
        });

        // Removing all listeners from pause and restart stops them from opening a second menu or
        // restarting while this one is up; Continue adds them back.
        restartCompositeActor.clearListeners();
        pauseCompositeActor.clearListeners();
    }

    /**
     * Adds the same listener instances each time, so they can be re-attached after clearListeners.
     */
    private void setGameListeners() {
        restartCompositeActor.addListener(restartListener);
        pauseCompositeActor.addListener(pauseListener);
    }

    /**
     * No null checks, so this works only while the menu built by showInGameMenu is on the stage.
     */
    public void hideInGameMenu() {

        continueActor.remove();
        continueActor = null;
        continueLabel = null;

        shopActor.remove();
        shopActor = null;
        shopLabel = null;

        mainMenuActor.remove();
        mainMenuActor = null;
        menuLabel = null;
    }

    /**
     * Field initializers run during construction, so both listeners exist before configure calls
     * setGameListeners.
     */
    private ClickListener restartListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Restart only asks the scene manager for the gameplay scene.
            manager.showScene(SceneManager.GAMEPLAY);
        }
    };

    private ClickListener pauseListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            showInGameMenu();
        }
    };


    /**
     * Removes every display actor and nulls its field; after this, setLives and fillNextShield
     * need configure to run again.
     */
    private void destroyGamePlayUI() {

        pauseCompositeActor.remove();
        pauseCompositeActor = null;

        restartCompositeActor.remove();
        restartCompositeActor = null;

        livesCompositeActor.remove();
        livesCompositeActor = null;
        livesLabel = null;

        shieldActor1.remove();
        shieldActor1 = null;
        shieldActor2.remove();
        shieldActor2 = null;
        shieldActor3.remove();
        shieldActor3 = null;
    }

    /**
     * Pause menu labels are null while the menu is hidden and are passed as they are.
     */
    @Override
    public void setGraphicsEffectAmount(float effectAmount) {

        StageUtils.updateLabelAlpha(effectAmount, livesLabel);
        StageUtils.updateLabelAlpha(effectAmount, continueLabel);
        StageUtils.updateLabelAlpha(effectAmount, menuLabel);
        StageUtils.updateLabelAlpha(effectAmount, shopLabel);
    }
}
