package com.solvetec.dex.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.solvetec.dex.utils.AsyncBlurUtils;

/**
 * A texture atlas whose page mip levels are blurred copies of the page, so a higher texture bias
 * in the shader shows a blurrier picture.
 */
public class BlurrableTextureAtlas extends TextureAtlas {
	private static final String TAG = BlurrableTextureAtlas.class.getName();

	public BlurrableTextureAtlas(FileHandle packFile) {
		super(packFile);
	}

	/**
	 * Uploads the chain AsyncBlurUtils prepared for pixmap as mip levels 1..n of the atlas page.
	 * Must run on the render thread. The pixmap is handed over and disposed here.
	 */
	public void assignBlurMipmaps(Pixmap pixmap) {
		Array<Pixmap> levels = AsyncBlurUtils.takeBlurredMipmaps(pixmap);
		Texture texture = getTextures().first();
		Pixmap.Format format = texture.getTextureData().getFormat();
		texture.bind();
		Gdx.gl.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 1);
		for (int level = 1; level <= levels.size; level++) {
			Pixmap mip = levels.get(level - 1);
			int width = Math.max(1, texture.getWidth() >> level);
			int height = Math.max(1, texture.getHeight() >> level);
			// A non-square page was padded to a square at the top-left: keep the part the page
			// covers, in the page's format, or the mip chain would not match level 0.
			if (mip.getWidth() != width || mip.getHeight() != height || mip.getFormat() != format) {
				Pixmap cropped = new Pixmap(width, height, format);
				cropped.setBlending(Pixmap.Blending.None);
				cropped.drawPixmap(mip, 0, 0);
				mip.dispose();
				mip = cropped;
			}
			Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, level, mip.getGLInternalFormat(), width, height, 0,
					mip.getGLFormat(), mip.getGLType(), mip.getPixels());
			mip.dispose();
		}
		texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		pixmap.dispose();
		Gdx.app.log(TAG, "assignBlurMipmaps() Uploaded " + levels.size + " blurred mip levels");
	}
}
