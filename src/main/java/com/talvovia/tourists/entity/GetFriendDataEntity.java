package com.talvovia.tourists.entity;

import java.util.List;

/**
 * Reply of the friend list: data is the list itself.
 */
public class GetFriendDataEntity {

    private List<FriendEntity> data;

    public List<FriendEntity> getData() {
        return data;
    }
}
