/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.components.ScriptComponent;
import com.uwsoft.editor.renderer.scripts.IScript;

/**
 * Each frame calls act on every script of each ScriptComponent entity, and dispose on each once
 * the entity is removed.
 */
public class ScriptSystem extends IteratingSystem {

    public ScriptSystem() {
        super(Family.all(ScriptComponent.class).get());
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);
        engine.addEntityListener(getFamily(), new EntityListener() {
            @Override
            public void entityAdded(Entity entity) {
            }

            @Override
            public void entityRemoved(Entity entity) {
                Array<IScript> scripts = entity.getComponent(ScriptComponent.class).scripts;
                for (int i = 0; i < scripts.size; i++) scripts.get(i).dispose();
            }
        });
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        Array<IScript> scripts = entity.getComponent(ScriptComponent.class).scripts;
        for (int i = 0; i < scripts.size; i++) scripts.get(i).act(deltaTime);
    }
}
