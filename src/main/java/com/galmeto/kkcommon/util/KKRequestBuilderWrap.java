/*
 * Wraps a Glide RequestBuilder for drawables with chainable setters that each return the wrapper.
 * Animation and transition changes go straight onto the wrapped builder, while placeholder, error
 * and transform are collected in a separate RequestOptions that getRequestOptions exposes rather
 * than being set on the builder.
 */
package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class KKRequestBuilderWrap {
    RequestBuilder<Drawable> requestBuilder;

    RequestOptions requestOptions;

    public KKRequestBuilderWrap(RequestBuilder<Drawable> builder) {
        this.requestBuilder = builder;
        this.requestOptions = new RequestOptions();
    }

    /**
     * Applied directly to the wrapped builder, unlike the placeholder, error and transform
     * settings.
     */
    public KKRequestBuilderWrap noTransition() {
        requestBuilder.dontAnimate();


        return this;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public KKRequestBuilderWrap placeholder(int res) {
        requestOptions.placeholder(res);


        return this;
    }

    public KKRequestBuilderWrap error(int res) {
        this.requestOptions.error(res);

        return this;
    }

    public KKRequestBuilderWrap transform(Transformation<Bitmap> transformation) {
        this.requestOptions.transform(transformation);

        return this;
    }

    /**
     * Also set directly on the wrapped builder, not on requestOptions.
     */
    public KKRequestBuilderWrap transition(DrawableTransitionOptions transitions) {

        requestBuilder.transition(transitions);

        return this;
    }
}
