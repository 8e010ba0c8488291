/*
 * Combines up to three IActivityCallback instances into one callback that an activity can hold.
 * The builder collects the callbacks, and build copies them into a FilterCallback. The
 * FilterCallback forwards each lifecycle event to the non-null callbacks in a fixed order: first,
 * second, third. View creation differs: the first non-null callback alone answers it. Only the
 * second slot has a setter in this builder.
 */
package com.galmeto.kkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class ActivityCallbackBuilder {

    /**
     * These are the slots the built callback reads. They start as null, and a null slot is skipped
     * when events are forwarded.
     */
    private IActivityCallback firstCallback;
    private IActivityCallback secondCallback;
    private IActivityCallback thirdCallback;

    /**
     * The inner class keeps its own copies of the three slots, so changing the builder after build
     * does not alter callbacks already built. With all three slots null, each event does nothing
     * and onCreateView returns null.
     */
    public class FilterCallback implements IActivityCallback {
        private IActivityCallback firstCallback;
        private IActivityCallback secondCallback;
        private IActivityCallback thirdCallback;

        public FilterCallback(IActivityCallback firstCallback, IActivityCallback secondCallback, IActivityCallback thirdCallback) {
            this.firstCallback = firstCallback;
            this.secondCallback = secondCallback;
            this.thirdCallback = thirdCallback;
        }

        // 返回第一个非空回调的结果
        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // A null answer does not fall through. If the first callback is present and returns
            // null, the second and third are not asked, and BaseActivity.onCreateView then falls
            // back to the framework's own view creation.
            if (firstCallback != null) {
                return firstCallback.onCreateView(name, context, attrs);
            }

            if (secondCallback != null) {
                return secondCallback.onCreateView(name, context, attrs);
            }

            if (thirdCallback != null) {
                return thirdCallback.onCreateView(name, context, attrs);
            }
            return null;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Events are delivered in slot order. With first and second both set, first.onCreate
            // finishes before second.onCreate starts, and the same order holds for the forwarded
            // events below.
            if (firstCallback != null) {
                firstCallback.onCreate(savedInstanceState);
            }
            if (secondCallback != null) {
                secondCallback.onCreate(savedInstanceState);
            }

            if (thirdCallback != null) {
                thirdCallback.onCreate(savedInstanceState);
            }
        }

        @Override
        public void onStart() {
            if (firstCallback != null) {
                firstCallback.onStart();
            }
            if (secondCallback != null) {
                secondCallback.onStart();
            }

            if (thirdCallback != null) {
                thirdCallback.onStart();
            }
        }

        @Override
        public void onResume() {
            if (firstCallback != null) {
                firstCallback.onResume();
            }
            if (secondCallback != null) {
                secondCallback.onResume();
            }

            if (thirdCallback != null) {
                thirdCallback.onResume();
            }
        }

        @Override
        public void onPause() {
            if (firstCallback != null) {
                firstCallback.onPause();
            }
            if (secondCallback != null) {
                secondCallback.onPause();
            }

            if (thirdCallback != null) {
                thirdCallback.onPause();
            }
        }

        @Override
        public void onStop() {
            if (firstCallback != null) {
                firstCallback.onStop();
            }
            if (secondCallback != null) {
                secondCallback.onStop();
            }

            if (thirdCallback != null) {
                thirdCallback.onStop();
            }
        }

        @Override
        public void onDestroy() {
            if (firstCallback != null) {
                firstCallback.onDestroy();
            }
            if (secondCallback != null) {
                secondCallback.onDestroy();
            }

            if (thirdCallback != null) {
                thirdCallback.onDestroy();
            }
        }

        @Override
        public void onBackPressed() {
            if (firstCallback != null) {
                firstCallback.onBackPressed();
            }
            if (secondCallback != null) {
                secondCallback.onBackPressed();
            }

            if (thirdCallback != null) {
                thirdCallback.onBackPressed();
            }
        }

        @Override
        public void onTitleBackClicked() {
            if (firstCallback != null) {
                firstCallback.onTitleBackClicked();
            }
            if (secondCallback != null) {
                secondCallback.onTitleBackClicked();
            }

            if (thirdCallback != null) {
                thirdCallback.onTitleBackClicked();
            }
        }

        @Override
        public void onNewIntent(Intent intent) {
            if (firstCallback != null) {
                firstCallback.onNewIntent(intent);
            }
            if (secondCallback != null) {
                secondCallback.onNewIntent(intent);
            }

            if (thirdCallback != null) {
                thirdCallback.onNewIntent(intent);
            }
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every present callback gets the same request and result codes. None of them can
            // consume the result to keep it from the others.
            if (firstCallback != null) {
                firstCallback.onActivityResult(requestCode, resultCode, data);
            }
            if (secondCallback != null) {
                secondCallback.onActivityResult(requestCode, resultCode, data);
            }

            if (thirdCallback != null) {
                thirdCallback.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onContentViewSet() {
            if (secondCallback != null) {
                secondCallback.onContentViewSet();
            }

        }
    }

    /**
     * Each call returns a new, independent FilterCallback built from the slots as they are at that
     * moment.
     */
    public IActivityCallback build() {

        return new FilterCallback(firstCallback, secondCallback, thirdCallback);

    }

    /**
     * Returns the builder itself so the setter can be chained straight into build(). A null
     * argument leaves the slot empty.
     */
    public ActivityCallbackBuilder withSecondCallback(IActivityCallback callback) {
        this.secondCallback = callback;
        return this;
    }

}
