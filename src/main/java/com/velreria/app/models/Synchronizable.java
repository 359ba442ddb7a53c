/*
 * Requires implementers to expose a long identifier through id().
 */
package com.velreria.app.models;

public interface Synchronizable {
    long id();
}
