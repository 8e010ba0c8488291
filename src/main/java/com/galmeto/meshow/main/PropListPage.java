/*
 * Builds one tab of a prop list as a two-column grid of prop items, optionally headed by
 * full-width dress-up rows. Callers push data through setProps, addProps, showProps, showPropList
 * and showDetails. Each prop list first passes through filterProps, which keeps only the items
 * whose prop.type belongs to this page's propType, and the result then goes to the adapter. The
 * empty hint starts visible and only showDetails and showPropList update it, from the adapter's
 * total item count. Whether userId matches the logged-in user decides the shop button's visibility
 * and which title text is shown.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.PropItem;
import com.galmeto.meshow.struct.UserDressUpDetailInfo;
import com.galmeto.meshow.struct.UserDressUpPropInfo;

import java.util.ArrayList;
import java.util.List;

public class PropListPage extends BasePropListPage {
    private Context context;
    private View rootView;
    private RecyclerView propList;
    /**
     * Created in the constructor through initViews, so the null checks in the public methods only
     * matter if a call arrives during construction.
     */
    private PropListPageAdapter adapter;
    private LinearLayout emptyView;
    private TextView titleText;
    private TextView shopButton;
    /**
     * Owner of the listed props, compared with the logged-in user's id to pick the title and the
     * shop button visibility.
     */
    private long userId;
    private PropsListV2Activity.PropType propType;
    private String nickName;
    private PropListPageAdapter.IPropListPageAdapterListener adapterListener;


    public PropListPage(Context context, long userId, PropsListV2Activity.PropType propType, String nickName,
                        PropListPageAdapter.IPropListPageAdapterListener adapterListener) {
        this.context = context;
        this.propType = propType;
        this.userId = userId;
        this.nickName = nickName;
        this.adapterListener = adapterListener;
        rootView = LayoutInflater.from(context).inflate(2131493727, null);
        initViews();
    }

    /**
     * Returns null for null input, which the adapter methods then receive as is. Items with a null
     * prop are dropped. Most tabs keep one prop.type each, but MEDAL keeps type 4 only when
     * medalType is not 2. For example, a type-4 item with medalType 2 is shown under PRIVILEGE
     * instead.
     */
    private List<PropItem> filterProps(List<PropItem> list) {
        if (list == null) {
            return null;
        }
        List<PropItem> filteredList = new ArrayList<>();
        for (PropItem item : list) {
            Prop prop = item.prop;
            if (prop == null) {
                continue;
            }
            switch (propType) {
                case MEDAL:
                    if (prop.type == 4 && prop.medalType != 2) {
                        filteredList.add(item);
                    }
                    break;
                case LUCK_ID:
                    if (prop.type == 3) {
                        filteredList.add(item);
                    }
                    break;
                case BUBBLE:
                    if (prop.type == 9) {
                        filteredList.add(item);
                    }
                    break;
                case PENDANT:
                    if (prop.type == 8) {
                        filteredList.add(item);
                    }
                    break;
                case CAR:
                    if (prop.type == 5) {
                        filteredList.add(item);
                    }
                    break;
                case PRIVILEGE:
                    // everything not listed under another tab; medals of medalType 2 count as privileges
                    int type = prop.type;
                    // Type 7 has no case of its own, so it passes every test here and lands in
                    // this tab; a new type given its own case must also be added to this exclusion
                    // list.
                    if (type != 3 && (type != 4 || prop.medalType == 2) && type != 9 && type != 5 && type != 8 && type != 101
                            && type != 103 && type != 105 && type != 104) {
                        filteredList.add(item);
                    }
                    break;
                case GIFT_COMBO:
                    if (prop.type == 101) {
                        filteredList.add(item);
                    }
                    break;
                case EXPERIENCE_OFFICER:
                    if (prop.type == 103) {
                        filteredList.add(item);
                    }
                    break;
                case CARD_TOP:
                    if (prop.type == 105) {
                        filteredList.add(item);
                    }
                    break;
                case USER_IN:
                    if (prop.type == 104) {
                        filteredList.add(item);
                    }
                    break;
                // Covers ALL and any other type without a case: every item with a non-null prop is
                // kept.
                default:
                    filteredList.add(item);
                    break;
            }


        }
        return filteredList;
    }

    /**
     * Builds rows only for the ALL tab. Any other tab, a null list or an empty list returns null.
     * Each row is a PropItem with sortGroup 1 that carries only the dress-up detail.
     */
    private List<PropItem> convertDressUpInfo(List<UserDressUpDetailInfo> dressUpList) {
        if (dressUpList != null && dressUpList.size() != 0) {
            List<PropItem> items = new ArrayList<>();
            if (propType == PropsListV2Activity.PropType.ALL) {
                for (UserDressUpDetailInfo dressUpInfo : dressUpList) {
                    PropItem dressUpItem = new PropItem();
                    dressUpItem.sortGroup = 1;
                    dressUpItem.dressUpDetail = dressUpInfo;
                    items.add(dressUpItem);
                }
                return items;
            }
        }
        return null;
    }


    private void onShopClick(View view) {
        new WebViewBuilder().setContext(context).setUrl(MeshowServerConfig.KK_SHOP_VIP_URL.getUrl())
                .setTitle(context.getString(2131823236)).start();
    }


    private void initViews() {
        propList = (RecyclerView) rootView.findViewById(R.id.prop_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Positions below the adapter's dress-up count take both columns. With 2 dress-up rows,
        // positions 0 and 1 are full width and from position 2 on, items pair up two per row. The
        // adapter null check covers lookups made before the adapter is assigned below.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null && position < adapter.getDressUpCount()) {
                    return 2;
                }
                return 1;
            }
        });
        propList.setLayoutManager(layoutManager);
        propList.setItemAnimator(new DefaultItemAnimator());
        propList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each cell gets 7dp on both sides, so neighbouring cells sit 14dp apart, with
                // 15dp below each cell.
                outRect.right = Util.dpToPxDensity(7.0f);
                outRect.left = Util.dpToPxDensity(7.0f);
                outRect.bottom = Util.dpToPxDensity(15.0f);
            }
        });
        adapter = new PropListPageAdapter(context, userId, adapterListener);
        propList.setAdapter(adapter);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_hint);
        titleText = (TextView) rootView.findViewById(R.id.hint_text);
        shopButton = (TextView) rootView.findViewById(R.id.btn_shop);
        shopButton.setOnClickListener(view -> onShopClick(view));
        // The shop link appears only on the ALL tab when the page shows the logged-in user's own
        // props.
        if (propType == PropsListV2Activity.PropType.ALL && userId == CommonSetting.getInstance().getUserId()) {
            shopButton.setVisibility(View.VISIBLE);
        } else {
            shopButton.setVisibility(View.GONE);
        }

        // The ALL tab picks one of two fixed strings, depending on whether the page shows the
        // logged-in user's own props. Other tabs format nickName into the title, so an empty
        // nickname leaves the layout's title text.
        switch (propType) {
            case ALL:
                if (userId == CommonSetting.getInstance().getUserId()) {
                    titleText.setText(2131824915);
                } else {
                    titleText.setText(2131824955);
                }
                break;
            default:
                if (!TextUtils.isEmpty(nickName)) {
                    if (userId == CommonSetting.getInstance().getUserId()) {
                        titleText.setText(context.getString(2131824914, nickName));
                    } else {
                        titleText.setText(context.getString(2131824954, nickName));
                    }
                }
                break;
        }
        // The hint stays visible until showDetails or showPropList finds at least one item.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {

    }

    public void refresh() {
        if (adapter != null) {
            // Rebinds every row from the adapter's current data without changing it.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPropSelected(UserDressUpPropInfo propInfo, int position) {
        if (adapter != null) {
            adapter.updateLuckLight(propInfo, position);
        }
    }

    /**
     * Unlike showPropList and showDetails, this does not update the empty hint, and neither do
     * addProps and showProps.
     */
    public void setProps(List<PropItem> list) {
        if (adapter != null) {
            adapter.replaceMedalItems(filterProps(list));
        }
    }

    public void updateItemState(int state, long propId, int type, int position) {
        if (adapter != null) {
            adapter.onLuckIdTakeEffect(state, propId, type, position);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void addProps(List<PropItem> list) {
        if (adapter != null) {
            adapter.refreshMedalItems(filterProps(list));
        }
    }

    public void updateSelection(ArrayList<Long> userList, int position) {
        if (adapter != null) {
            adapter.updateLuckLightList(userList, position);
        }
    }

    public void updateUserItem(long userId, int position) {
        if (adapter != null) {
            adapter.updateCarUseState(userId, position);
        }
    }

    @Override
    public void showProps(List<PropItem> list, int type) {
        if (adapter != null) {
            adapter.replacePropsOfType(filterProps(list),type);
        }
    }


    @Override
    public void showDetails(List<UserDressUpDetailInfo> list) {
        // Old dress-up rows are removed first so repeated calls do not stack them. On tabs other
        // than ALL the conversion returns null, so the adapter receives null after the removal.
        if (adapter != null) {
            adapter.removeDressUpItems();
            adapter.onGetDressList(convertDressUpInfo(list));
            // The count includes prop items as well as dress-up rows, so the hint hides if either
            // is present.
            if (adapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void removeItem(long position) {
        if (adapter != null) {
            adapter.setUsingCar(position);
        }
    }

    @Override
    public void showPropList(List<PropItem> list) {
        if (adapter != null) {
            // A null list reaches the adapter as null, because filterProps passes null through.
            adapter.onGetDressList(filterProps(list));
            if (adapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageShow() {
        if (adapter != null) {
            // Clears the adapter every time the page is shown, without updating the empty hint.
            adapter.clearItems();
        }
    }

    @Override
    public void onDetailSelected(UserDressUpDetailInfo info) {
        if (adapter != null) {
            adapter.updateDressUpEffect(info);
        }
    }

    public void swapItems(int position, int subposition) {
        if (adapter != null) {
            adapter.updateLuckIdUseState(position, subposition);
        }
    }
}
