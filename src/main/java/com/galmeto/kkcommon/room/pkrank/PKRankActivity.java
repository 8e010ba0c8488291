/*
 * Screen that hosts the rank list. onCreate inflates the layout, sets the title, and wires a
 * question icon that opens PKRankQuestionDialog and a close icon that finishes the activity. It
 * then builds a PKRankUi on a container view. Pause and resume are forwarded to that PKRankUi, and
 * destroy clears its pages, each only once it has been created.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.Util;

public class PKRankActivity extends BaseActivity {
    private PKRankUi rankUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oOO0808);

        TextView titleText = findViewById(R.id.o8o〇〇O〇8O);
        titleText.setText(getString(R.string.O8O8));

        ImageView questionImage = findViewById(R.id.o0ooOoOo);
        questionImage.setImageResource(R.drawable.Ooo);
        // The existing params are changed in place and set back so the 18dp right margin takes
        // effect; the cast expects the icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) questionImage.getLayoutParams();
        lp.rightMargin = Util.dpToPxDensity(18);
        questionImage.setLayoutParams(lp);
        questionImage.setOnClickListener(v -> onQuestionClick(v));

        rankUi = new PKRankUi(this, findViewById(R.id.〇oo8));

        ImageView closeImage = findViewById(R.id.〇〇o〇808);
        closeImage.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onQuestionClick(View v) {
        PKRankQuestionDialog dialog = new PKRankQuestionDialog(this);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rankUi != null) {
            rankUi.clearPages();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rankUi != null) {
            rankUi.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rankUi != null) {
            rankUi.onResume();
        }
    }
}
