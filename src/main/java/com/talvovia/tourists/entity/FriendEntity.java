/*
 * PersonEntity subtype whose personType override always returns 1.
 */
package com.talvovia.tourists.entity;

public class FriendEntity extends PersonEntity {

    @Override
    public int personType() {
        return 1;
    }
}
