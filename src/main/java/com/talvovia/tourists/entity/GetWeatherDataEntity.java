package com.talvovia.tourists.entity;

/**
 * 获取天气预报实体类
 */

public class GetWeatherDataEntity {
}
