/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;

import java.util.HashSet;
import java.util.Set;

public class MainItemComponent implements Component {
    public String itemIdentifier = "";
    public Set<String> tags = new HashSet<>();
}
