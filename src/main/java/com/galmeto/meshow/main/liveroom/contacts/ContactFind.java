/*
 * Contact-finding screen: it sets up the shared title bar with a back button and a title, and
 * exposes view click handlers, of which only onCreateGroup acts by opening the GroupCreate screen.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.studio.R;

public class ContactFind extends Activity {
    private static final String TAG = ContactFind.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_contact_find);
        ImageView backBtn = (ImageView)findViewById(R.id.left_bt);
        backBtn.setOnClickListener(new ContactFindBackListener(this));
        TextView title = (TextView)findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_contacts_find_contact);
    }

    public void onSearch(View v){

    }

    public void onClear(View v){

    }

    /**
     * Takes the clicked View to match the layout onClick handler signature, and starts group
     * creation without passing any extras.
     */
    public void onCreateGroup(View v){
        startActivity(new Intent(this, GroupCreate.class));
    }

}
