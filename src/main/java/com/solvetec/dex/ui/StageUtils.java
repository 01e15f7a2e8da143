package com.solvetec.dex.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SnapshotArray;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

public class StageUtils {
    /**
     * Sets alpha to 1 minus hideAmount, so 0.25 gives 0.75 and 1 hides fully; a null label is
     * ignored.
     */
    public static void updateLabelAlpha(float hideAmount, Label label) {
        if (label != null) {
            Color colour = label.getColor();
            // RGB are copied back so only alpha changes.
            label.setColor(colour.r, colour.g, colour.b, 1 - hideAmount);
        }
    }

    /**
     * Returns the first direct child that is a Label, in child order; nested composites are not
     * searched.
     */
    public static Label getLabelActor(CompositeActor composite) {
        SnapshotArray<Actor> actors = composite.getChildren();
        for (Actor act : actors) {
            if (act instanceof Label) return (Label) act;
        }
        // Null when the composite has no Label child.
        return null;
    }
}
