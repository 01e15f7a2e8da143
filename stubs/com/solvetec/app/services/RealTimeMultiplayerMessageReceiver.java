/* Stand-in for the maker's library com.solvetec.app, which no registry serves. */
package com.solvetec.app.services;

public interface RealTimeMultiplayerMessageReceiver {
    void onGameMessageReceived(String senderId, String message);

    void onRoomConfigurationChanged(GameRoom room);

    void onGoToMultiplayerModeCommandReceived();
}
