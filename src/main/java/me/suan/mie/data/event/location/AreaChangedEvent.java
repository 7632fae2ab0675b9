/*
 * Empty class with no data; receivers learn only that it was sent.
 */
package me.suan.mie.data.event.location;

public class AreaChangedEvent {
}
