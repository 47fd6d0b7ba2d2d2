package com.emc.ecs.app.module;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can be used to get an instance of a class which in its constructor
 * brings Guice in with the right instance.
 * <PRE>
 * &#064;Inject
 *  public Foo(&#064;Core ModelStructure model) {
 *      this.model = model;
 *  }
 * </PRE>
 *
 */
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation
public @interface Core {}
