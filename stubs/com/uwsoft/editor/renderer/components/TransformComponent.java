/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;

public class TransformComponent implements Component {
    public float x, y, rotation;
    public float scaleX = 1, scaleY = 1;
    public float originX, originY;
}
