// Stand-in for the ad SDK's settings (an ad service, not rebuilt here).
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {
	private List<String> testDeviceIds;

	public void setTestDeviceAdvertisingIds(List<String> ids) {
		testDeviceIds = ids;
	}
}
