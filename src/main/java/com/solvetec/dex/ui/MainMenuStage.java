/*
 * Builds and swaps the menu screens on a scene2d stage. The screens are a main menu with four
 * buttons, a level select header, and offline and online multiplayer screens, each made of
 * composite actors created from the editor project's library items. A single state field records
 * which screen is up. Every show method first calls hideOldUI, which uses that state to remove the
 * previous screen's actors before building new ones. Button and label text is written into the
 * shared library item just before each actor is built, so the order of those writes and
 * constructor calls decides each button's text. configure must run before any show method, since
 * they all read the resource retriever it stores.
 */
package com.solvetec.dex.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.solvetec.dex.managers.SceneManager;
import com.solvetec.dex.network.NetworkManager;
import com.solvetec.dex.services.Services;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

public class MainMenuStage extends Stage implements SolvetecGraphicsModifier {

    private static final String TAG = MainMenuStage.class.getName();

    // Link to game core
    private SceneManager manager;
    /**
     * Source of the project description whose library items are turned into actors; set by
     * configure and read by every show method.
     */
    private IResourceRetriever ir;

    // Composite actors for this scenes manipulation
    private CompositeActor singlePlayerCompositeActor;
    private CompositeActor multiplayerCompositeActor;
    private CompositeActor shopCompositeActor;
    private CompositeActor settingsCompositeActor;

    /**
     * Label actors inside the two main menu buttons, kept so setGraphicsEffectAmount can change
     * their alpha and nulled with their buttons. singleLabel also holds the Join A Party button's
     * label on the offline screen.
     */
    private Label singleLabel;
    private Label multiLabel;

    /**
     * Back button and title shared by the level select and both multiplayer screens; whichever
     * screen is up owns them, and the matching hide method removes them.
     */
    private CompositeActor backButtonCompositeActor;
    private CompositeActor titleCompositeActor;
    private Label labelActor;

    /**
     * One value per screen; hideOldUI maps each to the hide method for that screen's actors.
     */
    private enum MenuState {
        Main,
        SingleLevelSelect,
        MultiplayerOffline,
        MultiplayerOnline,
        MultiplayerGameOptions
    }

    /**
     * Screen currently on the stage; null until the first show call, so the first hideOldUI
     * removes nothing.
     */
    private MenuState state = null;

    public MainMenuStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }

    /**
     * Set up the stage and make it the input processor.
     *
     * @param ir
     * @param sceneManager
     */
    public void configure(final IResourceRetriever ir, SceneManager sceneManager) {

        // The retriever must be stored before showMainMenu or any other show method runs, since
        // they read it directly; making this stage the input processor lets its click listeners
        // receive touches.
        this.ir = ir;
        manager = sceneManager;

        // Set input listener
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Initialize the main menu scene
     */
    public void showMainMenu() {

        // Removes whichever screen the state names; on the first call state is null and nothing is
        // removed.
        hideOldUI();

        ProjectInfoVO projectInfoVO = ir.getProjectVO();

        // The same library item backs both large buttons; its first label's text is changed in
        // place before each actor is built from it, so each button shows the text set just before
        // its constructor call.
        CompositeItemVO orangeButtonComposite = projectInfoVO.libraryItems.get("orange_button_long");
        LabelVO buttonTextVo = orangeButtonComposite.composite.sLabels.get(0);
        buttonTextVo.text = "Single Player";

        singlePlayerCompositeActor = new CompositeActor(orangeButtonComposite, ir);

        singleLabel = StageUtils.getLabelActor(singlePlayerCompositeActor);

        addActor(singlePlayerCompositeActor);
        // Centered horizontally and 50 below the vertical middle. Example: a 1280 by 720 stage and
        // a 300 wide button give x = 640 - 150 = 490 and y = 360 - 50 = 310.
        singlePlayerCompositeActor.setX(this.getWidth() / 2f - singlePlayerCompositeActor.getWidth() / 2);
        singlePlayerCompositeActor.setY(this.getHeight() / 2f - 50);

        // Switches the scene manager to the level scene, then replaces the main menu with the
        // level header; showLevelsUI reads state Main and so removes the main menu actors.
        singlePlayerCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Start a single player game
                manager.showScene(SceneManager.LEVELS);

                // Show level menu
                showLevelsUI();
            }
        });

        // The single player actor is already built, so this write only affects the next actor made
        // from the item.
        buttonTextVo.text = "Multi Player";
        multiplayerCompositeActor = new CompositeActor(orangeButtonComposite, ir);

        multiLabel = StageUtils.getLabelActor(multiplayerCompositeActor);

        addActor(multiplayerCompositeActor);
        multiplayerCompositeActor.setX(this.getWidth() / 2f - multiplayerCompositeActor.getWidth() / 2);
        // One button height plus a 50 gap below the first button: with 80 high buttons and the
        // numbers above, y = 310 - 80 - 50 = 180.
        multiplayerCompositeActor.setY(this.getHeight() / 2f - 50 - multiplayerCompositeActor.getHeight() - 50);

        multiplayerCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // state is set before the show call so hideOldUI inside it runs the hide method
                // for the new screen, while hideMainMenuUI removes the main menu actors directly.
                // Both branches end by switching the scene manager to the multiplayer scene.
                if (NetworkManager.roomExists() && NetworkManager.isConnected()) {
                    // Show the online multiplayer menu
                    state = MenuState.MultiplayerOnline;
                    hideMainMenuUI();
                    showMultiplayerOnlineUI();
                } else {
                    // Show the offline multiplayer menu
                    state = MenuState.MultiplayerOffline;
                    hideMainMenuUI();
                    showMultiplayerOfflineUI();
                }

                // Start a multi player game
                manager.showScene(SceneManager.MULTIPLAYER);
            }
        });

        CompositeItemVO shopButtonComposite = projectInfoVO.libraryItems.get("UIMenuShop");
        shopCompositeActor = new CompositeActor(shopButtonComposite, ir);

        addActor(shopCompositeActor);
        // x uses the multiplayer button's width, which is still set at this point. Example: a 1280
        // wide stage, a 300 wide multiplayer button and a 100 wide shop icon give 640 - 300 + 100
        // = 440.
        shopCompositeActor.setX(this.getWidth() / 2f - multiplayerCompositeActor.getWidth() + shopCompositeActor.getWidth());
        // Two shop heights and 100 below the 310 line; with a 100 high icon y = 310 - 200 - 100 =
        // 10.
        shopCompositeActor.setY(this.getHeight() / 2f - 50 - shopCompositeActor.getHeight() * 2 - 100);

        // Only logs the click; no scene change happens here.
        shopCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.log(TAG, "clicked() Shop Button!");
            }
        });

        CompositeItemVO settingsButtonComposite = projectInfoVO.libraryItems.get("UIMenuSettings");
        settingsCompositeActor = new CompositeActor(settingsButtonComposite, ir);

        addActor(settingsCompositeActor);
        // Starts 5 right of the centre line; its y repeats the shop formula, using the shop's
        // height, so both icons sit on one row.
        settingsCompositeActor.setX(this.getWidth() / 2f + 5);
        settingsCompositeActor.setY(this.getHeight() / 2f - 50 - shopCompositeActor.getHeight() * 2 - 100);

        settingsCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.log(TAG, "clicked() Settings!");
            }
        });

        // Set the state
        state = MenuState.Main;

    }

    /**
     * Destroy the main menu scene
     */
    public void hideMainMenuUI() {

        // Each null check lets this run when the actor is already gone; fields are nulled so later
        // hides and setGraphicsEffectAmount see the screen as removed.
        if (singlePlayerCompositeActor != null) {
            singlePlayerCompositeActor.remove();
            singlePlayerCompositeActor = null;
        }
        singleLabel = null;

        if (multiplayerCompositeActor != null) {
            multiplayerCompositeActor.remove();
            multiplayerCompositeActor = null;
        }
        multiLabel = null;

        if (shopCompositeActor != null) {
            shopCompositeActor.remove();
            shopCompositeActor = null;
        }

        if (settingsCompositeActor != null) {
            settingsCompositeActor.remove();
            settingsCompositeActor = null;
        }
    }

    /**
     * Removes the title and back button shared by the level and multiplayer screens; it leaves the
     * main menu and Join A Party buttons in place.
     */
    public void hideLevelMenuUI() {

        if (backButtonCompositeActor != null) {
            backButtonCompositeActor.remove();
            backButtonCompositeActor = null;
        }

        if (titleCompositeActor != null) {
            titleCompositeActor.remove();
            titleCompositeActor = null;
        }

        labelActor = null;
    }

    /**
     * Builds the level select header, a title from the UILabel item near the top and a back
     * button, and records SingleLevelSelect so the next show call removes them.
     */
    public void showLevelsUI() {

        hideOldUI();

        ProjectInfoVO projectInfoVO = ir.getProjectVO();

        CompositeItemVO labelComposite = projectInfoVO.libraryItems.get("UILabel");
        titleCompositeActor = new CompositeActor(labelComposite, ir);

        labelActor = StageUtils.getLabelActor(titleCompositeActor);

        addActor(titleCompositeActor);
        titleCompositeActor.setX(this.getWidth() / 2f - titleCompositeActor.getWidth() / 2);
        // Example: a 720 high stage and a 60 high title give y = 720 - 120 = 600, centered like
        // the main menu buttons.
        titleCompositeActor.setY(this.getHeight() - titleCompositeActor.getHeight() * 2);

        CompositeItemVO backComposite = projectInfoVO.libraryItems.get("UIBack");
        backButtonCompositeActor = new CompositeActor(backComposite, ir);

        addActor(backButtonCompositeActor);
        // 22 to the right of the prefab's own x, two button heights below the top.
        backButtonCompositeActor.setX(backButtonCompositeActor.getX() + 22);
        backButtonCompositeActor.setY(this.getHeight() - backButtonCompositeActor.getHeight() * 2);

        backButtonCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.log(TAG, "clicked() Back");
                // showMainMenu runs hideOldUI with state SingleLevelSelect, which removes the
                // level widgets before the main menu scene is shown.
                showMainMenu();
                manager.showScene(SceneManager.MAIN_MENU);
            }
        });

        state = MenuState.SingleLevelSelect;
    }

    /**
     * Builds the screen shown when the multiplayer button finds no connected room: a multi-line
     * notice, a back button and a Join A Party button.
     */
    public void showMultiplayerOfflineUI() {

        hideOldUI();

        ProjectInfoVO projectInfoVO = ir.getProjectVO();

        CompositeItemVO labelComposite = projectInfoVO.libraryItems.get("UILabel");
        LabelVO labelVo = labelComposite.composite.sLabels.get(0);
        // These writes change the shared UILabel item itself, so the left alignment, size 60 and
        // 0.3 scale stay on it for every later actor built from UILabel, including the level
        // title.
        labelVo.text = "You must be\nConnected to a\nParty to play in\nMultiplayer mode.";
        labelVo.align = Align.left;
        labelVo.size = 60;
        labelVo.scaleX = .3f;
        labelVo.scaleY = .3f;

        titleCompositeActor = new CompositeActor(labelComposite, ir);
        labelActor = StageUtils.getLabelActor(titleCompositeActor);

        addActor(titleCompositeActor);
        // Placed a fifth of the way across and at the vertical middle; on a 1280 by 720 stage that
        // is x = 256, y = 360.
        titleCompositeActor.setX(this.getWidth() / 5f);
        titleCompositeActor.setY(this.getHeight() / 2f);

        CompositeItemVO backComposite = projectInfoVO.libraryItems.get("UIBack");
        backButtonCompositeActor = new CompositeActor(backComposite, ir);

        addActor(backButtonCompositeActor);
        backButtonCompositeActor.setX(backButtonCompositeActor.getX() + 22);
        backButtonCompositeActor.setY(this.getHeight() - backButtonCompositeActor.getHeight() * 2);

        backButtonCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.log(TAG, "clicked() Back");
                // hideLevelMenuUI removes the notice and back button; showMainMenu then runs
                // hideOldUI with state MultiplayerOffline, which also removes the Join A Party
                // button.
                hideLevelMenuUI();
                showMainMenu();
                manager.showScene(SceneManager.MAIN_MENU);
            }
        });

        CompositeItemVO orangeButtonComposite = projectInfoVO.libraryItems.get("orange_button_long");
        LabelVO buttonTextVo = orangeButtonComposite.composite.sLabels.get(0);
        buttonTextVo.text = "Join A Party";

        // Stored in the single player field, so hideMultiplayerOfflineUI and
        // setGraphicsEffectAmount handle it through singlePlayerCompositeActor and singleLabel.
        singlePlayerCompositeActor = new CompositeActor(orangeButtonComposite, ir);

        singleLabel = StageUtils.getLabelActor(singlePlayerCompositeActor);

        addActor(singlePlayerCompositeActor);
        singlePlayerCompositeActor.setX(this.getWidth() / 2f - singlePlayerCompositeActor.getWidth() / 2);
        singlePlayerCompositeActor.setY(this.getHeight() / 4f);

        singlePlayerCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A NullPointerException from getting the platform controller or from ShowMatches
                // is logged, and the click otherwise does nothing.
                try {
                    Services.getPlatformController().ShowMatches();
                } catch (NullPointerException e) {
                    Gdx.app.log(TAG, "clicked() Tried to show multiplayer but the service was not found!");
                }
            }
        });

        state = MenuState.MultiplayerOffline;
    }

    /**
     * Removes every actor the offline screen adds, including the Join A Party button held in the
     * single player field.
     */
    public void hideMultiplayerOfflineUI() {

        if (titleCompositeActor != null) {
            titleCompositeActor.remove();
            titleCompositeActor = null;
        }

        if (backButtonCompositeActor != null) {
            backButtonCompositeActor.remove();
            backButtonCompositeActor = null;
        }

        if (singlePlayerCompositeActor != null) {
            singlePlayerCompositeActor.remove();
            singlePlayerCompositeActor = null;
        }
        singleLabel = null;

        labelActor = null;
    }

    /**
     * Builds the connected screen: only a notice and a back button, with the same label settings
     * as the offline notice.
     */
    public void showMultiplayerOnlineUI() {

        hideOldUI();

        ProjectInfoVO projectInfoVO = ir.getProjectVO();

        CompositeItemVO labelComposite = projectInfoVO.libraryItems.get("UILabel");
        LabelVO labelVo = labelComposite.composite.sLabels.get(0);
        labelVo.text = "You are online";
        labelVo.align = Align.left;
        labelVo.size = 60;
        labelVo.scaleX = .3f;
        labelVo.scaleY = .3f;

        titleCompositeActor = new CompositeActor(labelComposite, ir);

        labelActor = StageUtils.getLabelActor(titleCompositeActor);

        addActor(titleCompositeActor);
        // getWidth returns a float, so this divides the same way as the offline screen's width /
        // 5f.
        titleCompositeActor.setX(this.getWidth() / 5);
        titleCompositeActor.setY(this.getHeight() / 2f);

        CompositeItemVO backComposite = projectInfoVO.libraryItems.get("UIBack");
        backButtonCompositeActor = new CompositeActor(backComposite, ir);

        addActor(backButtonCompositeActor);
        backButtonCompositeActor.setX(backButtonCompositeActor.getX() + 22);
        backButtonCompositeActor.setY(this.getHeight() - backButtonCompositeActor.getHeight() * 2);

        backButtonCompositeActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.log(TAG, "clicked() Back");
                // By the time showMainMenu runs hideOldUI, hideMultiplayerOnlineUI finds both
                // fields already null and skips them.
                hideLevelMenuUI();
                showMainMenu();
                manager.showScene(SceneManager.MAIN_MENU);
            }
        });

        state = MenuState.MultiplayerOnline;
    }

    public void hideMultiplayerOnlineUI() {

        if (titleCompositeActor != null) {
            titleCompositeActor.remove();
            titleCompositeActor = null;
        }
        labelActor = null;

        if (backButtonCompositeActor != null) {
            backButtonCompositeActor.remove();
            backButtonCompositeActor = null;
        }
    }

    /**
     * Applies the amount to every label the stage may show; labels of screens not on the stage are
     * null here and are passed as they are.
     */
    @Override
    public void setGraphicsEffectAmount(float effectAmount) {

        StageUtils.updateLabelAlpha(effectAmount, singleLabel);
        StageUtils.updateLabelAlpha(effectAmount, multiLabel);
        StageUtils.updateLabelAlpha(effectAmount, labelActor);
    }

    /**
     * Dispatches on the current state to the hide method for that screen. MultiplayerGameOptions
     * has no actors of its own here, so it removes nothing.
     */
    private void hideOldUI() {
        // Clear the old UI if needed
        if (state != null) {
            switch (state) {
                case SingleLevelSelect:
                    hideLevelMenuUI();
                    break;
                case Main:
                    hideMainMenuUI();
                    break;
                case MultiplayerOffline:
                    hideMultiplayerOfflineUI();
                    break;
                case MultiplayerOnline:
                    hideMultiplayerOnlineUI();
                    break;
                case MultiplayerGameOptions:
                    break;
            }
        }
    }
}
