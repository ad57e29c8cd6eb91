/*
 * Declares a public class with no members, so instances hold nothing.
 */
package com.velrovio.moudle;

public class Reg {
}
