/*
 * Drives RoomsList through Robolectric for the search of hotel 5, with user 7 stored, against the
 * stub backend. Setup waits until the rooms adapter is set and the drawer header has a name, so
 * each test starts with the rooms shown. The tests check the rows, the intent a row tap sends, the
 * drawer header and menu, Back, and a search without a hotel.
 */
package com.zaldevo.administrator.hotel;

import static com.zaldevo.administrator.hotel.Screens.search;
import static com.zaldevo.administrator.hotel.Screens.storeUser;
import static com.zaldevo.administrator.hotel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoomsListTest {

    private RoomsList screen;
    private ListView list;

    @Before
    public void startWithSearch() throws InterruptedException {
        storeUser("7", "9876543210");
        // search("5") already targets RoomsList, so the intent is used as it is.
        screen = Robolectric.buildActivity(RoomsList.class, search("5")).setup().get();
        list = screen.findViewById(R.id.list);
        // The rooms and the header come from separate backend requests, and waiting on only one
        // could leave the other unset.
        waitFor(() -> list.getAdapter() != null && !screen.user_name.getText().toString().isEmpty());
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHotelsRoomsAndInflatesTheOptionsMenu() {
        // Hotel 5 has two rooms in the data, so the adapter counts two.
        assertEquals(2, list.getAdapter().getCount());
        // Passing null makes the adapter inflate a fresh row for position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Family Suite", text(row, R.id.name));
        assertEquals("Rs.\u20B94000", text(row, R.id.price));
        // The persons and rupee texts are CustomRoomsList's formatting of the raw backend values.
        assertEquals("4 persons", text(row, R.id.guest));
        assertEquals("Two bedrooms and a lounge", text(row, R.id.desc));
        assertTrue(screen.onCreateOptionsMenu(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu()));
    }

    @Test
    public void choosingARowOpensRoomSingleWithTheRoomAndTheSearch() {
        // Row 0 is room 101, and its click listener builds the next intent from the screen's own
        // extras.
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomSingle.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("rooms_id"));
        assertEquals("5", next.getStringExtra("hotel_id"));
        // adult is copied from the search's adults, while room, t_date and city pass through
        // unchanged.
        assertEquals("2", next.getStringExtra("adult"));
        assertEquals("1", next.getStringExtra("room"));
        assertEquals("03-01-2027", next.getStringExtra("t_date"));
        assertEquals("Goa", next.getStringExtra("city"));
    }

    @Test
    public void drawerHeaderShowsTheUserTheStoredPhoneAndThePhoto() throws InterruptedException {
        assertEquals("Asha Rao", screen.user_name.getText().toString());
        assertEquals("9876543210", screen.user_phone.getText().toString());
        // upload_pic/user/asha.png in the stub's data is a purple disc.
        ImageView photo = screen.findViewById(R.id.nav_view).findViewById(R.id.img);
        // Glide loads the picture asynchronously, so the looper runs until the bitmap is set with
        // the expected colour at (32, 32).
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(32, 32) == 0xFF8E24AA);
    }

    @Test
    public void drawerMenuOpensItsScreensAndLogoutForgetsTheUser() {
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        screen.onNavigationItemSelected(drawer.getMenu().findItem(R.id.order));
        assertEquals(History_Page.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onNavigationItemSelected(drawer.getMenu().findItem(R.id.logout));
        assertEquals(Sign_In.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Logout clears every stored key, mobile as well as user_id.
        assertEquals("", new User(screen).getMobile());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOpensTheHotelWithTheSearch() {
        screen.onBackPressed();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Single_Hotel.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("hotel_id"));
        assertEquals("2", next.getStringExtra("adults"));
        // Back passes the search on to Single_Hotel, dates included, and finishes the list.
        assertEquals("01-01-2027", next.getStringExtra("f_date"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        screen.onBackPressed();
        // An open drawer takes the Back press, so nothing starts and the screen stays.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void startWithoutHotelIdShowsTheErrorToast() throws InterruptedException {
        Intent noHotel = search("5");
        // Only hotel_id is dropped, and the rest of the search stays as it was.
        noHotel.removeExtra("hotel_id");
        Robolectric.buildActivity(RoomsList.class, noHotel).setup();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error "));
    }
}
