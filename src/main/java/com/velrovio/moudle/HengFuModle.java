/*
 * Declares a public class with no members, so instances carry nothing.
 */
package com.velrovio.moudle;

public class HengFuModle {
}
