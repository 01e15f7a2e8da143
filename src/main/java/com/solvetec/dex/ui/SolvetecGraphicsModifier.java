package com.solvetec.dex.ui;

/**
 * Connects game logic to a graphics effect.
 */
public interface SolvetecGraphicsModifier {

    /**
     * Sets the strength of the graphics effect
     * @param value the effect amount
     */
    void setGraphicsEffectAmount(float value);

}
