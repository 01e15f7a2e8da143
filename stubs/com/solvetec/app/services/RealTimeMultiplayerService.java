/* Stand-in for the maker's library com.solvetec.app, which no registry serves. */
package com.solvetec.app.services;

public interface RealTimeMultiplayerService {
    void setReceiver(RealTimeMultiplayerMessageReceiver receiver);

    RealTimeMultiplayerMessageSender getSender();
}
