/*
 * Declares an empty public class with no fields or methods.
 */
package com.io.faceapp.cartoon.entity;

public class CartoonResult {
}
