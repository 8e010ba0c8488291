/*
 * Response wrapper holding the list of exchangeable games in data.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GameExchangeData {

    public ArrayList<GameExchangeInfo> data;
}
