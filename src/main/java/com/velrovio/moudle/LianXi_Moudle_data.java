/*
 * Declares a public class with no fields or methods at all.
 */
package com.velrovio.moudle;

public class LianXi_Moudle_data {
}
