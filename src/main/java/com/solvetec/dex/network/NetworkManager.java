package com.solvetec.dex.network;

import com.badlogic.gdx.Gdx;
import com.solvetec.app.services.GameRoom;
import com.solvetec.app.services.RealTimeMultiplayerMessageReceiver;
import com.solvetec.app.services.RealTimeMultiplayerService;
import com.solvetec.dex.managers.SceneManager;
import com.solvetec.dex.services.Services;

public class NetworkManager implements RealTimeMultiplayerMessageReceiver {
    private SceneManager sceneManager;
    private static final String TAG = NetworkManager.class.getName();
    /**
     * Shared by every caller and null until assigned; isConnected() and isHost() dereference it,
     * so callers check roomExists() first.
     */
    public static GameRoom room;

    public void setSceneManager(SceneManager sceneManager) {
        this.sceneManager = sceneManager;
    }

    // Set the default receiver (this class) when a real time service is available
    public void configureService() {
        RealTimeMultiplayerService rts = Services.getRealTimeServices();
        // With no real time service registered this does nothing, and no receiver is bound.
        if (rts != null) {
            //framework has been initialized, we can now register the receiver
            rts.setReceiver(this);
            //we should also bind the receiver to the sender
            rts.getSender().bindReceiver(this);
            //if shouldGoToMultiplayerMenu is set to true
            if (rts.getSender().shouldGoToMultiplayerMenu())
                // Updates the scene to multiplayer option screen
                sceneManager.showScene(SceneManager.MULTIPLAYER);
        }
    }

    // handle real time message
    @Override
    public void onGameMessageReceived(final String senderId, final String message) {
        Gdx.app.log(TAG, "onGameMessageReceived() ");
    }

    @Override
    public void onRoomConfigurationChanged(final GameRoom room) {
        NetworkManager.room = room;
    }

    @Override
    public void onGoToMultiplayerModeCommandReceived() {
        Gdx.app.log(TAG, "onGoToMultiplayerModeCommandReceived() ");
    }

    // is a room setup yet?
    public static boolean roomExists() {
        return room != null;
    }

    // we have connected to internet and joined a game
    public static boolean isConnected() {
        // Throws NullPointerException when no room is set.
        return room.isConnected();
    }

    // is the player the host
    public static boolean isHost() {
        return room.isHost();
    }

}
