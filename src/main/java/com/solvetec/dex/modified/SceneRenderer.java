package com.solvetec.dex.modified;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TextureRegionComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;

/**
 * Draws the scene's images through the current viewport. The blur amount sets the shader's
 * texture bias, which picks the blurred mip levels of the atlas; it stays set for the stages
 * that draw with the same batch afterwards.
 */
public class SceneRenderer extends EntitySystem {
	private static final String TAG = SceneRenderer.class.getName();
	/** The texture bias at full blur. */
	private static final float MAX_BIAS = 4f;

	private final ComponentMapper<TextureRegionComponent> regionMapper = ComponentMapper.getFor(TextureRegionComponent.class);
	private final ComponentMapper<TransformComponent> transformMapper = ComponentMapper.getFor(TransformComponent.class);
	private final ComponentMapper<DimensionsComponent> dimensionsMapper = ComponentMapper.getFor(DimensionsComponent.class);

	private final PolygonSpriteBatch batch;
	private ImmutableArray<Entity> entities;
	private Viewport viewport;
	private float blurAmount;

	public SceneRenderer(PolygonSpriteBatch batch) {
		this.batch = batch;
	}

	public PolygonSpriteBatch getBatch() {
		return batch;
	}

	public void setBlurAmount(float blurAmount) {
		this.blurAmount = blurAmount;
	}

	public float getBlurAmount() {
		return blurAmount;
	}

	public void setViewport(Viewport viewport) {
		this.viewport = viewport;
	}

	@Override
	public void addedToEngine(Engine engine) {
		entities = engine.getEntitiesFor(Family.all(TextureRegionComponent.class, TransformComponent.class, DimensionsComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		// The engine runs once before the first scene is loaded.
		if (viewport == null)
			return;
		viewport.apply();
		Camera camera = viewport.getCamera();
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.getShader().setUniformf("u_bias", blurAmount * MAX_BIAS);
		// The stages leave the batch tinted with their last actor's colour.
		batch.setColor(Color.WHITE);
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			TransformComponent transform = transformMapper.get(entity);
			DimensionsComponent dimensions = dimensionsMapper.get(entity);
			batch.draw(regionMapper.get(entity).region, transform.x, transform.y, transform.originX, transform.originY,
					dimensions.width, dimensions.height, transform.scaleX, transform.scaleY, transform.rotation);
		}
		batch.end();
	}
}
