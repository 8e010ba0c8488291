/*
 * Tabbed contacts screen built from a ViewPager filled by ContactsPagerAdapter, a row of tab views
 * that each get a click listener carrying their index, and a cursor view offset under the first
 * tab. The listeners are handed this activity, so they can call onBack, onAddFriendClick and reach
 * its package-private fields. tabIdx starts at 0, and onResume uses it to refresh the fragment of
 * the current tab.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppGlobals;
import com.galmeto.studio.R;

public class Contacts extends Activity {
    final static String TAG = Contacts.class.getSimpleName();
    ContactsPagerAdapter adapter;
    View tabIdxView;
    int tabIdx;
    ViewPager viewPager;
    LinearLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_contacts);
        tabIdxView = findViewById(R.id.cursor);

        // The left margin is half of what remains of one screen quarter after 60 dp. For example,
        // with width 1080 and density 3 it is (270 - 180) / 2 = 45 px, which centres a 60 dp wide
        // cursor in the first quarter.
        int tabWidth = (int) ((AppGlobals.screenWidth / 4 - (60 * AppGlobals.density)) / 2);
        LinearLayout.LayoutParams lpTab = (LinearLayout.LayoutParams)tabIdxView.getLayoutParams();
        lpTab.leftMargin = tabWidth;
        tabIdxView.setLayoutParams(lpTab);
        tabIdx = 0;

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        adapter = new ContactsPagerAdapter(this, this);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ContactsPageChangeListener(this));
        tabLayout = (LinearLayout)findViewById(R.id.tabs_layout);
        // Each child of the tab row gets its own listener holding its position i, so the first
        // child maps to page 0.
        for(int i = 0; i < tabLayout.getChildCount(); i++){
            tabLayout.getChildAt(i).setOnClickListener(new ContactsTabClickListener(this, i));
        }

        ImageView backBtn = (ImageView)findViewById(R.id.left_bt);
        backBtn.setOnClickListener(new ContactsBackListener(this));
        TextView title = (TextView)findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_contacts);
        ImageView addBtn = (ImageView)findViewById(R.id.right_bt);
        addBtn.setOnClickListener(new ContactsAddListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public void onBack(){
        finish();
        // Called right after finish so the screen closes with the stay/slide-out-right pair
        // instead of the default transition.
        overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }

    public void onAddFriendClick(){
        startActivity(new Intent(this, GroupCreate.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContactFragment contactFrag = adapter.getFragment(tabIdx);
        // getFragment may return null for tabIdx, and in that case no refresh happens.
        if(contactFrag != null){
            contactFrag.refresh();
        }
    }
}
