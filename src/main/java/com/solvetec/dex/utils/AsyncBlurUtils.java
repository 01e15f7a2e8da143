package com.solvetec.dex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds blurred mip chains without GL, so it can run on the asset loader's thread. The chain is
 * kept per source pixmap until the render thread takes it.
 */
public class AsyncBlurUtils {
	private static final String TAG = AsyncBlurUtils.class.getName();
	private static final Map<Pixmap, Array<Pixmap>> prepared = new HashMap<>();

	/**
	 * Builds mip levels 1..n of the top-left width x height part of pixmap, each half the size of
	 * the one above down to 1x1, box-blurred iterations times with radius.
	 */
	public static void prepareBlurredMipmaps(Pixmap pixmap, int width, int height, int radius, int iterations, boolean disposeOriginal) {
		float[] image = read(pixmap, width, height);
		Array<Pixmap> levels = new Array<>();
		while (width > 1 || height > 1) {
			int levelWidth = Math.max(1, width / 2);
			int levelHeight = Math.max(1, height / 2);
			image = halve(image, width, height, levelWidth, levelHeight);
			for (int i = 0; i < iterations; i++) {
				image = boxBlur(image, levelWidth, levelHeight, radius, 1, 0);
				image = boxBlur(image, levelWidth, levelHeight, radius, 0, 1);
			}
			levels.add(write(image, levelWidth, levelHeight, pixmap.getFormat()));
			width = levelWidth;
			height = levelHeight;
		}
		Gdx.app.log(TAG, "prepareBlurredMipmaps() Prepared " + levels.size + " mip levels");
		if (disposeOriginal)
			pixmap.dispose();
		synchronized (prepared) {
			prepared.put(pixmap, levels);
		}
	}

	/**
	 * Hands over the chain prepared for pixmap (level 1 first); the caller disposes it.
	 */
	public static Array<Pixmap> takeBlurredMipmaps(Pixmap pixmap) {
		synchronized (prepared) {
			return prepared.remove(pixmap);
		}
	}

	/**
	 * Pixels as premultiplied r, g, b, a floats, so transparent pixels do not darken their
	 * neighbours when averaged.
	 */
	private static float[] read(Pixmap pixmap, int width, int height) {
		float[] image = new float[width * height * 4];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgba = pixmap.getPixel(x, y);
				float a = (rgba & 0xff) / 255f;
				int i = (y * width + x) * 4;
				image[i] = (rgba >>> 24) / 255f * a;
				image[i + 1] = ((rgba >>> 16) & 0xff) / 255f * a;
				image[i + 2] = ((rgba >>> 8) & 0xff) / 255f * a;
				image[i + 3] = a;
			}
		}
		return image;
	}

	private static Pixmap write(float[] image, int width, int height, Pixmap.Format format) {
		Pixmap pixmap = new Pixmap(width, height, format);
		pixmap.setBlending(Pixmap.Blending.None);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = (y * width + x) * 4;
				float a = image[i + 3];
				if (a > 0)
					pixmap.drawPixel(x, y, Color.rgba8888(image[i] / a, image[i + 1] / a, image[i + 2] / a, a));
				else
					pixmap.drawPixel(x, y, 0);
			}
		}
		return pixmap;
	}

	/**
	 * Each target pixel averages the 2x2 source pixels under it (clamped at the edges).
	 */
	private static float[] halve(float[] src, int width, int height, int halfWidth, int halfHeight) {
		float[] dst = new float[halfWidth * halfHeight * 4];
		for (int y = 0; y < halfHeight; y++) {
			int y0 = Math.min(y * 2, height - 1);
			int y1 = Math.min(y * 2 + 1, height - 1);
			for (int x = 0; x < halfWidth; x++) {
				int x0 = Math.min(x * 2, width - 1);
				int x1 = Math.min(x * 2 + 1, width - 1);
				for (int c = 0; c < 4; c++) {
					dst[(y * halfWidth + x) * 4 + c] = (src[(y0 * width + x0) * 4 + c] + src[(y0 * width + x1) * 4 + c]
							+ src[(y1 * width + x0) * 4 + c] + src[(y1 * width + x1) * 4 + c]) / 4f;
				}
			}
		}
		return dst;
	}

	/**
	 * One box blur pass along (dx, dy), clamped at the edges.
	 */
	private static float[] boxBlur(float[] src, int width, int height, int radius, int dx, int dy) {
		float[] dst = new float[src.length];
		float taps = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = (y * width + x) * 4;
				for (int k = -radius; k <= radius; k++) {
					int sx = Math.min(Math.max(x + k * dx, 0), width - 1);
					int sy = Math.min(Math.max(y + k * dy, 0), height - 1);
					int j = (sy * width + sx) * 4;
					dst[i] += src[j] / taps;
					dst[i + 1] += src[j + 1] / taps;
					dst[i + 2] += src[j + 2] / taps;
					dst[i + 3] += src[j + 3] / taps;
				}
			}
		}
		return dst;
	}
}
