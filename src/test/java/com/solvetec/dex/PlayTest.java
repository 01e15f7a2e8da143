/*
 * Plays single-player levels through the helpers: arrow keys are held through keys, frames are
 * run, and named items are triggered with put. The checks cover lives, shields, the end marker's
 * rank, the camera, and the pause and finish screens. Lives start at 3, as the restart test shows.
 * Each trap takes one life and sends the ball back to the start. The finish screen appears when
 * the end is reached or when lives fall below zero.
 */
package com.solvetec.dex;

import static com.solvetec.dex.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solvetec.dex.assets.Assets;
import com.solvetec.dex.components.AccelerometerComponent;
import com.solvetec.dex.components.ModelComponent;
import com.solvetec.dex.managers.SceneManager.GameState;
import com.solvetec.dex.ui.FinishStage;
import com.solvetec.dex.ui.MainMenuStage;
import com.uwsoft.editor.renderer.components.TextureRegionComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import org.junit.jupiter.api.Test;

class PlayTest {

	@Test
	void playingALevel() {
		start();
		play(1);
		keys.add(Keys.RIGHT);
		keys.add(Keys.UP);
		// Ten frames with RIGHT and UP held must push both velocity components above zero.
		frames(10);
		assertTrue(ball().getLinearVelocity().x > 0 && ball().getLinearVelocity().y > 0);
		keys.clear();
		// Zeroing the velocity keeps the speed from the first check out of the second, so negative
		// components can come only from LEFT and DOWN.
		ball().setLinearVelocity(0, 0);
		keys.add(Keys.LEFT);
		keys.add(Keys.DOWN);
		frames(10);
		assertTrue(ball().getLinearVelocity().x < 0 && ball().getLinearVelocity().y < 0);
		keys.clear();
		// The ball starts on grass.
		assertEquals(AccelerometerComponent.TYPE_GRASS, item("player").getComponent(AccelerometerComponent.class).amplitude);

		// One trap takes lives from 3 to 2 and returns the ball to the start.
		put("trap");
		assertEquals("2", label("ui_lives").getText().toString());
		assertAtStart();

		// Collecting shield i removes it and its light, adds one "shield" actor and sets the end
		// marker to ranks[i - 1]. One shield gives bronze, two give silver and three give gold.
		String[] ranks = {"circlebronze", "circlesilver", "circlegold"};
		for (int i = 1; i <= 3; i++) {
			put("shield_" + i);
			assertNull(item("shield_" + i));
			assertNull(item("shield_light_" + i));
			assertEquals(i, actors("shield").size());
			assertEquals(ranks[i - 1], ((AtlasRegion) item("end").getComponent(TextureRegionComponent.class).region).name);
		}

		// With all three shields collected, the finish screen praises the run and offers Next.
		put("end");
		assertTrue(stage() instanceof FinishStage);
		assertTrue(shows("Excellent!") && shows("Next"));
	}

	@Test
	void aModelStandingStillDoesNotTurnBesideTheBall() {
		start();
		play(1);
		// A model entity at (40, 80) with no physics body is added while the ball is in play. Two
		// frames let it settle, and its transform must then stay the same over five more frames.
		Entity other = new Entity();
		TransformComponent at = new TransformComponent();
		at.x = 40;
		at.y = 80;
		other.add(at);
		ModelComponent model = new ModelComponent();
		model.model = new ModelInstance(Assets.player);
		other.add(model);
		Dex.ashleyEngine.addEntity(other);
		frames(2);
		Matrix4 turned = model.model.transform.cpy();
		frames(5);
		assertArrayEquals(turned.val, model.model.transform.val);
	}

	@Test
	void livesRunOutOnlyBelowZero() {
		start();
		play(1);
		// Three traps bring lives to 0 while play goes on from the start; only the fourth ends the
		// level, and without Next.
		for (int i = 0; i < 3; i++)
			put("trap");
		assertEquals("0", label("ui_lives").getText().toString());
		assertAtStart();
		put("trap");
		assertTrue(stage() instanceof FinishStage);
		assertTrue(shows("Replay") && shows("Menu"));
		assertFalse(shows("Next"));
		// Failing the highest unlocked level unlocks nothing.
		assertFalse(prefs().contains("PROG_KEY"));
	}

	@Test
	void theCameraFollowsTheBallFromLevelThree() {
		start();
		// On level 3, after 30 frames of UP, the camera sits 20 units right of and above the
		// ball's transform, with its depth unchanged.
		play(3);
		keys.add(Keys.UP);
		frames(30);
		TransformComponent ball = item("player").getComponent(TransformComponent.class);
		assertEquals(new Vector3(ball.x + 20, ball.y + 20, scenes().getCamera().position.z), scenes().getCamera().position);
		keys.clear();
		// Quitting through the pause menu comes before starting level 1, whose camera stays at
		// (30, 50) however the ball moves.
		click("ui_pause");
		click("Quit");
		play(1);
		keys.add(Keys.UP);
		frames(30);
		assertEquals(new Vector2(30, 50), new Vector2(scenes().getCamera().position.x, scenes().getCamera().position.y));
	}

	@Test
	void pauseMenuContinuesAndQuits() {
		start();
		play(1);
		// The trap brings lives to 2 first, so the restart clicked under the menu can be seen to
		// do nothing: a restart would show 3.
		put("trap");
		click("ui_pause");
		assertTrue(shows("Continue") && shows("Shop") && shows("Quit"));
		// While the menu is up, pause and restart do nothing.
		click("ui_pause");
		click("ui_restart");
		// A single Continue means the second pause click did not open a second menu.
		assertEquals(1, actors("Continue").size());
		assertEquals("2", label("ui_lives").getText().toString());
		click("Continue");
		assertFalse(shows("Continue") || shows("Shop") || shows("Quit"));
		click("ui_pause");
		// Reopening after Continue still gives exactly one menu, so Continue removed the first
		// one.
		assertEquals(1, actors("Continue").size());
		// Quit leaves the level: the main menu returns and the player entity is gone.
		click("Quit");
		assertTrue(stage() instanceof MainMenuStage);
		assertEquals(GameState.MenuState, scenes().getState());
		assertNull(item("player"));
		assertTrue(shows("Single Player"));
	}

	@Test
	void restartReloadsTheLevel() {
		start();
		play(1);
		put("trap");
		put("shield_1");
		// Restart resets lives to 3, removes collected shields, restores shield_1 and puts the
		// ball at the start. Collecting one shield again yields bronze, so the count has started
		// over.
		click("ui_restart");
		assertEquals("3", label("ui_lives").getText().toString());
		assertEquals(0, actors("shield").size());
		assertNotNull(item("shield_1"));
		assertAtStart();
		put("shield_1");
		assertEquals("circlebronze", ((AtlasRegion) item("end").getComponent(TextureRegionComponent.class).region).name);
	}

	private static void assertAtStart() {
		// The start item's centre is in scene units and the body is in Box2D units, so the centre
		// is scaled by 0.1. For example, a centre of (100, 40) must match a body at (10, 4),
		// within 1e-4.
		assertTrue(ball().getPosition().epsilonEquals(centre("start").scl(0.1f), 1e-4f), ball().getPosition().toString());
	}
}
