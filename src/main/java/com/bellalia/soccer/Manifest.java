/*
 * Declares an empty final class with no fields or methods.
 */
package com.bellalia.soccer;

public final class Manifest {
}
