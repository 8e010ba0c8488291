/*
 * Builds a bottom-style report dialog holding a caller-filled list of menu rows, cancel and
 * confirm buttons, a help icon and an optional tip line with a tappable link. Callers construct
 * it, add rows with addItem or addColoredItem, may rebind the confirm button with
 * bindConfirmAction and reveal parts with showReportLayout or showTip, then call show(). The rows
 * live in menuItems, and MenuAdapter reads that same list when the dialog is shown. The help icon
 * and the link each open a web page through WebViewBuilder with a server-configured URL and a
 * string-resource title.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;

import java.util.ArrayList;

public class ReportContextMenu {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private ListView listView;
    private ArrayList<MenuItem> menuItems;
    private MenuAdapter adapter;
    private RelativeLayout reportLayout;
    private TextView linkText;
    private ImageView helpIcon;
    private int selectedIndex = -1;

    /**
     * Maps the action codes 0, 1 and 2 to fixed event pairs. Negative codes, codes above 2 or a
     * null context log nothing.
     */
    private void logReportAction(int action) {
        if (action >= 0 && context != null) {
            switch (action) {
                case 0:
                    MeshowUtilActionEvent.insertNormalPage(context, "327", "32704");
                    break;
                case 1:
                    MeshowUtilActionEvent.insertNormalPage(context, "202", "20202");
                    break;
                case 2:
                    MeshowUtilActionEvent.insertNormalPage(context, "201", "20105");
                    break;
            }
        }
    }

    /**
     * Items are set up before views. With a null context the views are never built, and every
     * method that checks for null views then does nothing.
     */
    public ReportContextMenu(Context context) {
        this.context = context;
        initMenuItems();
        initViews();
    }

    private void initMenuItems() {
        menuItems = new ArrayList<MenuItem>();
    }

    private void initViews() {
        if (context == null) return;
        dialog = new Dialog(context, R.style.context_menu_dialog);
        // Tapping outside the dialog closes it, just like the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.report_context_menu, null);

        listView = (ListView) contentView.findViewById(R.id.menu_list);
        // Overscroll glow is turned off only on API levels that support the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // By default confirm only closes the dialog. bindConfirmAction replaces this listener to
        // add event logging.
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        helpIcon = contentView.findViewById(R.id.help_icon);
        helpIcon.setOnClickListener(this::openRegulations);

        reportLayout = contentView.findViewById(R.id.report_layout);
        linkText = contentView.findViewById(R.id.link_text);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan below.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(ResourceUtil.getStringById(R.string.report_link_text));
        // Characters 14..28 of the tip link to the protection guidelines
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the protection guidelines page with its own title string.
                new WebViewBuilder().setContext(context).setUrl(MeshowServerConfig.INTELLECTUAL_PROPERTY_PROTECTION_GUIDELINES.getUrl())
                        .setTitle(ResourceUtil.getStringById(R.string.ip_protection_guidelines_title)).open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline. The colour comes from the ForegroundColorSpan
                // applied next.
                ds.setUnderlineText(false);
            }
        }, 14, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same 14 to 28 range as the clickable span, so the coloured text and the
        // tappable text match. setSpan throws if the resource string is shorter than 28
        // characters.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_color)),
                14, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setText(spannableString);

        // The tip starts hidden, and showTip must be called to reveal it.
        hideTip();
    }

    private void openRegulations(View view) {
        new WebViewBuilder().setContext(context).setUrl(MeshowServerConfig.COMPLAINT_AND_REPORTING_MANAGEMENT_REGULATIONS.getUrl())
                .setTitle(
                ResourceUtil.getStringById(R.string.report_regulations_title)).open();
    }

    /**
     * The action code is captured when this is called and logged on each confirm tap before the
     * dialog closes. This does nothing if the views were never built.
     */
    public void bindConfirmAction(int action) {
        if (contentView == null) return;
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logReportAction(action);
                dismiss();
            }
        });
    }

    /**
     * Holds one row's data. index is the list size at insertion, so rows are numbered 0, 1, 2 in
     * add order. itemId -1 means the title view keeps its own id, and textColorRes 0 means the
     * default colour. subtext is never set by the add methods here, so rows use the single-line
     * layout.
     */
    class MenuItem {
        private int index;
        private String text;
        private String subtext;
        private View.OnClickListener listener;
        private int itemId;
        private int textColorRes;
    }

    public ReportContextMenu showReportLayout () {
        if (reportLayout != null) {
            reportLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ReportContextMenu hideTip() {
        if (contentView != null) {
            contentView.findViewById(R.id.tip_view).setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The adapter is created once and reused. setItems hands it the live menuItems list, so rows
     * added before a later show() appear then. Views are rebuilt if the dialog or content view is
     * missing.
     */
    public void show() {
        if (adapter == null) {
            adapter = new MenuAdapter();
        }
        listView.setAdapter(adapter);
        adapter.setItems(menuItems);

        if (dialog == null || contentView == null) initViews();
        dialog.setContentView(contentView);
        dialog.show();
    }

    public ReportContextMenu showTip() {
        // Unlike hideTip, this also requires a non-null context.
        if (contentView != null && context != null) {
            contentView.findViewById(R.id.tip_view).setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ReportContextMenu addItem(int textResId, int textColorId, View.OnClickListener listener) {
        // Passes itemId -1 so the row's title view keeps its layout id.
        return addColoredItem(textResId, textColorId, listener, -1);
    }

    public ReportContextMenu addColoredItem(int textResId, int textColorId, View.OnClickListener listener, int itemId) {
        if (menuItems == null) initMenuItems();
        MenuItem item = new MenuItem();
        item.itemId = itemId;
        item.index = this.menuItems.size();
        // The text is resolved now, so context must be non-null when items are added.
        item.text = context.getString(textResId);
        item.textColorRes = textColorId;
        item.listener = listener;
        menuItems.add(item);
        return this;
    }

    /**
     * Leaves textColorRes at 0, so the row is drawn in the default menu colour.
     */
    public ReportContextMenu addItem(int textResId, View.OnClickListener listener) {
        if (menuItems == null) initMenuItems();
        MenuItem item = new MenuItem();
        item.index = this.menuItems.size();
        item.text = context.getString(textResId);
        item.listener = listener;
        menuItems.add(item);
        return this;
    }

    private class MenuAdapter extends BaseAdapter {

        private ArrayList<MenuItem> items;

        public MenuAdapter() {
            super();
        }

        /**
         * Stores the caller's list reference and refreshes the ListView at once.
         */
        public void setItems(ArrayList<MenuItem> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int index) {
            // getView reads rows straight from items, so no item object or id is exposed here.
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            Item item;
            // A new row is inflated with its holder stored as the tag, and recycled rows fetch
            // that holder back, so findViewById runs once per row view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.report_context_menu_item, null);
                item = new Item();
                item.titleView = (TextView) view.findViewById(R.id.item_title);
                item.subtitleView = (TextView) view.findViewById(R.id.item_subtitle);
                view.setTag(item);
            } else {
                item = (Item) view.getTag();
            }
            MenuItem menuItem = items.get(index);
            if (menuItem == null) return view;
            if (menuItem.itemId != -1) item.titleView.setId(menuItem.itemId);
            if (menuItem.textColorRes != 0) {
                // A non-zero colour resource overrides the default. Because the colour is set on
                // every bind, a recycled row never keeps a previous row's colour.
                item.titleView.setTextColor(context.getResources().getColor(menuItem.textColorRes));
            } else {
                item.titleView.setTextColor(context.getResources().getColor(R.color.menu_text_default));
            }
            if (!TextUtils.isEmpty(menuItem.text)) item.titleView.setText(menuItem.text);
            // Padding is in dp scaled by density. At density 2.0 a title-only row gets 22 px above
            // and below, and a row with a subtitle gets 8 px on top only.
            if (TextUtils.isEmpty(menuItem.subtext)) {
                item.titleView.setPadding(0, (int) (11 * Global.displayDensity), 0, (int) (11 * Global.displayDensity));
                item.subtitleView.setVisibility(View.GONE);
            } else {
                item.titleView.setPadding(0, (int) (4 * Global.displayDensity), 0, 0);
                item.subtitleView.setVisibility(View.VISIBLE);
                item.subtitleView.setText(menuItem.subtext);
            }
            // The listener goes on the whole row, not just the title.
            if (menuItem.listener != null) view.setOnClickListener(menuItem.listener);
            return view;
        }

        private class Item {
            TextView titleView;
            TextView subtitleView;
        }
    }
}
