package com.selbedor.ant;

/**
 * Marker interface of the selbedor Ant tasks.
 */
public interface Constants {
}
