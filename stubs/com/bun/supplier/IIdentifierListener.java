/*
 * Stand-in for the MSA OAID SDK (com.bun.supplier): told the ids once they are known. Written
 * from the project's callers.
 */
package com.bun.supplier;

/**
 * Receives whether ids are supported and the supplier holding them.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
