/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.data;

import java.util.HashMap;

public class ProjectInfoVO {
    public HashMap<String, CompositeItemVO> libraryItems = new HashMap<>();
}
