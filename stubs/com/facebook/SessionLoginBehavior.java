package com.facebook;

/**
 * Stand-in for the Facebook SDK's login behaviours; the stand-in Session ignores them.
 */
public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
