package com.talvovia.tourists.entity;

import com.b.a.a.a.b.a;

public class FreeSinghtsTitleEntity implements a {
    /**
     * Returns 2, while CustomerEntity returns 0 from the same method.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
