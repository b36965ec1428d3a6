/*
 * Declares an empty public class that has no fields, methods or behavior.
 */
package com.rendara.keji.usersVisual;

public class Placeholder {
}
