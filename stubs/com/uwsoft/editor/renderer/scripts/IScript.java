/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.scripts;

import com.badlogic.ashley.core.Entity;

public interface IScript {
    void init(Entity entity);

    void act(float delta);

    void dispose();
}
