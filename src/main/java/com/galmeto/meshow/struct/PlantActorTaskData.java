/*
 * Wraps one PlantActorTaskInfo in a data field, which is null until assigned.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class PlantActorTaskData {

    public PlantActorTaskInfo data;
}
