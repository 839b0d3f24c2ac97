/*
 * Kept at runtime and allowed only on types, so reflection over a window class can read which
 * password kind that window handles.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an unlock window with the password type it checks; the lock monitor's registry reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UnlockWindow {
    /**
     * Required, since the annotation gives it no default.
     */
    WindowType type();
}
