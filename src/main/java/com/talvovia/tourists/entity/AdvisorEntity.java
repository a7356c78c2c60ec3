/*
 * PersonEntity subtype whose personType override always returns 0, unlike FriendEntity's 1 and
 * CustomerEntity's 2.
 */
package com.talvovia.tourists.entity;

/**
 * 理财顾问.
 */

public class AdvisorEntity extends PersonEntity {

    @Override
    public int personType() {
        return 0;
    }
}
