/*
 * traces is an untyped List<Object>, so readers must cast each step themselves.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The delivery steps of an order, oldest first as the server sends them.
 */
@Keep
public class OrderLogisticsBean {

    public List<Object> traces;
}
