/*
 * Extends CommonGameInfo without adding any fields or methods.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class KnowledgeInfo extends CommonGameInfo {
}
