package com.solvetec.dex.components;

import com.badlogic.ashley.core.Component;

/**
 * Marks an entity as a camera border.
 */
public class CameraBorderComponent  implements Component {
}
