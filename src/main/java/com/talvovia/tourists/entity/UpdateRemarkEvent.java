/*
 * Has no fields or methods, so an instance carries no data beyond its own type.
 */
package com.talvovia.tourists.entity;

public class UpdateRemarkEvent {
}
