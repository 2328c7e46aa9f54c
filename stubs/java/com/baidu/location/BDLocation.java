// Stand-in for the Baidu location SDK's BDLocation: one fix; only the city name is known.
package com.baidu.location;

public class BDLocation {
	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	/** The city, or null when the fix has none. */
	public String getCity() {
		return city;
	}
}
