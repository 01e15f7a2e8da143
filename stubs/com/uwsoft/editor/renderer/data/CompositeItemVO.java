/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.data;

public class CompositeItemVO extends MainItemVO {
    public CompositeVO composite = new CompositeVO();
}
