/*
 * Script for a collectible shield. init pairs the shield entity with a HeadLight on the scene
 * child named shield_light_ plus its id. consume removes both entities from the engine, and
 * isMatchingBody lets collision code find which shield a physics body belongs to.
 */
package com.solvetec.dex.entities;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;
import com.uwsoft.editor.renderer.scripts.IScript;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

/**
 *     This class is used to create the shields.
 *     It knows how to consume itself.
 */

public class Shield implements IScript, GameItem {
    private static final String TAG = Shield.class.getName();
    private static final boolean d_dispose = true;

    private Entity shield;
    private HeadLight light;
    private ItemWrapper root;
    /**
     * Selects the light child, so each shield needs a distinct id that matches a child in the
     * scene.
     */
    private int shieldId;
    private PhysicsBodyComponent physicsBodyComponent;

    public Shield(ItemWrapper root, int shieldId){
        this.shieldId = shieldId;
        this.root = root;
    }

    @Override
    public void init(Entity entity) {
        shield = entity;
        physicsBodyComponent = ComponentRetriever.get(shield, PhysicsBodyComponent.class);
        light = new HeadLight(physicsBodyComponent);
        root.getChild("shield_light_" + shieldId).addScript(light);
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {
        if(d_dispose) Gdx.app.log(TAG, "dispose() Disposed");
    }

    @Override
    public void consume(Engine engine) {
        engine.removeEntity(shield);
        // The light is removed through its own script, which relies on both init methods having
        // run.
        light.consume(engine);
    }

    @Override
    public boolean isMatchingBody(PhysicsBodyComponent component){
        if(component == null) return false;
        if(this.physicsBodyComponent == null) return false;
        if(this.physicsBodyComponent == component) return true;
        return false;
    }
}
