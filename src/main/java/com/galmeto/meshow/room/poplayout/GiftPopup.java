/*
 * Lists the gifts from GiftTabManager as single-choice rows of name and price, and records the
 * gift the user taps. The constructor adds a title and a fixed-height list to the shared content
 * layout, then loads the rows at once through refreshGiftInfo. A tap stores the gift in selected
 * and passes it to onGiftSelected, which does nothing here and is overridden by subclasses. The
 * gifts list and the adapter rows are built in the same order, so a row position indexes gifts
 * directly.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftTabManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A room panel listing the gifts the room knows (name and price); tapping one selects it.
 */
public class GiftPopup extends RoomPopLayout {

    protected final TextView title;
    protected final ListView giftList;
    /**
     * Kept in the same order as the adapter rows, so a list position is also an index into this
     * list.
     */
    protected final List<Gift> gifts = new ArrayList<>();
    /**
     * The last tapped gift; null before any tap, and again once a refresh no longer finds it.
     */
    protected Gift selected;

    public GiftPopup(Context context) {
        super(context);
        title = new TextView(context);
        content.addView(title);
        giftList = new ListView(context);
        giftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the index in gifts because both are filled in one loop
                // over the same list.
                selected = gifts.get(position);
                onGiftSelected(selected);
            }
        });
        // The list is 220dp tall, converted to pixels by the screen density; at density 2.0 that
        // is 440 px.
        content.addView(giftList, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (220 * context.getResources().getDisplayMetrics().density)));
        refreshGiftInfo();
    }

    /** Reloads the gift list; the selection is kept when the gift is still there. */
    public void refreshGiftInfo() {
        // Cleared before refilling, so the list always mirrors the manager's current gift list
        // rather than growing on each refresh.
        gifts.clear();
        gifts.addAll(GiftTabManager.getInstance().getGiftList());
        List<String> rows = new ArrayList<>();
        for (Gift gift : gifts) {
            // Each row reads the name, two spaces, then the price.
            rows.add(gift.getName() + "  " + gift.getPrice());
        }
        giftList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, rows));
        // contains relies on Gift.equals; a selected gift that is no longer listed is dropped.
        if (selected != null && !gifts.contains(selected)) {
            selected = null;
        }
    }

    /**
     * Hook for subclasses; the base panel only records the selection.
     */
    protected void onGiftSelected(Gift gift) {
    }
}
