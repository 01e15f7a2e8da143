/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.utils;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.NodeComponent;
import com.uwsoft.editor.renderer.components.ScriptComponent;
import com.uwsoft.editor.renderer.scripts.IScript;

/**
 * Wraps an entity to find direct children by item identifier and attach scripts, adding a script
 * component when none exists.
 */
public class ItemWrapper {
    private final Entity entity;

    public ItemWrapper(Entity entity) {
        this.entity = entity;
    }

    /** The direct child with that identifier, or null. */
    public ItemWrapper getChild(String identifier) {
        Array<Entity> children = entity.getComponent(NodeComponent.class).children;
        for (int i = 0; i < children.size; i++) {
            Entity child = children.get(i);
            if (identifier.equals(child.getComponent(MainItemComponent.class).itemIdentifier)) {
                return new ItemWrapper(child);
            }
        }
        return null;
    }

    public Entity getEntity() {
        return entity;
    }

    public void addScript(IScript script) {
        ScriptComponent scriptComponent = entity.getComponent(ScriptComponent.class);
        if (scriptComponent == null) {
            scriptComponent = new ScriptComponent();
            entity.add(scriptComponent);
        }
        scriptComponent.scripts.add(script);
        script.init(entity);
    }
}
