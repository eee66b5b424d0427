/*
 * Opens the merit wall as a logged-in tourist and checks what it renders from the server's
 * donation data: today's top donor and amount, a summary line built from the donator_info string
 * with a count and a total, and six rows dated from today back five days, newest first. The text
 * helper reads a TextView's string inside any view, so it serves both the decor view and the
 * adapter's row views. The donate button must then start SongZiLingMiaoActivity.
 */
package com.evnotra.pray.ui.temple;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeritWallActivityTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void meritWallShowsTodaysTopDonorAndEveryDonationThenOpensTheDonation() throws Exception {
        loginAsTourist();
        MeritWallActivity wall = Robolectric.buildActivity(MeritWallActivity.class).setup().get();
        View screen = wall.getWindow().getDecorView();
        ListView rows = wall.findViewById(R.id.lvVirtue);
        // Rows arrive after the HTTP reply, so the test waits for a non-empty list before reading
        // any field.
        waitFor(() -> rows.getCount() > 0);

        assertEquals("王晓燕", text(screen, R.id.tv_today_highest));
        assertEquals("20.00元", text(screen, R.id.tv_amount));
        assertEquals(View.GONE, wall.findViewById(R.id.tv_no_virtue).getVisibility());
        assertEquals(wall.getString(R.string.donator_info, "2", "26.66"), text(screen, R.id.tv_virtue));
        assertEquals(6, rows.getCount());
        // getView with a null convertView inflates a fresh row, so positions 0 and 5 are read
        // without scrolling or layout.
        View newest = rows.getAdapter().getView(0, null, rows), oldest = rows.getAdapter().getView(5, null, rows);
        assertEquals(LocalDate.now() + " 孙丽华 6.66元",
                text(newest, R.id.tv_date) + " " + text(newest, R.id.tv_name) + " " + text(newest, R.id.tv_total_fee));
        assertEquals(LocalDate.now().minusDays(5) + " 李淑芬 1.00元",
                text(oldest, R.id.tv_date) + " " + text(oldest, R.id.tv_name) + " " + text(oldest, R.id.tv_total_fee));

        wall.findViewById(R.id.iv_want_donate).performClick();
        assertEquals(SongZiLingMiaoActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }
}
