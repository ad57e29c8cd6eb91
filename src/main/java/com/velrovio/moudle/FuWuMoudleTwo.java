/*
 * Declares a public class with no fields or methods, carrying no state.
 */
package com.velrovio.moudle;

public class FuWuMoudleTwo {
}
