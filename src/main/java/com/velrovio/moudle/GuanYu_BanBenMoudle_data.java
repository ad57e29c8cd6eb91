/*
 * Declares an empty public class; instances hold no fields.
 */
package com.velrovio.moudle;

public class GuanYu_BanBenMoudle_data {
}
