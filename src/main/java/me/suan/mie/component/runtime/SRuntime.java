/*
 * Empty class with no fields or methods; nothing reads it here.
 */
package me.suan.mie.component.runtime;

public class SRuntime {
}
