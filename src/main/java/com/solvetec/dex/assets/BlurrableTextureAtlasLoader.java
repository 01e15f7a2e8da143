/*
 * Loads a BlurrableTextureAtlas for AssetManager in two phases. loadAsync reads the packed page
 * image off the render thread, pads it to a square and prepares blurred mipmaps from it; loadSync
 * then builds the atlas from the atlas file and attaches that pixmap. The finalPixmap field
 * carries the image from one phase to the next, so loadSync must follow loadAsync on the same
 * loader instance.
 */
package com.solvetec.dex.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.solvetec.dex.graphics.BlurrableTextureAtlas;
import com.solvetec.dex.utils.AsyncBlurUtils;

public class BlurrableTextureAtlasLoader extends AsynchronousAssetLoader<BlurrableTextureAtlas, BlurrableTextureAtlasLoader.BlurrableTextureAtlasParameter> {
	private static final String TAG = BlurrableTextureAtlasLoader.class.getName();
	private Pixmap finalPixmap;
	
	public BlurrableTextureAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, BlurrableTextureAtlasParameter parameter) {
		// No dependencies, so AssetManager goes straight to loadAsync.
		return null;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, BlurrableTextureAtlasParameter parameter) {
		// The page image path is fixed here; fileName and file are not read in this phase.
		Pixmap original = new Pixmap(Gdx.files.internal("dex/orig/pack.png"));
		
		int width = original.getWidth();
		int height = original.getHeight();
		
		// Example: a 1024x512 image gives finalSize 1024. It is drawn at the top-left of a
		// 1024x1024 pixmap, and the original is disposed because only the copy is kept.
		if (width != height) {
			// pad the texture onto a square pixmap
			int finalSize = Math.max(width, height);
			
			Pixmap scaledPixmap = new Pixmap(finalSize, finalSize, Pixmap.Format.RGBA8888);
			scaledPixmap.drawPixmap(original, 0, 0);
			original.dispose();
			finalPixmap = scaledPixmap;
		} else {
			finalPixmap = original;
		}
		
		// Width and height are equal at this point, so this step always gets a square pixmap.
		AsyncBlurUtils.prepareBlurredMipmaps(finalPixmap, finalPixmap.getWidth(), finalPixmap.getHeight(), 1, 3, false);
	}

	@Override
	public BlurrableTextureAtlas loadSync(AssetManager manager, String fileName, FileHandle file, BlurrableTextureAtlasParameter parameter) {
		BlurrableTextureAtlas atlas = new BlurrableTextureAtlas(file);
		// This uses whatever pixmap the last loadAsync on this loader stored.
		atlas.assignBlurMipmaps(finalPixmap);
		return atlas;
	}

	public static class BlurrableTextureAtlasParameter extends AssetLoaderParameters<BlurrableTextureAtlas> {
		public boolean flip = false;
		public BlurrableTextureAtlasParameter() { }
		public BlurrableTextureAtlasParameter(boolean flip) {
			this.flip = flip;
		}
	}
}
