/*
 * Stand-in for the routing library's @Autowired annotation (replacement, stubs/): marks a field that
 * Router.inject fills from the same-named extra of the activity's intent.
 */
package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Autowired {
}
