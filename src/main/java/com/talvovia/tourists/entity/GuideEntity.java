/*
 * PersonEntity subclass whose personType() always returns 0.
 */
package com.talvovia.tourists.entity;

public class GuideEntity extends PersonEntity {

    @Override
    public int personType() {
        return 0;
    }
}
