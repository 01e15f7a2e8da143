/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;

public class DimensionsComponent implements Component {
    public float width, height;
}
