/*
 * Builds the game's scene from project data into one Ashley engine, which runs script, physics,
 * button and render systems, and one zero-gravity Box2D world. loadScene reads a scene through
 * ResourceManager and creates a root entity with one child per image and light. It adds them all
 * to the engine and points the renderer and button system at the viewport. Items that have physics
 * data also get a box body in the shared world. addComponentsByTagName reads the root's children,
 * so it needs loadScene to have run first.
 */
package com.solvetec.dex.modified;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.NodeComponent;
import com.uwsoft.editor.renderer.components.TextureRegionComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.light.LightObjectComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.LightVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.data.SimpleImageVO;
import com.uwsoft.editor.renderer.physics.PhysicsBodyLoader;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.systems.ButtonSystem;
import com.uwsoft.editor.renderer.systems.PhysicsSystem;
import com.uwsoft.editor.renderer.systems.ScriptSystem;

import java.util.Collections;

/**
 * Turns scene data into entities of one engine and one physics world, which every scene reuses.
 */
public class SceneLoader {
	private static final String TAG = SceneLoader.class.getName();

	/**
	 * Zero gravity, and the second argument lets idle bodies sleep. Bodies from every scene loaded
	 * are created in this one world.
	 */
	public World world = new World(new Vector2(0, 0), true);

	private final ResourceManager rm;
	private final Engine engine = new Engine();
	/**
	 * Kept as a field so loadScene can hand it the viewport.
	 */
	private final ButtonSystem buttonSystem = new ButtonSystem();
	private final SceneRenderer renderer;
	/**
	 * Replaced by each loadScene and null before the first, which getRoot and
	 * addComponentsByTagName rely on.
	 */
	private Entity root;

	public SceneLoader(ResourceManager rm, PolygonSpriteBatch batch) {
		this.rm = rm;
		renderer = new SceneRenderer(batch);
		// With equal default priorities Ashley updates systems in the order they are added, so
		// scripts and physics run before the renderer draws the frame.
		engine.addSystem(new ScriptSystem());
		engine.addSystem(new PhysicsSystem(world));
		engine.addSystem(buttonSystem);
		engine.addSystem(renderer);
	}

	/**
	 * SpriteBatch's shader, with the texture lookup biased by u_bias towards the blurred mip
	 * levels.
	 */
	public static ShaderProgram createDefaultShader() {
		// Same as SpriteBatch's default vertex shader. libGDX packs vertex colours with alpha at
		// most 254/255, so scaling by 255/254 brings full opacity back to 1.0.
		String vertexShader = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "\n"
				+ "void main() {\n"
				+ "\tv_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "\tv_color.a = v_color.a * (255.0 / 254.0);\n"
				+ "\tv_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "\tgl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "}\n";
		// The third argument of texture2D is the LOD bias. At 0 sampling is normal, and larger
		// values push lookups towards the smaller, blurred mip levels.
		String fragmentShader = "#ifdef GL_ES\n"
				+ "#define LOWP lowp\n"
				+ "precision mediump float;\n"
				+ "#else\n"
				+ "#define LOWP \n"
				+ "#endif\n"
				+ "varying LOWP vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "uniform float u_bias;\n"
				+ "\n"
				+ "void main() {\n"
				+ "\tgl_FragColor = v_color * texture2D(u_texture, v_texCoords, u_bias);\n"
				+ "}\n";
		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		// A failed compile is only logged, and the shader is still returned; isCompiled tells the
		// caller which case it got.
		if (!shader.isCompiled())
			Gdx.app.log(TAG, "createDefaultShader() Shader did not compile: " + shader.getLog());
		return shader;
	}

	/**
	 * Adds the scene's entities to the engine; SceneManager empties the engine first.
	 */
	public void loadScene(String name, Viewport viewport) {
		// Parsed afresh from scenes/<name>.dt on each call.
		CompositeItemVO sceneVO = rm.getSceneVO(name);
		// The scene itself becomes the root, with its own transform, size, tags and possibly a
		// body.
		root = createEntity(sceneVO);
		// Only the root gets a NodeComponent, and its children list is what addComponentsByTagName
		// walks.
		NodeComponent node = new NodeComponent();
		root.add(node);
		for (SimpleImageVO image : sceneVO.composite.sImages) {
			Entity entity = createEntity(image);
			TextureRegionComponent texture = new TextureRegionComponent();
			texture.region = rm.getTextureRegion(image.imageName);
			entity.add(texture);
			node.children.add(entity);
		}
		// Lights get an empty LightObjectComponent and no region, so SceneRenderer's family of
		// region, transform and size never draws them.
		for (LightVO light : sceneVO.composite.sLights) {
			Entity entity = createEntity(light);
			entity.add(new LightObjectComponent());
			node.children.add(entity);
		}
		// Being in the node's list does not add a child to the engine, so each one is added here.
		engine.addEntity(root);
		for (int i = 0; i < node.children.size; i++)
			engine.addEntity(node.children.get(i));

		// Passing true centres the camera on the world, so the scene's (0,0) lands at the
		// bottom-left of the screen.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		// SceneRenderer's update returns early until a viewport is set.
		renderer.setViewport(viewport);
		buttonSystem.setViewport(viewport);
		Gdx.app.log(TAG, "loadScene() Loaded " + name + " with " + node.children.size + " items");
	}

	/**
	 * Adds a new component of type to each item of the scene tagged with tag.
	 */
	public void addComponentsByTagName(String tag, Class<? extends Component> type) {
		// Searches only the root's direct children, not the root's own tags.
		Array<Entity> children = root.getComponent(NodeComponent.class).children;
		for (int i = 0; i < children.size; i++) {
			Entity child = children.get(i);
			// engine.createComponent makes a new instance of type, and adding it replaces any
			// component of the same class the child already had.
			if (child.getComponent(MainItemComponent.class).tags.contains(tag))
				child.add(engine.createComponent(type));
		}
	}

	private Entity createEntity(MainItemVO vo) {
		Entity entity = new Entity();

		TransformComponent transform = new TransformComponent();
		transform.x = vo.x;
		transform.y = vo.y;
		transform.rotation = vo.rotation;
		transform.scaleX = vo.scaleX;
		transform.scaleY = vo.scaleY;
		// The origin sits at the item's centre, so rotation and scale pivot there. For example, a
		// 10x4 item turns about (5,2) from its corner.
		transform.originX = vo.width / 2;
		transform.originY = vo.height / 2;
		entity.add(transform);

		DimensionsComponent dimensions = new DimensionsComponent();
		dimensions.width = vo.width;
		dimensions.height = vo.height;
		entity.add(dimensions);

		MainItemComponent mainItem = new MainItemComponent();
		mainItem.itemIdentifier = vo.itemIdentifier;
		// Copies each tag from the item's array into the component.
		Collections.addAll(mainItem.tags, vo.tags);
		entity.add(mainItem);

		// Only items that carry physics data in the scene get a body.
		if (vo.physics != null)
			entity.add(createBody(vo));
		return entity;
	}

	/**
	 * A box body centred on the item, in physics units.
	 */
	private PhysicsBodyComponent createBody(MainItemVO vo) {
		// PhysicsBodyLoader's scale converts scene units to physics units.
		float scale = PhysicsBodyLoader.getScale();
		PhysicsBodyComponent physics = new PhysicsBodyComponent();
		physics.bodyType = vo.physics.bodyType;
		physics.sensor = vo.physics.sensor;

		BodyDef bodyDef = new BodyDef();
		// Body type codes: 0 is static, 1 is kinematic, and any other value is dynamic.
		if (physics.bodyType == 0)
			bodyDef.type = BodyDef.BodyType.StaticBody;
		else if (physics.bodyType == 1)
			bodyDef.type = BodyDef.BodyType.KinematicBody;
		else
			bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Box2D places a body by its centre while the scene stores the corner, so half the size is
		// added. An item at (10,20) sized 4x6 gets its body at (12,23) before scaling.
		bodyDef.position.set((vo.x + vo.width / 2) * scale, (vo.y + vo.height / 2) * scale);
		// The scene gives rotation in degrees, while Box2D takes radians.
		bodyDef.angle = vo.rotation * MathUtils.degreesToRadians;
		// awake, allowSleep and bullet come from the new component's defaults, not from the scene
		// data.
		bodyDef.awake = physics.awake;
		bodyDef.allowSleep = physics.allowSleep;
		bodyDef.bullet = physics.bullet;
		physics.body = world.createBody(bodyDef);

		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, and item scale applies here but not to the centre offset
		// above. For example, width 4 with scaleX 2 gives a half width of 4 before scaling.
		shape.setAsBox(vo.width / 2 * vo.scaleX * scale, vo.height / 2 * vo.scaleY * scale);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.isSensor = physics.sensor;
		physics.body.createFixture(fixtureDef);
		// createFixture copies the shape, so the native shape can be freed right away.
		shape.dispose();
		return physics;
	}

	public Engine getEngine() {
		return engine;
	}

	public IResourceRetriever getRm() {
		return rm;
	}

	public Entity getRoot() {
		return root;
	}

	public SceneRenderer getRenderer() {
		return renderer;
	}
}
