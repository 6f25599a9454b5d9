package com.facebook.model;

/**
 * Stand-in for the Facebook SDK's Graph user; the stand-in Request gives none.
 */
public interface GraphUser {
}
