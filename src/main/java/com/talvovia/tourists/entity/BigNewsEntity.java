package com.talvovia.tourists.entity;

/**
 * 首页大事记item.
 */

public class BigNewsEntity {
}
