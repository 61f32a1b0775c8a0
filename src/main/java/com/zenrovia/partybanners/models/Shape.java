/*
 * Declares an empty interface that types can implement as a shared marker.
 */
package com.zenrovia.partybanners.models;

public interface Shape {
}
