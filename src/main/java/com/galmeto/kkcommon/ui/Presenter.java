/*
 * Empty marker interface that types a presenter by the view it drives.
 */
package com.galmeto.kkcommon.ui;

public interface Presenter<V extends BaseMVPView> {
}
