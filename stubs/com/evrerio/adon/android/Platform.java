// Stand-in for the ad SDK's platform enum (outside code): the ad servers' regions.
package com.evrerio.adon.android;

public enum Platform {
	TW, CN
}
