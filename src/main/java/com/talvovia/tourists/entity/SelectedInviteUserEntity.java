package com.talvovia.tourists.entity;

/**
 * A user invited to answer a question, sent as JSON in the "users" list.
 */
public class SelectedInviteUserEntity {

    private int userId;
    private int userType;

    public SelectedInviteUserEntity(int userId, int userType) {
        this.userId = userId;
        this.userType = userType;
    }
}
