/*
 * PersonEntity subclass whose personType() always returns 4.
 */
package com.talvovia.tourists.entity;

public class LeaderEntity extends PersonEntity {

    @Override
    public int personType() {
        return 4;
    }
}
