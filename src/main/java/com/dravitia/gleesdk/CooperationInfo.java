/*
 * Empty class with no fields or methods.
 */
package com.dravitia.gleesdk;

public class CooperationInfo {
}
