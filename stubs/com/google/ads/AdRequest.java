package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a legacy AdMob request: it only keeps the test devices it names.
 */
public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private Set<String> testDevices = new HashSet<String>();

	public AdRequest addTestDevice(String testDevice) {
		testDevices.add(testDevice);
		return this;
	}
}
