/*
 * Holds one tour group type entry: an int type code matching the class constants, a groupNum and a
 * selected flag toggled through setSelected.
 */
package com.talvovia.tourists.entity;

/**
 * Description：右侧旅行团类型实体.
 */

public class CustomerGroupTypeEntity {
    /**
     * 从今明出发.
     */
    public final static int TODAY_TOMORROW_GO = 1;
    /**
     * 从今明回访.
     */
    public final static int TODAY_TOMORROW_BACK = 2;
    /**
     * 准备出发.
     */
    public final static int PREPARE_GO = 3;
    /**
     * 正在旅行.
     */
    public final static int NOW_TRAVELING = 4;
    /**
     * 已回访.
     */
    public final static int TRAVEL_BACK = 5;
    /**
     * 所有旅游团.
     */
    public final static int TOURIST_GROUP_ALL = 0;
    /**
     * 不在任何旅游团.
     */
    public final static int NO_GROUP = -1;

    private boolean isSelected;
    /**
     * type is not checked against the constants; any int, for example 7, is stored as given.
     */
    private int type;
    /**
     * The NO_GROUP (-1) initializer runs first, but both constructors then assign groupNum, so a
     * new instance always holds the value passed in.
     */
    private int groupNum = NO_GROUP;

    /**
     * Delegates to the three-argument constructor with isSelected false, so entries built this way
     * start unselected.
     */
    public CustomerGroupTypeEntity(int type, int groupNum) {
        this(type, groupNum, false);
    }

    public CustomerGroupTypeEntity(int type, int groupNum, boolean isSelected) {
        this.type = type;
        this.groupNum = groupNum;
        this.isSelected = isSelected;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
