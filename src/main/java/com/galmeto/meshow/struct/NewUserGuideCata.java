/*
 * One guide category with an id, title, integer type, description and poster path.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class NewUserGuideCata {

    public int cataId;
    public String title;
    public int type;
    public String desc;
    public String posterPath;
}
