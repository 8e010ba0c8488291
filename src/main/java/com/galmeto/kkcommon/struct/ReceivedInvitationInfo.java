/*
 * Empty class with no fields or methods; only the type is declared.
 */
package com.galmeto.kkcommon.struct;

public class ReceivedInvitationInfo {
}
