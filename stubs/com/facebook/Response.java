package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph response; the stand-in Request gives an empty one.
 */
public class Response {
}
