/*
 * Lists the switches declared in MeshowAppConfig.SwitchIndex with their current state at route
 * "/switch", lets the user toggle them, and keeps a bitmask with bit i set when switch i is on.
 * The apply button passes the mask to the config; the save button also stores it in shared
 * preferences. Field values become switch indices and field names become labels.
 */
package com.galmeto.meshow.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.MeshowAppConfig;
import com.galmeto.meshow.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/switch", desc = "配置设置")
public class KKHelpActivity extends BaseActivity{
	/**
	 * Each entry is a map with "k" as the label, "v" as "true" or "false", and "idx" as the index;
	 * the SimpleAdapter shows this same list.
	 */
	List switchItems;
	int switchMask = 0;
	TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_help_layout);
		statusText = findViewById(R.id.status_text);

		findViewById(R.id.switch_apply).setOnClickListener(this::applySwitches);
		findViewById(R.id.switch_save).setOnClickListener(this::saveSwitches);

		Field[] fields = MeshowAppConfig.SwitchIndex.class.getDeclaredFields();
		HashMap<Integer, String> switchMap = new HashMap<>();
		for(Field field : fields) {
			field.setAccessible(true);
			try {
				// Each field value is read as an Integer index; if two fields share a value, the
				// name read later overwrites the earlier one.
				switchMap.put((Integer) field.get(MeshowAppConfig.SwitchIndex.class), field.getName());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		switchItems = new ArrayList();
		String status = "";
		switchMask = 0;

		// Goes over indices 0 up to the number of distinct values minus one and asks the config
		// whether each is on.
		for(int i = 0; i < switchMap.size(); i ++) {
			String str = switchMap.get(i);
			Map item = new HashMap();
			boolean hasSwitch = AppConfig.getInstance().getConfig().hasSwitch(i);
			item.put("k", i + "." + str);
			item.put("v", hasSwitch + "");
			item.put("idx", i + "");
			switchItems.add(item);
			if(hasSwitch) {
				// Example: switches 0 and 2 on gives 1 | 4 = 5, shown as "101=5".
				switchMask = switchMask | 1 << i;
				// Adding each digit in front puts bit 0 on the right, so the string reads like the
				// binary mask.
				status = "1" + status;
			} else
				status = "0" + status;
			statusText.setText(status + "=" + switchMask);
		}
		ListView listView = findViewById(R.id.switch_list);
		ListAdapter listAdapter = new SimpleAdapter(this, switchItems, android.R.layout.simple_list_item_2,
				new String[] { "k","v"}, new int[] { android.R.id.text1, android.R.id.text2});
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener((AdapterView<?> parent, final View view, int position, long id) -> {
			toggleItem(listView, parent, view, position, id);
		});
	}

	private void saveSwitches(View view) {
		AppConfig.getInstance().getConfig().applySwitches(switchMask);
		// Applies the mask first, then stores it under "sp_switch_once".
		KKSpUtil.getSp().putInt("sp_switch_once", switchMask);
	}

	private void toggleItem(ListView listView, AdapterView<?> parent, final View view, int position, long id) {
		// The adapter item is the same Map held in switchItems, so flipping "v" here changes the
		// data refreshMask reads.
		Map item = (Map) listView.getAdapter().getItem(position);
		if("true".equals(item.get("v")))
			item.put("v", "false");
		else
			item.put("v", "true");
		((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
		refreshMask();
	}

	private void refreshMask() {
		// Rebuilds the mask from nothing, using list position as the bit number, which matches idx
		// because the list was filled in index order.
		switchMask = 0;
		String status = "";
		for(int i = 0; i < switchItems.size(); i ++) {
			Map item = (Map) switchItems.get(i);
			if("true".equals(item.get("v"))) {
				switchMask = switchMask | 1<<i;
				status = "1" + status;
			} else {
				status = "0" + status;
			}
			statusText.setText(status + "=" + switchMask);
		}
	}

	private void applySwitches(View view) {
		// Applies the mask without storing it, unlike saveSwitches.
		AppConfig.getInstance().getConfig().applySwitches(switchMask);
	}
}
