/*
 * Declares an empty class with no fields, methods or behaviour of its own.
 */
package com.talvovia.tourists.entity;

public class AddEvent {
}
