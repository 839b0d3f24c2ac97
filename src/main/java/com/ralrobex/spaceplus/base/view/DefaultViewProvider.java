package com.ralrobex.spaceplus.base.view;

/**
 * The app's provider of the common interface's views.
 */
public class DefaultViewProvider {
}
