/*
 * Drives the game's menus through the statically imported helpers and checks what each screen
 * shows. Every test starts the game first, then clicks or taps items by name and lets frames run.
 * The checks read the current stage, the scene manager's state and stored progress. The tests
 * cover asset loading and mipmaps, menu navigation, labels built from prefabs, level unlocking and
 * the graphics-effect setting.
 */
package com.solvetec.dex;

import static com.solvetec.dex.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.Align;
import com.solvetec.dex.assets.Assets;
import com.solvetec.dex.managers.SceneManager.GameState;
import com.solvetec.dex.network.NetworkManager;
import com.solvetec.dex.ui.MainMenuStage;
import org.junit.jupiter.api.Test;

class MenuTest {

	@Test
	void startLoadsTheAssetsAndShowsTheMainMenu() {
		Phone phone = new Phone();
		// The Phone is given as the real-time service on a headless desktop run, so the last check
		// can show that nothing was registered on it.
		start(ApplicationType.HeadlessDesktop, d -> d.setRealTimeServices(phone));
		// A progress of 1 means loading has finished by the time start returns.
		assertEquals(1f, dex.assets.getProgress());
		assertNotNull(Assets.resourceManager.getProjectVO().libraryItems.get("orange_button"));
		assertNotNull(Assets.player.meshes.first());
		// The 256x256 page gets blurred levels 1 to 8, each half the one above, and samples them.
		assertEquals(8, mips.size());
		// Entry i holds level, width and height. For example, i = 0 gives {1, 128, 128} and i = 7
		// gives {8, 1, 1}, since 128 >> 7 is 1.
		for (int i = 0; i < 8; i++)
			assertArrayEquals(new int[] {i + 1, 128 >> i, 128 >> i}, mips.get(i));
		// Trilinear filtering blends within one level and between neighbouring levels, so the
		// generated levels are actually sampled.
		assertEquals(TextureFilter.MipMapLinearLinear, dex.assets.atlas.getTextures().first().getMinFilter());
		// Level 1, row 5, x 15: the last pixel of the dark background block mixes with the orange
		// block to its right (red 26 and 224), which a plain halving would not.
		int red = mip1[(5 * 128 + 15) * 4] & 0xff;
		assertTrue(red > 26 && red < 224, "red " + red);
		assertTrue(stage() instanceof MainMenuStage);
		assertTrue(shows("Single Player") && shows("Multi Player"));
		// Off a phone the network is left alone.
		assertNull(phone.receiver);
	}

	@Test
	void mainMenuOpensLevelSelectAndMultiplayerAndBackReturns() {
		start();
		click("Single Player");
		assertTrue(shows("Select a Level"));
		assertNotNull(item("level_1"));
		click("ui_back");
		assertTrue(shows("Single Player"));
		// Going back from level select must also remove its level items, not just show the main
		// menu again.
		assertNull(item("level_1"));
		click("Multi Player");
		// This test sets no room, so Multi Player opens the multiplayer scene with the notice
		// about joining a party and hides the main menu buttons.
		assertEquals(GameState.MultiplayerMenuState, scenes().getState());
		assertTrue(shows("You must be\nConnected to a\nParty to play in\nMultiplayer mode."));
		assertFalse(shows("Single Player"));
		click("ui_back");
		assertEquals(GameState.MenuState, scenes().getState());
		assertTrue(shows("Single Player") && shows("Multi Player"));
	}

	@Test
	void eachScreenBuildsItsLabelsFromThePrefabsAsStored() {
		start();
		// Opening the multiplayer and level-select screens first means any change they make to the
		// shared label data would show up on the finish screen checked below.
		click("Multi Player");
		click("ui_back");
		click("Single Player");
		assertTrue(shows("Select a Level"));
		click("ui_back");
		play(1);
		put("end");
		// UILabel's size 30 on the 15-pixel built-in font, not the offline screen's 60 at 0.3.
		assertEquals(2f, label("Final Score").getFontScaleX());
		assertEquals(Align.center, label("Passable!").getLabelAlign());
	}

	@Test
	void multiPlayerOpensTheOnlineScreenOnlyWithAConnectedRoom() {
		start();
		Phone room = new Phone();
		NetworkManager.room = room;
		click("Multi Player");
		assertTrue(shows("Join A Party"));
		click("ui_back");
		room.connected = true;
		click("Multi Player");
		assertTrue(shows("You are online"));
		assertFalse(shows("Join A Party"));
	}

	@Test
	void levelSelectStartsOnlyUnlockedLevels() {
		start();
		click("Single Player");
		// Level 2 is expected to be locked here, so tapping it starts nothing and no player entity
		// appears.
		tap("level_2");
		assertNull(item("player"));
		tap("level_1");
		assertNotNull(item("player"));
		assertEquals(GameState.OfflinePlayState, scenes().getState());
		assertEquals(1, scenes().getSelectedLevel());
	}

	@Test
	void levelSelectReadsTheStoredProgress() {
		start();
		// With progress stored up to level 3, level 4 stays locked and level 3 starts as the
		// selected level.
		unlock(3);
		click("Single Player");
		tap("level_4");
		assertNull(item("player"));
		tap("level_3");
		assertEquals(3, scenes().getSelectedLevel());
		assertNotNull(item("player"));
	}

	@Test
	void graphicsEffectIsClampedBlursAndFadesTheLabels() {
		// Set before loading finishes: ignored.
		start(ApplicationType.HeadlessDesktop, d -> d.setGraphicsEffectPercent(0.5f));
		assertEquals(0f, scenes().getSceneLoader().getRenderer().getBlurAmount());
		// Values outside 0 to 1 are clamped: 1.5 becomes 1 here, and -0.2 becomes 0 below.
		dex.setGraphicsEffectPercent(1.5f);
		assertEquals(1f, scenes().getSceneLoader().getRenderer().getBlurAmount());
		// A frame must run before the labels' alpha follows the setting. The checks fit 1 minus
		// the effect: 1 gives 0, and 0.25 gives 0.75.
		frames(1);
		assertEquals(0f, label("Single Player").getColor().a);
		dex.setGraphicsEffectPercent(-0.2f);
		assertEquals(0f, scenes().getSceneLoader().getRenderer().getBlurAmount());
		dex.setGraphicsEffectPercent(0.25f);
		frames(1);
		assertEquals(0.75f, label("Multi Player").getColor().a);
	}
}
