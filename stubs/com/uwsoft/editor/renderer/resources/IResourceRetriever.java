/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.resources;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;

public interface IResourceRetriever {
    ProjectInfoVO getProjectVO();

    TextureRegion getTextureRegion(String name);

    /** A font whose scale makes its glyphs about size pixels tall. */
    BitmapFont getBitmapFont(int size);
}
