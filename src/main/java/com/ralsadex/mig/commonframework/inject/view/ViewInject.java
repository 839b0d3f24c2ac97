/*
 * Kept at runtime and allowed only on fields, so reflection over a class's fields can read which
 * view id to assign.
 */
package com.ralsadex.mig.commonframework.inject.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled with the view of this id from the inflated layout.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
}
