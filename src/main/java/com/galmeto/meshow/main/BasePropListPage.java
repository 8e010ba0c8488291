/*
 * Abstract base for prop list pages: subclasses must supply how props and details are shown and
 * what happens on selection.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.util.IBasePage;
import com.galmeto.meshow.room.struct.PropItem;
import com.galmeto.meshow.struct.UserDressUpDetailInfo;
import com.galmeto.meshow.struct.UserDressUpPropInfo;

import java.util.List;

public abstract class BasePropListPage implements IBasePage{

    /**
     * Does nothing unless a subclass overrides it, as does loadData.
     */
    public void onPageShow() {
    }

    public void loadData() {
    }

    public abstract void showPropList(List<PropItem> props);

    public abstract void showProps(List<PropItem> props, int propType);

    public abstract void showDetails(List<UserDressUpDetailInfo> details);

    public abstract void onPropSelected(UserDressUpPropInfo prop, int propType);

    public abstract void onDetailSelected(UserDressUpDetailInfo detailInfo);

    /**
     * Returns null unless a subclass overrides it.
     */
    @Override
    public View getView() {
        return null;
    }
}
