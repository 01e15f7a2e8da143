/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionComponent implements Component {
    public TextureRegion region;
}
