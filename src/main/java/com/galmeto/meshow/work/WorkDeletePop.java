/*
 * A popup holding a single delete image, shown through RoomPopStack from the works screen.
 * bindWork stores the work and, once the view exists, puts it on the view's tag. getView creates
 * the view lazily, with the stored work as its tag and the constructor's click listener attached.
 * Because of this, the tag is correct whichever of the two runs first. The listener reads the work
 * back from the clicked view's tag.
 */
package com.galmeto.meshow.work;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.UserWorkInfo;

public class WorkDeletePop extends RoomPopableWithWindow {
    private View contentView;
    private Context context;
    private View.OnClickListener clickListener;
    private UserWorkInfo work;

    public WorkDeletePop(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        clickListener = onClickListener;
    }

    public void bindWork(UserWorkInfo work) {
        this.work = work;
        // Before the first getView there is no view yet, and getView applies the stored work when
        // it creates one.
        if (contentView != null) {
            contentView.setTag(work);
        }
    }

    protected View createContentView() {
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.kk_work_del_drawable);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    @Override
    public View getView() {
        // Created once and reused on every show; the listener is attached only here.
        if (contentView == null) {
            contentView = createContentView();
            contentView.setTag(work);
            contentView.setOnClickListener(clickListener);
        }
        return contentView;
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public int getOffsetX() {
        return R.style.myvideoStyle;
    }

    @Override
    public int getGravity() {
        return 0;
    }
}
