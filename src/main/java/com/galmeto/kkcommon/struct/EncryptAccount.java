/*
 * Data holder pairing a user id with its token, both kept as strings.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class EncryptAccount {
    public String userId;
    public String token;
}
