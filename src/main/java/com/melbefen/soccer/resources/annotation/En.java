/*
 * Method annotation with one required string value, retained at runtime so reflection can read it.
 */
package com.melbefen.soccer.resources.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface En {
    String value();
}
