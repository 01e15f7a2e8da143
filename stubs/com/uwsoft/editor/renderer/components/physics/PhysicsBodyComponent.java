/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components.physics;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.physics.box2d.Body;

public class PhysicsBodyComponent implements Component {
    /** 0 static, 1 kinematic, anything else dynamic. */
    public int bodyType;
    public boolean sensor;
    public boolean awake = true;
    public boolean allowSleep = true;
    public boolean bullet;
    public Body body;
}
