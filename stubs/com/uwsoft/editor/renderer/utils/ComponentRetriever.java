/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.utils;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

public class ComponentRetriever {
    /** The entity's component of that type, or null. */
    public static <T extends Component> T get(Entity entity, Class<T> type) {
        return entity.getComponent(type);
    }
}
