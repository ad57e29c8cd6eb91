/*
 * Declares an empty public class that holds no data or behaviour.
 */
package com.velrovio.moudle;

public class MoHu_XiuLiDian_data {
}
