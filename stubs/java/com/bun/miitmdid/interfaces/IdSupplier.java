// Stand-in for the MSA device-id SDK (a device-id service, not served here): the ids a device gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
