package com.talvovia.tourists;

/**
 * The attribute id arrays the app's custom views read their XML attributes with.
 */
public class AttrIds {

    public static class Styleable {

        /**
         * view/tabview/TabChange: normal text colour, selected text colour, spacing, reselectable.
         */
        public static final int[] TabChange = R.styleable.TabChange;
    }
}
