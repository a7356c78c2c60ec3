/*
 * Stateless list item whose only behaviour is reporting view type 1 to a multi-item adapter.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WeatherAddEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1;
    }
}
