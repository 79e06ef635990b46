/*
 * Stand-in for the routing library's @Route annotation (replacement, stubs/): names the path under
 * which Router finds the annotated activity, fragment or service. Kept at run time, since the
 * Router replacement reads it by reflection.
 */
package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
