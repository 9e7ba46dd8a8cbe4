/*
 * Empty class with no fields or methods.
 */
package com.bradaTia.database;

public class EmptyDevHolder {
}
