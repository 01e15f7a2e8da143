/*
 * Plugs ResourceManager into libGDX's AssetManager. getDependencies declares the shared atlas at
 * Assets.atlasPath, so the manager finishes loading that atlas before this loader runs. loadSync
 * then builds the ResourceManager from the resolved file handle and the loaded atlas. Nothing is
 * done on the loader thread.
 */
package com.solvetec.dex.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.solvetec.dex.graphics.BlurrableTextureAtlas;
import com.solvetec.dex.modified.ResourceManager;

/**
 * Loads a ResourceManager from a project folder (the file name), once the atlas it depends on is
 * loaded.
 */
public class ResourceManagerLoader extends AsynchronousAssetLoader<ResourceManager, AssetLoaderParameters<ResourceManager>> {
	private static final String TAG = ResourceManagerLoader.class.getName();

	public ResourceManagerLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ResourceManager> parameter) {
		Array<AssetDescriptor> dependencies = new Array<>();
		// Declaring the atlas here is what lets manager.get in loadSync find it already loaded.
		dependencies.add(new AssetDescriptor<>(Assets.atlasPath, BlurrableTextureAtlas.class));
		return dependencies;
	}

	/**
	 * Empty: the ResourceManager constructor reads no files, so there is nothing to prepare off
	 * the render thread.
	 */
	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ResourceManager> parameter) {
	}

	@Override
	public ResourceManager loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ResourceManager> parameter) {
		Gdx.app.log(TAG, "loadSync() Loading project " + fileName);
		return new ResourceManager(file, manager.get(Assets.atlasPath, BlurrableTextureAtlas.class));
	}
}
