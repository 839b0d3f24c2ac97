package com.ralrobex.spaceplus.util;

import java.util.HashSet;

/**
 * The app's hash set.
 */
public class SimpleHashSet<E> extends HashSet<E> {
}
