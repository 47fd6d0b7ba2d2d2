package com.emc.ecs.app.module;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* This annotation can be used to store and reload persistent user properties
* across Application restarts
* <PRE>
* &#064;Inject
*  public Foo(&#064;Preferences UserPreferences pref) {
*      this.pref = pref;
*  }
* </PRE>
*
*/
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation 
public @interface Preferences {}
