/*
 * Declares an empty class with no fields or methods.
 */
package com.lannelor.changda.view.adapter;

public class CircleDataPhotoTableAdapter {

}
