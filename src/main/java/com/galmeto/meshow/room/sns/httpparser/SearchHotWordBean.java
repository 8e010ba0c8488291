/*
 * One hot search word, filled by Gson from hotWords elements.
 */
package com.galmeto.meshow.room.sns.httpparser;

import androidx.annotation.Keep;

@Keep
public class SearchHotWordBean {
    public String hotWord;
}
