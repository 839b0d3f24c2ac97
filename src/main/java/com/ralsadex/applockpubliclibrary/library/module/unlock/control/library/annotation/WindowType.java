/*
 * Serves as the required type element of UnlockWindow.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation;

/**
 * The kinds of app-lock password, each with its own unlock window.
 */
public enum WindowType {
    PatternType,
    PinType
}
