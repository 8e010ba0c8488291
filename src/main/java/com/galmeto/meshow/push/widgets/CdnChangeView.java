/*
 * Shows a list of CDN choices with a checkmark on the current one, inside a view that hides itself
 * once a choice is made. Every constructor inflates the layout and then wires the list, reading
 * the selected id from AppConfig. Callers fill the rows through setCdnData. Tapping a row saves
 * the new id to AppConfig, moves the checkmark, tells the registered CdnChangeListener and sets
 * the view to GONE.
 */
package com.galmeto.meshow.push.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkpush.AppConfig;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.model.CdnOption;

import java.util.ArrayList;

public class CdnChangeView extends RelativeLayout{
    private Context context;
    private ListView listView;
    /**
     * Id of the checked row, compared with each CdnOption.id in getView; it starts as the value
     * stored in AppConfig.
     */
    private int selectedCdnId;
    private CdnChangeListener changeListener;

    /**
     * Owned by this view and filled only by setCdnData, which copies the caller's elements, so
     * later edits to the caller's list do not change the rows.
     */
    private ArrayList<CdnOption> cdnList = new ArrayList<CdnOption>();
    /**
     * Reads cdnList directly by position; the click listener also indexes cdnList, not getItem or
     * getItemId.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cdnList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated once and its two child views are cached in
            // its tag, so a reused row skips findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_plugin_cdn_change_item_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.cdn_name_tv);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.cdn_select_icon);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if(null != viewHolder){
                CdnOption curCdn = cdnList.get(position);
                if(null != curCdn){
                    viewHolder.nameView.setText(curCdn.name);
                    // Visibility is set in both branches because a recycled row keeps the icon
                    // state of the option it showed before.
                    if(curCdn.id == selectedCdnId){
                        viewHolder.iconView.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.iconView.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }
        class ViewHolder{
            TextView nameView;
            ImageView iconView;
        }
    };

    public CdnChangeView(Context context) {
        super(context);
        this.context = context;
        // initView must come first because setupList attaches the adapter and click listener to
        // the listView it finds.
        initView();
        setupList();
    }

    public CdnChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setupList();
    }

    public CdnChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        setupList();
    }

    public void setCdnChangeListener(CdnChangeListener changeListener){
        this.changeListener = changeListener;
    }

    private void initView(){
        // With attachToRoot true the inflated layout becomes a child of this RelativeLayout, and
        // the list is found inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.kk_plugin_cdn_change_layout, this, true);
        listView = (ListView) rootView.findViewById(R.id.cdn_choice_list);
    }

    private void setupList(){
        // Read once, when the view is built; a change made to AppConfig elsewhere shows only after
        // a row here is tapped.
        selectedCdnId = AppConfig.getInstance().getSelectedCdnId();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CdnOption cdnOption = cdnList.get(position);
                if(null != cdnList.get(position)){
                    // Order matters: save, update the local id, refresh rows, notify, then hide.
                    // For example, with id 1 checked, tapping a row whose id is 3 stores 3, moves
                    // the checkmark, passes 3 to the listener and hides the list.
                    AppConfig.getInstance().setSelectedCdnId(cdnOption.id);
                    selectedCdnId = cdnOption.id;
                    adapter.notifyDataSetChanged();
                    if(null != changeListener){
                        changeListener.onCdnSelected(selectedCdnId);
                    }
                    setVisibility(View.GONE);
                }
            }
        });
    }
    public void setCdnData(ArrayList<CdnOption> list){
        // A null list is ignored and keeps the old rows; an empty list clears them.
        if(null != list){
            cdnList.clear();
            cdnList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after the new id is already saved in AppConfig and the view has refreshed its rows.
     */
    public interface CdnChangeListener{
        public void onCdnSelected(int cdnId);
    }
}
