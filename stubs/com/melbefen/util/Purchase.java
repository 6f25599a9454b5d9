package com.melbefen.util;

/**
 * Stand-in for an in-app billing purchase; the stand-in store makes none.
 */
public class Purchase {
}
