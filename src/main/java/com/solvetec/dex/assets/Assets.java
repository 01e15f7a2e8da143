package com.solvetec.dex.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.solvetec.app.progress.SolvetecProgressBar;
import com.solvetec.dex.graphics.BlurrableTextureAtlas;
import com.solvetec.dex.modified.ResourceManager;
import com.solvetec.dex.modified.SceneLoader;

public class Assets {
	private static final String TAG = Assets.class.getName();

	public static final String modelPath = "dex/models/armadillo.g3db";
	public static final String projectPath = "dex";
	public static final String resourcePath = projectPath + "/project.dt";
	public static final String atlasPath = projectPath + "/orig/pack.atlas";

	/**
	 * Owns every asset queued in loadFull(); disposing it releases them.
	 */
	private AssetManager assetManager = new AssetManager();
	public BlurrableTextureAtlas atlas;
	public PolygonSpriteBatch batch;
	
	/**
	 * Static so scenes can reach them without this instance. defaultShader is set by loadBefore();
	 * the other two only once getProgress() reaches 1.
	 */
	public static ShaderProgram defaultShader;
	public static ResourceManager resourceManager;
	public static Model player;

	/**
	 * loads assets needed before displaying the loading screen during runtime (Ex: the loading screen textures)
	 */
	public void loadBefore() {
		Gdx.app.log(TAG, "loadBefore() Loading the loading screen");
		// Must run before the first render, because the batch and progress bar are drawn while
		// loading.
		defaultShader = SceneLoader.createDefaultShader();
		batch = new PolygonSpriteBatch(2000, defaultShader);
		SolvetecProgressBar.prepare(8, 4f);
	}
	
	/**
	 * loads the rest of the assets for the game in the background, while the loading screen shows
	 */
	public void loadFull() {
		// The custom loaders must be registered before load() is called for their types.
		FileHandleResolver resolver = new InternalFileHandleResolver();
		assetManager.setLoader(BlurrableTextureAtlas.class, new BlurrableTextureAtlasLoader(resolver));
		assetManager.setLoader(ResourceManager.class, new ResourceManagerLoader(resolver));
		
		assetManager.load(atlasPath, BlurrableTextureAtlas.class);
		// Queued under the project folder, not resourcePath.
		assetManager.load(projectPath, ResourceManager.class);
		assetManager.load(modelPath, Model.class);
	}

	/**
	 * updates asset manager load progress, and retrieves assets when they are finished loading
	 * @return the asset load progress 0 <= x <= 1
	 */
	public float getProgress() {
		// Progress is read before update(), so the 1 returned here comes from the previous update.
		float progress = assetManager.getProgress();
		assetManager.update();
		// The atlas null check makes the assets be fetched only once.
		if (progress == 1 && atlas == null) {
			atlas = assetManager.get(atlasPath, BlurrableTextureAtlas.class);
			resourceManager = assetManager.get(projectPath, ResourceManager.class);
			player = assetManager.get(modelPath, Model.class);
		}
		return progress;
	}
	
	/**
	 * disposes all loaded assets
	 */
	public void dispose() {
		// The atlas is null if dispose runs before loading finished.
		if (atlas != null)
			atlas.dispose();
		if (assetManager != null)
			assetManager.dispose();
		SolvetecProgressBar.dispose();
		batch.dispose();
		defaultShader.dispose();
	}
}
