package com.emc.s3g.scaleio.services.installation;

/**
 * Used by MdmConnectionFactoryImpl to establish which subclass of MdmConnection to build
 */
public enum MdmConnectionTypes {
    /**
     * Only MOCK and COMMAND have their own branch in the factory.
     */
    REST,
    CLI,
    MOCK,
    COMMAND
}
