/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.scripts.IScript;

public class ScriptComponent implements Component {
    public Array<IScript> scripts = new Array<>();
}
