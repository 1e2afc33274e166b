// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what the game calls.
package com.nokia.mid.ui;

/**
 * Lights and vibration belong to the phone itself; this plain stand-in does nothing.
 */
public class DeviceControl {

	/**
	 * Does nothing, where Nokia's DeviceControl sets the phone's lights.
	 */
	public static void setLights(int num, int level) {
	}

	public static void startVibra(int freq, long duration) {
	}

	public static void stopVibra() {
	}
}
