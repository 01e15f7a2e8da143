/* Stand-in for the maker's library com.solvetec.app, which no registry serves. */
package com.solvetec.app.bfUtils;

import com.solvetec.app.callbacks.PlatformInterfaceController;
import com.solvetec.app.services.AdController;
import com.solvetec.app.services.PlayServicesObject;
import com.solvetec.app.services.RealTimeMultiplayerService;
import com.solvetec.app.services.TurnBasedMultiplayerService;

public interface SolvetecServicesAndControllers {
    void setPlayServicesResources(PlayServicesObject services);

    void setAdController(AdController controller);

    void setPlatformController(PlatformInterfaceController controller);

    void setRealTimeServices(RealTimeMultiplayerService service);

    void setTurnBasedServices(TurnBasedMultiplayerService service);
}
