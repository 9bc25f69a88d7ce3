/*
 * Declares an empty LocationDialog class with no fields or behavior.
 */
package com.quaviren.hvision.Dialog;

public class LocationDialog {

}
