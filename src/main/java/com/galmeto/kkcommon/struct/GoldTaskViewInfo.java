/*
 * Marked Serializable but declares no fields or methods of its own.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class GoldTaskViewInfo implements Serializable {
}
