package com.dz.module.ui.view.custom;

/**
 * Marks a listener a component reports its user actions to. Each component declares its own
 * sub-interface with the actions it has.
 */
public interface ViewListener {
}
