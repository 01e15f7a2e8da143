/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.additional.ButtonComponent;

/**
 * Samples touch once per frame and tests each button's box against the pointer unprojected through
 * the viewport setViewport must supply first; a new press inside calls touchDown, a release calls
 * touchUp, and clicked if inside.
 */
public class ButtonSystem extends IteratingSystem {
    private static final float PRESSED_SCALE = 0.95f;
    private final Vector2 point = new Vector2();
    private Viewport viewport;
    private boolean touched, wasTouched;

    public ButtonSystem() {
        super(Family.all(ButtonComponent.class, TransformComponent.class, DimensionsComponent.class).get());
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    @Override
    public void update(float deltaTime) {
        touched = Gdx.input.isTouched();
        super.update(deltaTime);
        wasTouched = touched;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ButtonComponent button = entity.getComponent(ButtonComponent.class);
        TransformComponent transform = entity.getComponent(TransformComponent.class);
        DimensionsComponent dimensions = entity.getComponent(DimensionsComponent.class);
        viewport.unproject(point.set(Gdx.input.getX(), Gdx.input.getY()));
        boolean inside = point.x >= transform.x && point.x <= transform.x + dimensions.width
                && point.y >= transform.y && point.y <= transform.y + dimensions.height;
        if (touched && !wasTouched && inside) {
            if (button.touchState) {
                transform.scaleX *= PRESSED_SCALE;
                transform.scaleY *= PRESSED_SCALE;
            }
            button.touchDown();
        } else if (!touched && button.isTouched) {
            if (button.touchState) {
                transform.scaleX /= PRESSED_SCALE;
                transform.scaleY /= PRESSED_SCALE;
            }
            button.touchUp();
            if (inside) button.clicked();
        }
    }
}
