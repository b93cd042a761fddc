package com.veldezo.zendanix.sdk.resource;

/**
 * The stages whose progress text ProgressMessages gives.
 */
public enum ProgressStage {
	initialize, login, register, pay
}
