/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.data;

import java.util.ArrayList;

public class CompositeVO {
    public ArrayList<SimpleImageVO> sImages = new ArrayList<>();
    public ArrayList<LabelVO> sLabels = new ArrayList<>();
    public ArrayList<LightVO> sLights = new ArrayList<>();
}
