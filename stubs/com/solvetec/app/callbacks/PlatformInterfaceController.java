/* Stand-in for the maker's library com.solvetec.app, which no registry serves. */
package com.solvetec.app.callbacks;

public interface PlatformInterfaceController {
    void getService(int service);

    void setInformation(String title, String message, boolean show);

    void ShowMatches();
}
