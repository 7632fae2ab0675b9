/*
 * Contract for reporting UI changes and exceptions back to a listener.
 */
package me.garvinor.common.mvvm;

public interface UICallback {
    void notifyUIChange();
    void notifyException(Exception e);
}
