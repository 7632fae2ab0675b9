/*
 * Holds one latitude and longitude pair as two public, mutable doubles, with no range checks.
 */
package me.suan.mie.data;

public class FakeLocation {
    public double latitude;
    public double longitude;
}
