/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.data;

public class PhysicsBodyDataVO {
    /** 0 static, 1 kinematic, anything else dynamic. */
    public int bodyType;
    public boolean sensor;
}
