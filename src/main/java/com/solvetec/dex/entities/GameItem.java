package com.solvetec.dex.entities;

import com.badlogic.ashley.core.Engine;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;

/**
    This interface must be implemented by any collidable item that can be consumed ( removed ) from the scene.
    The {@code consume} method should be overridden to remove the required components from the engine
*/
public interface GameItem {
    /**
     * Should remove every entity this item owns from the engine.
     */
    public void consume(Engine engine);
    /**
     * Should return true only for this item's own body component.
     */
    public boolean isMatchingBody(PhysicsBodyComponent body);
}
