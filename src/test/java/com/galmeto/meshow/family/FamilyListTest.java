/*
 * Opens the family list, finds the stub's first family by its name in the grid, and clicks the
 * nearest clickable ancestor of that text. It then checks that FamilyInfoActivity receives that
 * family's id, and that its managers row opens FamilyAdmin listing the family's first actor.
 * withText searches the view tree for a text view containing a given string.
 */
package com.galmeto.meshow.family;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// The family list shows the families the server holds; a family opens its page, whose managers row lists the family's managers.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FamilyListTest {

    @Test
    public void aFamilyOpensItsPageAndManagers() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Family family = start.server.data.families.values().iterator().next();
            start.current.startActivity(new Intent(start.current, FamilyActivity.class));
            Activity list = open(FamilyActivity.class);
            idle(1_500L);
            // The search is limited to the grid, so the family name must be in one of its cells.
            View name = withText(list.findViewById(R.id.grid_view), family.name);
            // The message is the whole page's text, shown if the name was not found.
            assertNotNull(AppStart.texts(list.getWindow().getDecorView()), name);
            while (!name.hasOnClickListeners()) name = (View) name.getParent();
            name.performClick();

            Activity page = open(FamilyInfoActivity.class);
            // The page must receive the clicked family's id as its familyId extra; a 0 would mean
            // no extra was passed.
            assertEquals(family.familyId, page.getIntent().getIntExtra("familyId", 0));
            idle(1_500L);
            page.findViewById(R.id.list_manger).performClick();
            Activity managers = open(FamilyAdmin.class);
            idle(500L);
            String shown = AppStart.texts(managers.getWindow().getDecorView());
            // The family's first actor must appear among the managers shown.
            assertTrue(shown, shown.contains(family.actors.get(0).nickname));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /**
     * Depth-first search in child order returning the first match, or null when none. Matching
     * uses contains, so a search for "Oak" also matches a view showing "Oak Hill".
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
