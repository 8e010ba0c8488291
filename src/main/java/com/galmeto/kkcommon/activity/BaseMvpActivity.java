/*
 * Creates a presenter for activities annotated with Mvp. After the base onCreate it instantiates
 * the class given as the second type argument, sets its context, calls its onCreate and attaches
 * this activity as the view. After the base onDestroy it detaches and destroys that presenter.
 */
package com.galmeto.kkcommon.activity;

import android.os.Bundle;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.kkcommon.ui.Mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 在使用Mvp构建的activity上增加@Mvp注解
 * @param <V> view
 * @param <P> presenter
 */
public class BaseMvpActivity<V extends BaseMVPView, P extends BasePresenter<V>> extends BaseActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!hasMvpAnnotation()) {//需要mvp annotation才给绘制mvp控制器
            return;
        }

        // Requires the runtime class to extend BaseMvpActivity directly with concrete type
        // arguments; index 1 is P.
        Type type = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            // Class.toString() gives "class " plus the name, so substring(6) leaves the qualified
            // name, e.g. "class a.B" becomes "a.B".
            presenter = (P)Class.forName(type.toString().substring(6)).newInstance();
            presenter.setContext(this);
            presenter.onCreate();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasMvpAnnotation()) {
            presenter.detachView();
            presenter.onDestroy();
        }
    }

    boolean hasMvpAnnotation() {
        Mvp annotation = getClass().getAnnotation(Mvp.class);
        return annotation != null;
    }
}
