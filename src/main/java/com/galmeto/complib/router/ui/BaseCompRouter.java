package com.galmeto.complib.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galmeto.kkannotation.type.Type;

import java.util.HashMap;
import java.util.Map;

/**
 * The router of one host: initMap fills routeMapper (path to activity) and paramsMapper (activity
 * to the type code, a {@link Type} ordinal, of each query parameter it reads as an extra).
 */
public abstract class BaseCompRouter {
    protected Map<String, Class<?>> routeMapper = new HashMap<>();
    protected Map<Class<?>, Map<String, Integer>> paramsMapper = new HashMap<>();
    private boolean hasInitMap = false;

    public abstract String getHost();

    public void initMap() {
        hasInitMap = true;
    }

    public boolean verifyUri(Uri uri) {
        if (uri == null || !getHost().equals(uri.getHost())) {
            return false;
        }
        if (!hasInitMap) {
            initMap();
        }
        return routeMapper.containsKey(uri.getPath());
    }

    public boolean openUri(Context context, Uri uri, Bundle bundle, Integer requestCode) {
        if (context == null || !verifyUri(uri)) {
            return false;
        }
        Class<?> target = routeMapper.get(uri.getPath());
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        Map<String, Integer> types = paramsMapper.get(target);
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            Integer type = types == null ? null : types.get(key);
            putExtra(intent, key, value, type == null ? Type.STRING.ordinal() : type);
        }
        if (context instanceof Activity) {
            if (requestCode != null) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    private static void putExtra(Intent intent, String key, String value, int type) {
        try {
            switch (Type.values()[type]) {
                case BOOLEAN: intent.putExtra(key, Boolean.parseBoolean(value)); return;
                case BYTE: intent.putExtra(key, Byte.parseByte(value)); return;
                case SHORT: intent.putExtra(key, Short.parseShort(value)); return;
                case INT: intent.putExtra(key, Integer.parseInt(value)); return;
                case LONG: intent.putExtra(key, Long.parseLong(value)); return;
                case CHAR: intent.putExtra(key, value.charAt(0)); return;
                case FLOAT: intent.putExtra(key, Float.parseFloat(value)); return;
                case DOUBLE: intent.putExtra(key, Double.parseDouble(value)); return;
                default: intent.putExtra(key, value);
            }
        } catch (RuntimeException e) {
            // a value that does not parse as the declared type is passed on as its text
            intent.putExtra(key, value);
        }
    }
}
