/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.smart.core.tools;

public class ChangeLog {
}
