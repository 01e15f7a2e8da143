package com.solvetec.dex.components;

import com.badlogic.ashley.core.Component;

/**
 * Marks an entity as the start area.
 */
public class StartAreaComponent  implements Component {
}
