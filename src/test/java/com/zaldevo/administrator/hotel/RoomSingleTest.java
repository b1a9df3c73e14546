/*
 * Drives RoomSingle through Robolectric against the stub backend, for room 101 of hotel 5 and
 * mostly user 7. Each test first stores the user and starts the screen with the extras
 * CustomRoomsList would pass. It then runs the main looper until the screen has the answers it
 * needs, before tapping counters, calendar days, Book or drawer items. The expected names, prices
 * and totals come from the backend's data for that room, so they change with it.
 */
package com.zaldevo.administrator.hotel;

import static com.zaldevo.administrator.hotel.Screens.search;
import static com.zaldevo.administrator.hotel.Screens.storeUser;
import static com.zaldevo.administrator.hotel.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.razorpay.Checkout;

import java.util.Calendar;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoomSingleTest {

    /**
     * The prefix that each expected banner picture name is joined to.
     */
    private static final String PICTURES = "https://app-backend.example/hotel/dashboard/upload_pic/room/";

    private ActivityController<RoomSingle> controller;
    private RoomSingle screen;

    /** Starts the room as CustomRoomsList does, for a stored user. */
    private void start(String userId, String roomsId) {
        storeUser(userId, "9876543210");
        // search builds an intent for RoomsList, so setClass retargets it; adult copies adults as
        // CustomRoomsList does.
        Intent room = search("5").setClass(RuntimeEnvironment.getApplication(), RoomSingle.class)
                .putExtra("adult", "2").putExtra("rooms_id", roomsId);
        controller = Robolectric.buildActivity(RoomSingle.class, room).setup();
        screen = controller.get();
    }

    /** Starts the room and waits for its details, banner and header. */
    private void open(String userId, String roomsId) throws InterruptedException {
        start(userId, roomsId);
        // Each of the three fields is filled by its own backend answer, so all three are awaited
        // before a test acts.
        waitFor(() -> screen.room_price != null && screen.image != null && !screen.user_name.getText().toString().isEmpty());
    }

    private String total() {
        return screen.total_price.getText().toString();
    }

    private void click(ElegantNumberButton counter, boolean plus) {
        // Child 0 of the counter is taken as its minus button and child 2 as its plus.
        counter.getChildAt(plus ? 2 : 0).performClick();
    }

    private void tapDay(int day) {
        // In the calendar view, child 0 is the month header and child 1 the grid of day cells,
        // with blank cells first.
        ViewGroup days = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.calendar)).getChildAt(1);
        for (int i = 0; i < days.getChildCount(); i++) {
            // Blank leading cells have empty text and never match; a day that is not shown is
            // silently not tapped.
            if (((TextView) days.getChildAt(i)).getText().toString().equals(String.valueOf(day))) {
                days.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void showsTheRoomAndTheUser() throws InterruptedException {
        open("7", "101");
        assertEquals("Deluxe Room", screen.name.getText().toString());
        assertEquals("Deluxe Room", screen.getSupportActionBar().getTitle().toString());
        assertEquals("2 persons", screen.guest.getText().toString());
        // The price carries the same rupee prefix as the list rows, and right after opening the
        // total equals it.
        assertEquals("Rs.\u20B92500", screen.price.getText().toString());
        assertEquals("King bed, sea view, breakfast included", screen.description.getText().toString());
        assertEquals("2500", total());
        // The header name comes from the backend lookup by the stored mobile; the phone is the
        // stored mobile itself.
        assertEquals("Asha Rao", screen.user_name.getText().toString());
        assertEquals("9876543210", screen.User_phone.getText().toString());
        assertTrue(screen.onCreateOptionsMenu(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu()));
    }

    @Test
    public void bannerPagerHoldsTheRoomsPictures() throws InterruptedException {
        open("7", "101");
        assertArrayEquals(new String[]{PICTURES + "deluxe.png", PICTURES + "deluxe_bath.png"}, screen.image);
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        // Leaving the screen ends the banner's timer.
        controller.destroy();
        // A cancelled java.util.Timer refuses new tasks with IllegalStateException, so this shows
        // that destroy cancelled the banner timer.
        assertThrows(IllegalStateException.class, () -> screen.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void unknownRoomShowsNoHotelFound() throws InterruptedException {
        start("7", "999");
        // Room 999 is not in the data, so the description request answers without a room.
        waitFor(() -> "No hotel found".equals(ShadowToast.getTextOfLatestToast()));
        // With no room details there is no price or capacity: counts, dates and Book change nothing.
        click(screen.room, true);
        click(screen.adult, true);
        tapDay(10);
        tapDay(13);
        screen.book.performClick();
        assertEquals("", total());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void totalIsRoomsTimesPriceTimesNights() throws InterruptedException {
        open("7", "101");
        tapDay(10);
        tapDay(13);
        Calendar now = Calendar.getInstance();
        // Dates read as two-digit day, two-digit month and year, joined by dashes, in the month
        // the calendar opens on, which is the current one.
        String month = String.format("-%02d-%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        assertEquals("10" + month, screen.from_date.getText().toString());
        assertEquals("13" + month, screen.to_date.getText().toString());
        // Worked example: 1 room times 2500 times 3 nights (days 10 to 13) gives 7500, and a
        // second room doubles it to 15000.
        assertEquals("7500", total());
        click(screen.room, true);
        assertEquals("15000", total());
    }

    @Test
    public void tooManyAdultsForTheRoomsDisablesBookUntilFewer() throws InterruptedException {
        open("7", "101");
        // One extra adult still fits. The second exceeds what the booked rooms hold, which shows a
        // dialog, disables Book and hides the total until an adult is taken off.
        click(screen.adult, true);
        assertTrue(screen.book.isEnabled());
        click(screen.adult, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.book.isEnabled());
        assertEquals(View.INVISIBLE, screen.total_price.getVisibility());
        click(screen.adult, false);
        assertTrue(screen.book.isEnabled());
        assertEquals(View.VISIBLE, screen.total_price.getVisibility());
    }

    @Test
    public void unpaidBookingShowsSorryAndOpensNothing() throws InterruptedException {
        open("7", "101");
        // No paid answer is queued through Checkout, so the payment fails and no screen is
        // started.
        screen.book.performClick();
        assertEquals("Sorry!! Your Payment Not Successful", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void paidBookingIsStoredAndOpensSuccess() throws Exception {
        open("7", "101");
        click(screen.children, true);
        // Queues a successful payment with this id for the next Checkout open, which Book
        // triggers.
        Checkout.answerNextOpenPaid("pay_test_1");
        screen.book.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SuccessfullActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", screen.childrens);
        // The booking request's form body must carry the payment id that Checkout answered.
        assertTrue(new String(screen.stringRequest_booking.getBody(), "UTF-8").contains("payment_id=pay_test_1"));
    }

    @Test
    public void bookingForAnUnknownUserShowsSomethingWentWrong() throws InterruptedException {
        // The header lookup goes by mobile, so user 99 still gets a name, but the booking endpoint
        // checks user_id and rejects it.
        open("99", "101");
        Checkout.answerNextOpenPaid("pay_test_2");
        screen.book.performClick();
        waitFor(() -> "Some thing went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void drawerLogoutForgetsTheUser() throws InterruptedException {
        open("7", "101");
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        screen.onNavigationItemSelected(drawer.getMenu().findItem(R.id.logout));
        assertEquals(Sign_In.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the stored user, so its id reads back as the empty default.
        assertEquals("", new User(screen).getUser_id());
    }

    @Test
    public void backOpensTheRoomsListWithTheSearch() throws InterruptedException {
        open("7", "101");
        screen.onBackPressed();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomsList.class.getName(), next.getComponent().getClassName());
        // Back hands RoomsList the search it came with, under the list's own key adults, and
        // finishes this screen.
        assertEquals("5", next.getStringExtra("hotel_id"));
        assertEquals("2", next.getStringExtra("adults"));
        assertEquals("Goa", next.getStringExtra("city"));
        assertTrue(screen.isFinishing());
    }
}
