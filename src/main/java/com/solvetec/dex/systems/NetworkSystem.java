/*
 * Each frame while a room exists, tells the real-time sender once that the game connection is
 * ready after the room connects. A disconnect clears requestSent so the next connection sends
 * again, and disconnectLatch limits that reset to once per disconnect.
 */
package com.solvetec.dex.systems;

import com.badlogic.ashley.core.EntitySystem;
import com.solvetec.dex.managers.SceneManager;
import com.solvetec.dex.network.NetworkManager;
import com.solvetec.dex.services.Services;

public class NetworkSystem extends EntitySystem {

	SceneManager manager;
	private boolean requestSent;
	private boolean disconnectLatch;
	private boolean invitationSpamBlocker = false;

	public NetworkSystem(SceneManager sceneManager) {
		this.manager=sceneManager;
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		if (NetworkManager.roomExists()) {
			if (NetworkManager.room.isConnected()) {
				disconnectLatch = false;
				if (!requestSent) {
					requestSent = true;
					invitationSpamBlocker =false;
					Services.getRealTimeServices().getSender().setGameConnectionReady();
				}
			}else {
				if (!disconnectLatch) {
					requestSent =false;
					disconnectLatch =true;
				}
			}
		}
	}

}
