/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.physics;

public class PhysicsBodyLoader {
    /** Scene units to Box2D units. */
    public static float getScale() {
        return 0.1f;
    }
}
