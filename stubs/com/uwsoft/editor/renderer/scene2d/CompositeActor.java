/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.data.SimpleImageVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

public class CompositeActor extends Group {

    /** The values are read now: stages change a shared LabelVO between builds. */
    public CompositeActor(CompositeItemVO vo, IResourceRetriever ir) {
        setSize(vo.width, vo.height);
        for (SimpleImageVO imageVO : vo.composite.sImages) {
            Image image = new Image(ir.getTextureRegion(imageVO.imageName));
            image.setBounds(imageVO.x, imageVO.y, imageVO.width, imageVO.height);
            addActor(image);
        }
        for (LabelVO labelVO : vo.composite.sLabels) {
            BitmapFont font = ir.getBitmapFont(labelVO.size);
            Label label = new Label(labelVO.text, new Label.LabelStyle(font, Color.WHITE));
            // Label's own font scale replaces the font's, so the two are multiplied here.
            label.setFontScale(font.getScaleX() * labelVO.scaleX, font.getScaleY() * labelVO.scaleY);
            label.setAlignment(labelVO.align);
            label.setBounds(labelVO.x, labelVO.y, labelVO.width, labelVO.height);
            addActor(label);
        }
    }
}
