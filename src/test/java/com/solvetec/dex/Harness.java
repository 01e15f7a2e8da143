package com.solvetec.dex;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetec.app.callbacks.PlatformInterfaceController;
import com.solvetec.app.services.GameRoom;
import com.solvetec.app.services.RealTimeMultiplayerMessageReceiver;
import com.solvetec.app.services.RealTimeMultiplayerMessageSender;
import com.solvetec.app.services.RealTimeMultiplayerService;
import com.solvetec.dex.managers.SceneManager;
import com.solvetec.dex.network.NetworkManager;
import com.solvetec.dex.services.Services;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.physics.PhysicsBodyLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Runs the real Dex headless on the test thread: a 480x800 screen at 60 frames a second, a GL that
 * compiles every shader, and an input the tests press and touch. The tests click the visible stage
 * and tap the scene's buttons as a player does.
 */
final class Harness {
	static ApplicationType type;
	static final Set<Integer> keys = new HashSet<>();
	static boolean touched;
	static int touchX, touchY;
	static InputProcessor processor;
	/** Level, width and height of each mip level uploaded, and the pixels of level 1. */
	static final List<int[]> mips = new ArrayList<>();
	static byte[] mip1;
	static Dex dex;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The headless loop then never renders: the tests call create and render themselves.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public ApplicationType getType() {
				return type;
			}
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, Harness::gl);
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return Dex.WIDTH; }
			public int getHeight() { return Dex.HEIGHT; }
			public int getBackBufferWidth() { return Dex.WIDTH; }
			public int getBackBufferHeight() { return Dex.HEIGHT; }
			public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.input = new MockInput() {
			public boolean isKeyPressed(int key) { return keys.contains(key); }
			public boolean isTouched() { return touched; }
			public int getX() { return touchX; }
			public int getY() { return touchY; }
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
		};
	}

	private static Object gl(Object proxy, Method method, Object[] a) {
		switch (method.getName()) {
		case "glGetShaderiv":
		case "glGetProgramiv":
			((IntBuffer) a[2]).put(0, a[1].equals(GL20.GL_COMPILE_STATUS) || a[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
			return null;
		case "glGetIntegerv":
			((IntBuffer) a[1]).put(0, 16);
			return null;
		case "glTexImage2D":
			if ((int) a[1] > 0)
				mips.add(new int[] {(int) a[1], (int) a[3], (int) a[4]});
			if ((int) a[1] == 1) {
				mip1 = new byte[((ByteBuffer) a[8]).remaining()];
				((ByteBuffer) a[8]).duplicate().get(mip1);
			}
			return null;
		case "glGetError":
			return 0;
		}
		Class<?> r = method.getReturnType();
		return r == int.class ? 1 : r == boolean.class ? false : r == float.class ? 0f : r == String.class ? "" : null;
	}

	static Dex start() {
		return start(ApplicationType.HeadlessDesktop, d -> {});
	}

	/** A new game on the given platform; the launcher hands in its services before create. */
	static Dex start(ApplicationType platform, Consumer<Dex> launcher) {
		if (dex != null)
			dex.dispose();
		type = platform;
		prefs().clear();
		prefs().flush();
		Services.setRealTimeServices(null);
		Services.setPlatformController(null);
		NetworkManager.room = null;
		keys.clear();
		touched = false;
		processor = null;
		mips.clear();
		Dex.ashleyEngine = null;
		dex = (Dex) Dex.newInstance(0);
		launcher.accept(dex);
		dex.create();
		for (int i = 0; i < 5000 && Dex.ashleyEngine == null; i++) {
			dex.render();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		frames(1);
		return dex;
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			dex.render();
	}

	static Preferences prefs() {
		return Gdx.app.getPreferences("PROG_PREF");
	}

	static void unlock(int level) {
		prefs().putInteger("PROG_KEY", level);
		prefs().flush();
	}

	static SceneManager scenes() {
		try {
			Field field = Dex.class.getDeclaredField("sceneManager");
			field.setAccessible(true);
			return (SceneManager) field.get(dex);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static Stage stage() {
		return (Stage) processor;
	}

	/** The stage's widgets that show the text or the atlas region called name. */
	static List<Group> actors(String name) {
		List<Group> found = new ArrayList<>();
		for (Actor actor : stage().getActors())
			if (actor instanceof Group)
				for (Actor child : ((Group) actor).getChildren())
					if (child instanceof Label && ((Label) child).getText().toString().equals(name)
							|| child instanceof Image && ((Image) child).getDrawable() instanceof TextureRegionDrawable
							&& ((AtlasRegion) ((TextureRegionDrawable) ((Image) child).getDrawable()).getRegion()).name.equals(name))
						found.add((Group) actor);
		return found;
	}

	static Label label(String name) {
		for (Actor child : actors(name).get(0).getChildren())
			if (child instanceof Label)
				return (Label) child;
		return null;
	}

	static boolean shows(String name) {
		return !actors(name).isEmpty();
	}

	/** Clicks the middle of the widget with the mouse, then lets two frames pass. */
	static void click(String name) {
		Actor actor = actors(name).get(0);
		Stage stage = stage();
		Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
		frames(2);
	}

	static Entity item(String id) {
		for (Entity entity : Dex.ashleyEngine.getEntities())
			if (entity.getComponent(MainItemComponent.class).itemIdentifier.equals(id))
				return entity;
		return null;
	}

	/** The centre of a scene item in world units. */
	static Vector2 centre(String id) {
		TransformComponent t = item(id).getComponent(TransformComponent.class);
		DimensionsComponent d = item(id).getComponent(DimensionsComponent.class);
		return new Vector2(t.x + d.width / 2, t.y + d.height / 2);
	}

	/** Presses and releases the screen on a scene item (the world is 60x100 on the 480x800 screen). */
	static void tap(String id) {
		Vector2 c = centre(id);
		touchX = (int) (c.x * 8);
		touchY = (int) (Dex.HEIGHT - c.y * 8);
		touched = true;
		frames(1);
		touched = false;
		frames(2);
	}

	/** From the main menu, opens the level select and starts the level. */
	static void play(int level) {
		if (level > prefs().getInteger("PROG_KEY", 1))
			unlock(level);
		click("Single Player");
		tap("level_" + level);
	}

	static Body ball() {
		return item("player").getComponent(PhysicsBodyComponent.class).body;
	}

	/**
	 * Sets the ball, awake and still, on a scene item for three frames: Box2D reports the contact
	 * on the step after the move, and the step after that ends it if the game moved the ball.
	 */
	static void put(String id) {
		ball().setTransform(centre(id).scl(PhysicsBodyLoader.getScale()), 0);
		ball().setLinearVelocity(0, 0);
		ball().setAwake(true);
		frames(3);
	}

	/** What a phone's launcher hands in: the real-time service and its sender, the platform, a room. */
	static class Phone implements RealTimeMultiplayerService, RealTimeMultiplayerMessageSender, PlatformInterfaceController, GameRoom {
		RealTimeMultiplayerMessageReceiver receiver, bound;
		boolean goToMenu, connected;
		int ready;
		final List<String> calls = new ArrayList<>();

		public void setReceiver(RealTimeMultiplayerMessageReceiver r) { receiver = r; }
		public RealTimeMultiplayerMessageSender getSender() { return this; }
		public void bindReceiver(RealTimeMultiplayerMessageReceiver r) { bound = r; }
		public boolean shouldGoToMultiplayerMenu() { return goToMenu; }
		public void setGameConnectionReady() { ready++; }
		public void getService(int service) { calls.add("service " + service); }
		public void setInformation(String title, String message, boolean show) { calls.add(title + " " + show); }
		public void ShowMatches() { calls.add("matches"); }
		public boolean isConnected() { return connected; }
		public boolean isHost() { return false; }
	}
}
