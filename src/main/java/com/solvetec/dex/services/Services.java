/*
 * Holds one static reference per platform service, so any game code can reach these services
 * without having them passed in. Each getter returns whatever its setter last stored, or null if
 * that setter never ran, so callers check for null as NetworkManager.configureService does.
 */
package com.solvetec.dex.services;

import com.solvetec.app.callbacks.PlatformInterfaceController;
import com.solvetec.app.services.AdController;
import com.solvetec.app.services.PlayServicesObject;
import com.solvetec.app.services.RealTimeMultiplayerService;
import com.solvetec.app.services.TurnBasedMultiplayerService;

public class Services {
    private static PlayServicesObject playServices;
    private static AdController adController;
    private static RealTimeMultiplayerService realTimeServices;
    private static PlatformInterfaceController platformController;
    private static TurnBasedMultiplayerService turnBasedServies;

    public static PlayServicesObject getPlayServices() {
        return playServices;
    }

    public static void setPlayServices(PlayServicesObject playServices) {
        Services.playServices = playServices;
    }

    public static AdController getAdController() {
        return adController;
    }

    public static void setAdController(AdController adController) {
        Services.adController = adController;
    }

    /**
     * NetworkSystem dereferences this without a null check once a room exists, so it has to be set
     * before any room is reported.
     */
    public static RealTimeMultiplayerService getRealTimeServices() {
        return realTimeServices;
    }

    /**
     * Storing a new service does not register NetworkManager with it; configureService has to run
     * again to bind the receiver.
     */
    public static void setRealTimeServices(RealTimeMultiplayerService realTimeServices) {
        Services.realTimeServices = realTimeServices;
    }

    public static PlatformInterfaceController getPlatformController() {
        return platformController;
    }

    public static void setPlatformController(PlatformInterfaceController platformController) {
        Services.platformController = platformController;
    }

    public static TurnBasedMultiplayerService getTurnBasedServies() {
        return turnBasedServies;
    }

    public static void setTurnBasedServies(TurnBasedMultiplayerService turnBasedServies) {
        Services.turnBasedServies = turnBasedServies;
    }

}
