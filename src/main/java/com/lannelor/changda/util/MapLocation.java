/*
 * An empty public class that declares no fields or methods.
 */
package com.lannelor.changda.util;

public class MapLocation {
}
