/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;

public class NodeComponent implements Component {
    /** The direct children of a composite, such as a scene's root. */
    public Array<Entity> children = new Array<>();
}
