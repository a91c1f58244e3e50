/*
 * Holds an action that kind 11 runs once, clearing it only if the action returns normally.
 */
package ui;

/** Holder of an action still to run. */
public class ActionHolder {
    public Runnable pending;
}
