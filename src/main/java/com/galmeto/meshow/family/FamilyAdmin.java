/*
 * Shows a family's managers and associates in one list, built from a serialized member list passed
 * in the launching intent under "list". onCreate inserts an empty placeholder member at index 0
 * and, when the list is long enough, at index 2. The adapter renders those two positions as
 * section headers instead of member rows and disables them. Tapping a member row passes its user
 * id to Util.noOp and records a profile event. Resuming redraws the list, and destroying the
 * activity releases the adapter.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKRequestBuilderWrap;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.struct.FamilyMemberInfo;

import java.util.ArrayList;

public class FamilyAdmin extends BaseActivity{
	private ListView listView;
	private ArrayList<FamilyMemberInfo> members;
	/**
	 * Renders the prepared member list. Its row count is fixed at construction from the list size,
	 * so entries added to the list afterwards are not shown by this adapter.
	 */
	public class FamilyAdminAdapter extends BaseAdapter implements OnActivityStateListener{
		
		private Context context;
		private int count;
		private ArrayList<FamilyMemberInfo> members;

		FamilyAdminAdapter(Context context , ArrayList<FamilyMemberInfo> members){
			this.context = context;
			this.count = members.size();
			this.members = members;
		}

		/**
		 * Clears the list passed to the constructor, which is the same ArrayList object the
		 * activity holds, so the activity's members are emptied too.
		 */
		public void release(){
			context = null;
			count = 0;
			if (members != null){
				members.clear();
			}
			members = null;
		}

		public void refresh(){

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return count;
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Positions 0 and 2 hold the placeholder headers inserted in onCreate, so they can't
			// be selected.
			if(position ==0 || position == 2){
				return false;
			}
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AdminItem holderItem = null;
			if(convertView == null){
				convertView=LayoutInflater.from(context).inflate(R.layout.family_set_item, parent, false);
				holderItem = new AdminItem();
				holderItem.avatarView = convertView.findViewById(R.id.avatar);
				holderItem.nameText = convertView.findViewById(R.id.name);
				holderItem.levelIcon = convertView.findViewById(R.id.rich_level);
				holderItem.rowView = convertView.findViewById(R.id.set_item_row);
				holderItem.badgeIcon = convertView.findViewById(R.id.badge_icon);
				holderItem.secondaryIcon = convertView.findViewById(R.id.secondary_icon);
				holderItem.headerLayout = convertView.findViewById(R.id.header_layout);
				holderItem.headerText = convertView.findViewById(R.id.title);
				convertView.findViewById(R.id.secondary_layout).setVisibility(View.GONE);
				convertView.findViewById(R.id.mark_view).setVisibility(View.GONE);
				holderItem.badgeIcon.setVisibility(View.GONE);
				holderItem.rowView.setPadding(20,20,0,20);
			       // The listener is set once per inflated view. The row index is read from the
			       // tag written on every bind, and out-of-range or null entries are ignored.
			       holderItem.rowView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // resource id used as the tag key for the item position
                           int position = (int) v.getTag(2131825035);
                           if (position < 0 || position >= members.size())
                               return;
                           FamilyMemberInfo info = members.get(position);
                           if (info == null) {
                               return;
                           }

                           long id = info.getUserId();
                           Util.noOp(context,id,false,false,info.getPortraitPath(),info.isActor());
                           MeshowUtilActionEvent.insertProfileRemark(FamilyAdmin.this,"124","12402",id);
                       }
                   });
				convertView.setTag(holderItem);
			}else{
				holderItem = (AdminItem) convertView.getTag();
			}
			// Written on every bind, new or recycled, so the click handler sees the current row.
			holderItem.rowView.setTag(2131825035,position);
			FamilyMemberInfo info = members.get(position);
			if(info != null){
				GlideUtil.loadWithWrap(holderItem.avatarView,info.getPortraitPath(),
						(GlideUtil.Modifier modifier) -> modifier.resetSize(50,50),
						(KKRequestBuilderWrap requestBuilder) -> {
							requestBuilder.error(R.drawable.kk_head_avatar_boy).placeholder(R.drawable.kk_head_avatar_boy);
						});
				holderItem.nameText.setText(" "+info.getNickName());
				// Members with actorTag 0 show a rich level icon. Others show the icon that
				// Util.getResourceColorValue maps their actorLevel to, and the icon is hidden when
				// that call returns -1.
				if(info.getActorTag() == 0) {
					ResourceUtil.showRichLevel(info.getRichLevel(), info.getUserId(), holderItem.levelIcon);
				}
				else {
					int resid = Util.getResourceColorValue(info.actorLevel);
					if(resid != -1) {
						holderItem.levelIcon.setVisibility(View.VISIBLE);
						holderItem.levelIcon.setImageResource(resid);
					}else {
						holderItem.levelIcon.setVisibility(View.GONE);
					}
				}

			}
			// Header positions hide the member row and show a section title: position 0 gets the
			// manager label and position 2 the associate label.
			if(position == 0 || position == 2) {
				holderItem.rowView.setVisibility(View.GONE);
				holderItem.headerLayout.setVisibility(View.VISIBLE);
				if(position == 0) {
					holderItem.headerText.setText("  "+getString(R.string.kk_family_manager));
				}else
					holderItem.headerText.setText("  "+getString(R.string.kk_family_associate));
			}else {
				holderItem.rowView.setVisibility(View.VISIBLE);
				holderItem.headerLayout.setVisibility(View.GONE);
			}
			return convertView;
		}
		class AdminItem{
			ImageView avatarView;
			TextView nameText;
			ImageView levelIcon;
			View rowView;
			LinearLayout headerLayout;
			TextView headerText;
			ImageView badgeIcon;
			ImageView secondaryIcon;
		}

        public void onPause2() {

        }
    }
	
	private FamilyAdminAdapter adapter;
	
	@Override
    protected void onPause() {
        super.onPause();
        if(adapter != null){
            adapter.onPause2();
        }
    }
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter != null){
			adapter.refresh();
		}
		// Records a page event on every resume, after the list is redrawn.
		MeshowUtilActionEvent.insertNormalPage(FamilyAdmin.this,"124","99");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_set);
		// The extra must be present. For example, [x, y, z] becomes [h, x, y, z] and then, since
		// its size 4 is above 2, [h, x, h, y, z]. A single incoming member gives [h, x] with no
		// second header. The same placeholder object is inserted at both places.
		members = (ArrayList<FamilyMemberInfo>)this.getIntent().getSerializableExtra("list");
		FamilyMemberInfo info = new FamilyMemberInfo();
		members.add(0,info);
		if(members.size() > 2){
            members.add(2,info);
        }
		initViews();
	}
	private void initViews(){

		TextView titleTextView = (TextView) findViewById(R.id.roomtitle);
		// The title joins both section labels with "&".
		String title = getString(R.string.kk_family_manager) + "&" + getString(R.string.kk_family_associate);
		titleTextView.setText(title);

		ImageView closeImg = (ImageView) findViewById(R.id.membericon);
		closeImg.setOnClickListener((View v)->onCloseClick(v));
		View tips = findViewById(R.id.sign_in_level_tips);
		tips.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.manager_list);
		adapter = new FamilyAdminAdapter(this,members);
		listView.setAdapter(adapter);
	}

	private void onCloseClick(View v) {

		finish();
		MeshowUtilActionEvent.insertNormalPage(FamilyAdmin.this,"124","98");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MeshowUtilActionEvent.insertNormalPage(FamilyAdmin.this,"124","97");
	}
}
