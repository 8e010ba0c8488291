/*
 * Shows six family ranking values, each with an icon and a title, laid out as three included rows
 * with a left and a right cell. onCreate sets the layout, then readIntentRanks copies the six
 * ranks from the launching intent, then initViews finds the cells and writes the icons, titles and
 * formatted values. Page events are logged with fixed codes when the screen resumes, when the back
 * button in the header is tapped and when the system back key is pressed.
 */
package com.galmeto.meshow.family;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.R;

/**
 * @Description : 家族荣誉
 */
public class FamilyHonor extends BaseActivity {

    /**
     * Filled by readIntentRanks, with -1 when the intent lacks the extra, and shown through the
     * kk_family_honor_value format.
     */
    private int consumeRank;
    private int popularityRank;
    private int medalRank;
    private int totalLiveRank;
    private int crownCountRank;
    private int diamondCountRank;

    /**
     * The three rows reuse the same child ids, so each lookup starts from its row container
     * (item1, item2 or item3) to reach the right cell.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.head_text)).setText(R.string.family_honor);
        ((ImageView) findViewById(R.id.back_bt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first and then logs code "98", which is different from the "97" that
                // onBackPressed logs for the system back key.
                FamilyHonor.this.finish();
                MeshowUtilActionEvent.insertNormalPage(FamilyHonor.this,"125","98");
            }
        });
        findViewById(R.id.share_bt).setVisibility(View.GONE);
        // Groups the left and right cells of one row; the HonorItem constructor has already
        // created both Item objects, so their fields can be assigned here.
        HonorItem items1 = new HonorItem();
        items1.leftItem.icon = (ImageView) findViewById(R.id.item1).findViewById(R.id.icon);
        items1.leftItem.titleText = (TextView) findViewById(R.id.item1).findViewById(2131301586);
        items1.leftItem.valueText = (TextView) findViewById(R.id.item1).findViewById(R.id.value);
        items1.rightItem.icon = (ImageView) findViewById(R.id.item1).findViewById(R.id.icon2);
        items1.rightItem.titleText = (TextView) findViewById(R.id.item1).findViewById(R.id.title2);
        items1.rightItem.valueText = (TextView) findViewById(R.id.item1).findViewById(R.id.value2);

        HonorItem items2 = new HonorItem();
        items2.leftItem.icon = (ImageView) findViewById(R.id.item2).findViewById(R.id.icon);
        items2.leftItem.titleText = (TextView) findViewById(R.id.item2).findViewById(2131301586);
        items2.leftItem.valueText = (TextView) findViewById(R.id.item2).findViewById(R.id.value);
        items2.rightItem.icon = (ImageView) findViewById(R.id.item2).findViewById(R.id.icon2);
        items2.rightItem.titleText = (TextView) findViewById(R.id.item2).findViewById(R.id.title2);
        items2.rightItem.valueText = (TextView) findViewById(R.id.item2).findViewById(R.id.value2);

        HonorItem items3 = new HonorItem();
        items3.leftItem.icon = (ImageView) findViewById(R.id.item3).findViewById(R.id.icon);
        items3.leftItem.titleText = (TextView) findViewById(R.id.item3).findViewById(2131301586);
        items3.leftItem.valueText = (TextView) findViewById(R.id.item3).findViewById(R.id.value);
        items3.rightItem.icon = (ImageView) findViewById(R.id.item3).findViewById(R.id.icon2);
        items3.rightItem.titleText = (TextView) findViewById(R.id.item3).findViewById(R.id.title2);
        items3.rightItem.valueText = (TextView) findViewById(R.id.item3).findViewById(R.id.value2);

        // Rows pair the rankings as consume with popularity, medal amount with total live, and
        // crown count with diamond count; titles and values below follow the same order.
        items1.leftItem.icon.setBackgroundResource(R.drawable.kk_family_consume_rank);
        items1.rightItem.icon.setBackgroundResource(R.drawable.kk_family_popularity_rank);
        items2.leftItem.icon.setBackgroundResource(R.drawable.kk_family_medalamount_rank);
        items2.rightItem.icon.setBackgroundResource(R.drawable.kk_family_totallive_rank);
        items3.leftItem.icon.setBackgroundResource(R.drawable.kk_family_crowncount_rank);
        items3.rightItem.icon.setBackgroundResource(R.drawable.kk_family_diamondcount_rank);


        items1.leftItem.titleText.setText(R.string.kk_family_consume_rank);
        items1.rightItem.titleText.setText(R.string.kk_family_popularity_rank);
        items2.leftItem.titleText.setText(R.string.kk_family_medalamount_rank);
        items2.rightItem.titleText.setText(R.string.kk_family_totallive_rank);
        items3.leftItem.titleText.setText(R.string.kk_family_crowncount_rank);
        items3.rightItem.titleText.setText(R.string.kk_family_diamondcount_rank);

        // Each rank fills the same format string. Example: consumeRank 3 gives
        // kk_family_honor_value with 3, and a missing extra prints -1.
        items1.leftItem.valueText.setText(getString(R.string.kk_family_honor_value, consumeRank));
        items1.rightItem.valueText.setText(getString(R.string.kk_family_honor_value, popularityRank));
        items2.leftItem.valueText.setText(getString(R.string.kk_family_honor_value, medalRank));
        items2.rightItem.valueText.setText(getString(R.string.kk_family_honor_value, totalLiveRank));
        items3.leftItem.valueText.setText(getString(R.string.kk_family_honor_value, crownCountRank));
        items3.rightItem.valueText.setText(getString(R.string.kk_family_honor_value, diamondCountRank));
    }

    /**
     * The default of -1 marks a rank the caller did not pass.
     */
    private void readIntentRanks() {
        consumeRank = getIntent().getIntExtra("consumeRank", -1);
        popularityRank = getIntent().getIntExtra("popularityRank", -1);
        medalRank = getIntent().getIntExtra("medalRank", -1);
        totalLiveRank = getIntent().getIntExtra("totalLiveRank", -1);
        crownCountRank = getIntent().getIntExtra("crownCountRank", -1);
        diamondCountRank = getIntent().getIntExtra("diamondCountRank", -1);
    }

    private class HonorItem {
        Item leftItem;
        Item rightItem;

        /**
         * Both cells are created up front, so initViews can assign their views without null
         * checks.
         */
        HonorItem() {
            leftItem = new Item();
            rightItem = new Item();
        }
    }

    private class Item {
        ImageView icon;
        TextView titleText;
        TextView valueText;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super, which handles the back press.
        MeshowUtilActionEvent.insertNormalPage(this,"125","97");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_honor);

        // Must come before initViews, which formats the rank fields; in the other order every
        // value would show the field default of 0.
        readIntentRanks();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so this event can be
        // logged many times for one visit.
        MeshowUtilActionEvent.insertNormalPage(this,"125","99");
    }
}
