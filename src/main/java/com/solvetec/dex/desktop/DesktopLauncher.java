/*
 * Starts the game in a desktop window on the LWJGL3 backend, titled and sized from Dex's
 * constants, with audio turned off.
 */
package com.solvetec.dex.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solvetec.dex.Dex;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(Dex.TITLE);
		config.setWindowedMode(Dex.WIDTH, Dex.HEIGHT);
		config.disableAudio(true);
		new Lwjgl3Application(Dex.newInstance(0), config);
	}
}
