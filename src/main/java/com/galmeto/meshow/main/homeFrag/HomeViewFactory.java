/*
 * Declares an empty class with no fields or methods.
 */
package com.galmeto.meshow.main.homeFrag;

public class HomeViewFactory {

}
