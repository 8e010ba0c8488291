/*
 * Empty interface with no members, implemented by PrivacyFactory.
 */
package com.galmeto.meshow.privacy;

public interface IPrivacyFactory {

}
