package com.talvovia.tourists.entity;

import com.b.a.a.a.b.a;

public class PickImageAddEntity implements a {

    @Override
    public int getItemType() {
        // Returns 1, different from the 0 in PickImageEntity, so the two item kinds can be told
        // apart.
        return 1;
    }
}
