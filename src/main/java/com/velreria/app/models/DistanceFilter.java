/*
 * Holds a labelled distance value with an on/off state that starts false unless the three-argument
 * constructor sets it.
 */
package com.velreria.app.models;

public class DistanceFilter {
    public boolean state = false;
    public String label;
    public float value;

    public DistanceFilter(String label, float value) {
        this(label, value, false);
    }

    public DistanceFilter(String label, float value, boolean state) {
        this.label = label;
        this.value = value;
        this.state = state;
    }
}
