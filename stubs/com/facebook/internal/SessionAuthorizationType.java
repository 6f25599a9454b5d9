package com.facebook.internal;

/**
 * Stand-in for the Facebook SDK's authorization types.
 */
public enum SessionAuthorizationType {
	READ, PUBLISH
}
