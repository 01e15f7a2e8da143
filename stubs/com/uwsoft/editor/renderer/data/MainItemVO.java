/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.data;

public class MainItemVO {
    public String itemIdentifier = "";
    public String[] tags = {};
    public float x, y, width, height, rotation;
    public float scaleX = 1, scaleY = 1;
    /** Null when the item has no physics body. */
    public PhysicsBodyDataVO physics;
}
