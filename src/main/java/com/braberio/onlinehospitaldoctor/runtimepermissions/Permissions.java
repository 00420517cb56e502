package com.braberio.onlinehospitaldoctor.runtimepermissions;

/**
 * Enum representing a permission state. Can be {@link #GRANTED}, {@link #DENIED},
 * {@link #NOT_FOUND}.
 */
enum Permissions {

    /**
     * Permission is granted
     */
    GRANTED,

    /**
     * Permission is denied
     */
    DENIED,

    /**
     * Permission is not known
     */
    NOT_FOUND

}
