/*
 * Checks the phone path. On an Android start, the game registers its NetworkManager with the
 * real-time service and binds it to the sender. It then tells a connected room it is ready once
 * per connection.
 */
package com.solvetec.dex;

import static com.solvetec.dex.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Application.ApplicationType;
import com.solvetec.dex.managers.SceneManager.GameState;
import com.solvetec.dex.network.NetworkManager;
import java.util.List;
import org.junit.jupiter.api.Test;

class ServicesTest {

	@Test
	void onAPhoneTheNetworkIsRegisteredAndMultiplayerOpensWhenTheSenderAsks() {
		Phone phone = new Phone();
		phone.goToMenu = true;
		start(ApplicationType.Android, d -> {
			d.setRealTimeServices(phone);
			d.setPlatformController(phone);
		});
		// The platform controller must have seen exactly these two calls, in this order.
		assertEquals(List.of("service 0", "DEX false"), phone.calls);
		assertTrue(phone.receiver instanceof NetworkManager);
		assertSame(phone.receiver, phone.bound);
		// Dex queues the main menu after configuring, which replaces a scene asked for during loading.
		((NetworkManager) phone.receiver).configureService();
		// Two frames let the queued scene change run.
		frames(2);
		assertEquals(GameState.MultiplayerMenuState, scenes().getState());
	}

	@Test
	void aReportedRoomIsKeptAndReadyIsSentOncePerConnection() {
		Phone phone = new Phone();
		start(ApplicationType.Android, d -> d.setRealTimeServices(phone));
		assertEquals(GameState.MenuState, scenes().getState());
		// Before any room is reported, running frames sends no ready.
		frames(2);
		assertEquals(0, phone.ready);
		phone.receiver.onRoomConfigurationChanged(phone);
		assertSame(phone, NetworkManager.room);
		phone.connected = true;
		frames(3);
		assertEquals(1, phone.ready);
		// Dropping and restoring the connection counts as a new connection, so ready is sent
		// again.
		phone.connected = false;
		frames(2);
		phone.connected = true;
		frames(2);
		assertEquals(2, phone.ready);
	}
}
