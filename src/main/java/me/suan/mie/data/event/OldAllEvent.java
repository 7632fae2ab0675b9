/*
 * Empty class with no fields; only its type can tell receivers anything.
 */
package me.suan.mie.data.event;

public class OldAllEvent {
}
