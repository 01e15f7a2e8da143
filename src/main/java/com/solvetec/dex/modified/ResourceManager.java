package com.solvetec.dex.modified;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

/**
 * The project's data: the library items of project.dt, the scenes under scenes/, the atlas
 * regions and fonts.
 */
public class ResourceManager implements IResourceRetriever {
	private static final String TAG = ResourceManager.class.getName();
	/** Glyph height of libGDX's built-in font. */
	private static final float BUILT_IN_FONT_SIZE = 15f;

	private final FileHandle projectFolder;
	private final TextureAtlas atlas;
	private final Json json = new Json();
	private final IntMap<BitmapFont> fonts = new IntMap<>();

	public ResourceManager(FileHandle projectFolder, TextureAtlas atlas) {
		this.projectFolder = projectFolder;
		this.atlas = atlas;
		json.setIgnoreUnknownFields(true);
	}

	/** Read afresh for each caller, so what one screen writes into a prefab stays with that screen. */
	@Override
	public ProjectInfoVO getProjectVO() {
		return json.fromJson(ProjectInfoVO.class, projectFolder.child("project.dt"));
	}

	@Override
	public TextureRegion getTextureRegion(String name) {
		return atlas.findRegion(name);
	}

	@Override
	public BitmapFont getBitmapFont(int size) {
		BitmapFont font = fonts.get(size);
		if (font == null) {
			font = new BitmapFont();
			font.getData().setScale(size / BUILT_IN_FONT_SIZE);
			fonts.put(size, font);
		}
		return font;
	}

	public CompositeItemVO getSceneVO(String name) {
		return json.fromJson(CompositeItemVO.class, projectFolder.child("scenes/" + name + ".dt"));
	}
}
