/* Stand-in for the maker's library com.solvetec.app, which no registry serves. */
package com.solvetec.app.bfUtils;

public interface SolvetecGraphicsModifier {
    void setGraphicsEffectPercent(float percent);
}
