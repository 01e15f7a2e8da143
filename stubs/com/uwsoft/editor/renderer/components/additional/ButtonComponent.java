/* Stand-in for the Overlap2D libGDX runtime (com.uwsoft.editor.renderer), which no registry serves. */
package com.uwsoft.editor.renderer.components.additional;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;

public class ButtonComponent implements Component {
    /** True while a touch that began on the item is held. */
    public boolean isTouched;
    /** True to shrink the item a little while it is pressed. */
    public boolean touchState = true;
    private final Array<ButtonListener> listeners = new Array<>();

    public void setTouchState(boolean touchState) {
        this.touchState = touchState;
    }

    public void addListener(ButtonListener listener) {
        listeners.add(listener);
    }

    public void touchDown() {
        isTouched = true;
        for (int i = 0; i < listeners.size; i++) listeners.get(i).touchDown();
    }

    public void touchUp() {
        isTouched = false;
        for (int i = 0; i < listeners.size; i++) listeners.get(i).touchUp();
    }

    public void clicked() {
        for (int i = 0; i < listeners.size; i++) listeners.get(i).clicked();
    }

    public interface ButtonListener {
        void touchUp();

        void touchDown();

        void clicked();
    }
}
