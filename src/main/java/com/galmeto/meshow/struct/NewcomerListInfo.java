/*
 * Groups the newcomer award list, the box list, an open-box URL and a rule text; each list is null
 * until assigned.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class NewcomerListInfo {
    public ArrayList<NewcomerAwardInfo> partAwardList;
    public String openBoxUrl;
    public ArrayList<NewcomerBoxInfo> boxList;
    public String playRule;
}
