/*
 * Activity that shows a two-level city list read from a bundled asset and saves the chosen city to
 * the user profile on the server. onCreate reads the cityPath extra into cityType, then parses the
 * asset into top-level cities and a map from parent id to child cities. It sorts the top level and
 * hands both collections to CityListAdapter. Picking a child city builds a UserProfile update for
 * the field that cityType selects and sends it through HttpTaskManager; on success the value is
 * copied into the shared CommonSetting profile before the activity finishes. Expanding a top-level
 * city that has no children saves that city as the city id at once instead of expanding it.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.ExpandableListActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.City;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.UpdateProfileInfoReq;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市设置地点
 */
public class CitySetter extends ExpandableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meshow_me_of_set_city);

        // Without the extra, cityType keeps its initial value, and both switches take their
        // default branch, which sets the plain city id.
        if (getIntent() != null && getIntent().getStringExtra("cityPath") != null) {
            cityType = getIntent().getStringExtra("cityPath");
        }

        ((TextView) findViewById(R.id.title)).setText(R.string.select_ci);

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitySetter.this.finish();
                // finish() only schedules the close, so the page event is still logged.
                MeshowUtilActionEvent.insertNormalPage(CitySetter.this, "73", "98");
            }
        });

        View mCatView = this.findViewById(R.id.title_bar_send);
        mCatView.setVisibility(View.INVISIBLE);

        // Both collections must exist before parseCities fills them.
        this.cities = new ArrayList<>();
        this.childCities = new SparseArray<>();

        parseCities();
        // Only the top-level list is sorted, by City's natural ordering; the child lists keep the
        // asset's order.
        Collections.sort(cities);

        adapter = new CityListAdapter();
        // setData keeps the references, so the adapter reads these same collections, not copies.
        adapter.setData(cities, childCities);
        setListAdapter(adapter);
    }

    /**
     * 要设置的城市类型："wantCity"、"overCity"，其他值时设置所在城市
     */
    private String cityType = "";

    /**
     * Request callback: it copies the new value into the shared profile, taking wantCity and
     * overCity from the UserProfile that was sent and the id from the picked city, then sets
     * RESULT_OK. On failure the activity still finishes, but without a result.
     */
    private void saveCity(UserProfile up, City city, final RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            switch (cityType) {
                case "wantCity":
                    CommonSetting.getInstance().getUserProfile().setWantCity(up.getWantCity());
                    break;
                case "overCity":
                    CommonSetting.getInstance().getUserProfile().setOverCity(up.getOverCity());
                    break;
                default:
                    CommonSetting.getInstance().getUserProfile().setCityId(city.cityId);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Same flow for a city chosen by expanding a group: the id is stored only on success, and
     * finish runs either way.
     */
    private void saveCityId(final int cityId, final RcParser r) throws Exception {
        if (r.isSuccess()) {
            CommonSetting.getInstance().getUserProfile().setCityId(cityId);
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(CitySetter.this, "73", "97");
    }

    /**
     * The picked City comes from the view tag that getChildView set.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition,
                                long id) {
        // 选择城市后更新资料
        final UserProfile up = new UserProfile();
        // falg records whether an update request is needed; it stays false only when the city is
        // already listed.
        boolean falg = false;
        {
            final City city = (City) v.getTag();
            switch (cityType) {
                case "wantCity":
                    String want_city = CommonSetting.getInstance().getUserProfile().getWantCity();
                    // An empty or "-1" value starts fresh with just this id. Otherwise the id is
                    // appended as a CSV item: "3,7" plus city 9 becomes "3,7,9", while picking 7
                    // again finishes with no request.
                    if (TextUtils.isEmpty(want_city) || want_city.equals("-1")) {
                        up.setWantCity(city.cityId + "");
                        falg = true;
                    } else {
                        if (Util.containsCsvItem(want_city, String.valueOf(city.cityId))) {
                            finish();
                        } else {
                            want_city = want_city + "," + city.cityId;
                            up.setWantCity(want_city);
                            falg = true;
                        }
                    }
                    break;
                case "overCity":
                    // overCity follows the same rules as wantCity, but in its own profile field.
                    String webpakc = CommonSetting.getInstance().getUserProfile().getOverCity();
                    if (TextUtils.isEmpty(webpakc) || webpakc.equals("-1")) {
                        up.setOverCity(city.cityId + "");
                        falg = true;
                    } else {
                        if (Util.containsCsvItem(webpakc, String.valueOf(city.cityId))) {
                            finish();
                        } else {
                            webpakc = webpakc + "," + city.cityId;
                            up.setOverCity(webpakc);
                            falg = true;
                        }
                    }
                    break;
                default:
                    // Any other cityType replaces the single city id.
                    up.setCityId(city.cityId);
                    falg = true;
            }

            // Both branches return the default result; the request is asynchronous, and saveCity
            // finishes the activity later.
            if (!falg) {
                return super.onChildClick(parent, v, groupPosition, childPosition, id);
            } else {
                HttpTaskManager.getInstance().enqueueTask(new UpdateProfileInfoReq(this, up, r -> saveCity(up, city, r)));
            }
            return super.onChildClick(parent, v, groupPosition, childPosition, id);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        super.onGroupCollapse(groupPosition);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // A group with no City object is expanded normally.
        if (cities == null || cities.get(groupPosition) == null) {
            super.onGroupExpand(groupPosition);
            return;
        }
        final int cityId = cities.get(groupPosition).cityId;
        // A top-level city with no child list is treated as a final choice: it is saved as the
        // city id whatever cityType is, and the group is not expanded.
        if (childCities.get(cityId) == null) {
            // 城市更改
            final UserProfile up = new UserProfile();
            up.setCityId(cityId);
            HttpTaskManager.getInstance().enqueueTask(new UpdateProfileInfoReq(this, up, r -> saveCityId(cityId, r)));
        } else {
            super.onGroupExpand(groupPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter holds these same collections, so release clears them first and the later
        // clear calls act on lists that are already empty.
        if (adapter != null)
            adapter.release();
        adapter = null;
        if (cities != null)
            cities.clear();
        cities = null;
        if (childCities != null)
            childCities.clear();
        childCities = null;

    }

    private String loadCityData() {
        String json = "";
        try {
            StringBuilder cityData = new StringBuilder();
            // The whole asset is read into one buffer sized by available() and decoded as GBK.
            InputStream is = getResources().getAssets().open("kktv/city.dat");
            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();
            cityData.append(new String(buffer, "gbk"));

            json = cityData.toString();
        } catch (Exception e) {
            // Any failure leaves json empty; parseCities then fails on it and keeps both
            // collections empty.
            e.printStackTrace();
        }

        return json;
    }

    private void parseCities() {
        String json = loadCityData();

        try {
            JSONArray array = new JSONArray(json);
            int size = array.length();
            JSONObject jsonCityObject = null;
            City city = null;
            // Each entry needs id, parent_id and name; a missing key throws, which stops parsing
            // and keeps the entries already read.
            for (int i = 0; i < size; i++) {
                jsonCityObject = (JSONObject) array.get(i);
                int cityId = jsonCityObject.getInt("id");
                int parentId = jsonCityObject.getInt("parent_id");
                String cityName = jsonCityObject.getString("name");
                city = new City(cityId, parentId, cityName);
                // parent_id 0 marks a top-level city. Others go into the child list for their
                // parent, created on first use: id 11 with parent_id 10 joins the list under key
                // 10.
                if (parentId != 0) {
                    // 非local
                    if (childCities.get(parentId) == null) {
                        childCities.put(parentId, new ArrayList<City>());
                    }
                    childCities.get(parentId).add(city);
                } else {
                    // local
                    cities.add(city);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeshowUtilActionEvent.insertNormalPage(CitySetter.this, "73", "99");
    }

    private CityListAdapter adapter;
    private ArrayList<City> cities;
    private SparseArray<ArrayList<City>> childCities;

    /**
     * Expandable adapter over the group list and the parent-id map passed to setData; child
     * lookups use the group's cityId as the key.
     */
    class CityListAdapter extends BaseExpandableListAdapter {
        private ArrayList<City> groups;
        private SparseArray<ArrayList<City>> groupChildren;

        public CityListAdapter() {
            // It starts empty so counts work before setData. groupChildren stays null until then,
            // and getChildrenCount absorbs that through its catch.
            groups = new ArrayList<City>();
        }

        void release() {
            if (groups != null)
                groups.clear();
            groups = null;
            if (groupChildren != null)
                groupChildren.clear();
            groupChildren = null;
        }

        /**
         * Any failure, such as a bad position or a missing map, yields null instead of throwing.
         */
        public Object getChild(int groupPosition, int childPosition) {
            try {
                int parentId = groups.get(groupPosition).cityId;
                if (groupChildren.get(parentId) != null) {
                    return groupChildren.get(parentId).get(childPosition);
                }
            } catch (Exception e) {

            }
            return null;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = createTextView(true);
            }

            // When the City is null, a recycled row keeps its old text and tag.
            City city = (City) getChild(groupPosition, childPosition);
            if (city != null) {
                convertView.setTag(city);
                ((TextView) convertView).setText(city.cityName);
            }

            return convertView;
        }

        /**
         * Returns 0 for groups without children, which is the case onGroupExpand turns into an
         * immediate save.
         */
        public int getChildrenCount(int groupPosition) {
            try {
                int parentId = groups.get(groupPosition).cityId;
                if (groupChildren.get(parentId) != null) {
                    return groupChildren.get(parentId).size();
                }
            } catch (Exception e) {

            }
            return 0;
        }

        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        public int getGroupCount() {
            return groups.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createTextView(false);
            }
            TextView textView = ((TextView) convertView);
            City city = (City) getGroup(groupPosition);
            textView.setText(city.cityName);

            return convertView;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * A null group list is ignored and the current one kept; the child map is taken as given,
         * null included.
         */
        void setData(ArrayList<City> g, SparseArray<ArrayList<City>> c) {
            if (g == null)
                return;
            groups = g;
            groupChildren = c;
        }

        /**
         * Rows are fixed at 100 px high. Child rows get 40 times Global.displayDensity of left
         * padding; group rows get 30 and a bold face, so children sit further in.
         */
        public TextView createTextView(boolean isChild) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    100);
            TextView textView = new TextView(CitySetter.this);
            textView.setId(R.id.tv_city);
            textView.setTextSize(14);
            textView.setTextColor(Color.BLACK);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            if (isChild) {
                textView.setPadding(((int) (40 * Global.displayDensity)), 0, 0, 0);
            } else {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setPadding(((int) (30 * Global.displayDensity)), 0, 0, 0);
            }
            return textView;
        }
    }
}
