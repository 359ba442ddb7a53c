/*
 * Contract for a collection entry that reports a single object name string.
 */
package com.velreria.app.models.shared;

public interface ExploreCollection {
    public String getObjectName();
}
