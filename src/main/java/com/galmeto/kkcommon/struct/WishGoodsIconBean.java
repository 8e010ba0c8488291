package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * The icon of a wish goods item.
 */
public class WishGoodsIconBean implements Serializable {
}
