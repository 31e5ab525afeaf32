/*
 * Stand-in for the MSA OAID SDK (com.bun.supplier): gives the device's advertising id. Written
 * from the project's callers.
 */
package com.bun.supplier;

/**
 * Holds the OAID handed to the listener.
 */
public interface IdSupplier {

    String getOAID();
}
