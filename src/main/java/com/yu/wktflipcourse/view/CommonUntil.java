/*
 * Declares an empty public class with no fields or methods.
 */
package com.yu.wktflipcourse.view;

public class CommonUntil {
}
