/*
 * Shows the rooms of one hotel in a list and fills the navigation drawer header with the signed-in
 * user's name, phone and picture. On creation it reads the search values from the launching intent
 * and the mobile number from User, then sends two independent Volley POST requests. One sends
 * hotel_id and turns the "data" array of the reply into parallel string arrays for
 * CustomRoomsList. The other sends the mobile number and fills the header. Each request gets its
 * own queue, stopped once answered, and Back and drawer navigation leave by starting another
 * activity and finishing this one.
 */
package com.zaldevo.administrator.hotel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomsList extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Search values copied from the intent extras in onCreate: hotel_id is the POST parameter of
     * fetchRooms, and all seven are handed on to Single_Hotel on Back; hold_mobile is the number
     * read through User and used by header().
     */
    String hotel_name, hotel_id, room, adults, child, f_date, t_date, city, hold_mobile;
    ListView rooms_list;
    private StringRequest stringRequest_rooms;
    private final static String SERVER_URL_HEADER = "https://booking.example/hotel/android_api/header.php";
    RequestQueue requestQueue_header;
    StringRequest stringRequest_header;
    TextView user_name, user_phone;
    private CircleImageView img;
    /**
     * Base folder for user pictures; header() appends the image name from the reply, so a name
     * "a.jpg" is loaded from this folder plus "a.jpg".
     */
    String url = "https://booking.example/hotel/dashboard/upload_pic/user/";

    BufferedInputStream bs;
    String line = null;
    String result = null;

    String SERVER_URL_ROOMS = "https://booking.example/hotel/android_api/fetch_room.php";
    private RequestQueue requestQueue_rooms;

    /**
     * Parallel arrays filled by fetchRooms, each sized to the length of the reply's "data" array,
     * so index i in every array describes the same room, the i-th element of that array.
     */
    String[] rooms_id, name, price, guest, desc, image, hotelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getExtras() is dereferenced directly, so the launching intent must carry extras; a key
        // that is absent simply leaves its field null.
        hotel_id = getIntent().getExtras().getString("hotel_id");
        room = getIntent().getExtras().getString("room");
        adults = getIntent().getExtras().getString("adults");
        child = getIntent().getExtras().getString("child");
        f_date = getIntent().getExtras().getString("f_date");
        t_date = getIntent().getExtras().getString("t_date");
        city = getIntent().getExtras().getString("city");
        // Read here, before header() is called, because header's getParams sends this value.
        hold_mobile = new User(this).getMobile();

        getSupportActionBar().setTitle("Available hotel");

        rooms_list = findViewById(R.id.list);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);

        user_name = header.findViewById(R.id.name);
        user_phone = header.findViewById(R.id.phone);
        img = header.findViewById(R.id.img);

        // The activity itself receives drawer menu clicks in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        //------------ call method -------------
        fetchRooms();
        // Both requests are queued independently, so their replies can arrive in either order and
        // neither waits for the other.
        header();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer consumes the Back press: it is closed and the method returns before the
        // default handling or the navigation below runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            super.onBackPressed();
        }

        // With the drawer closed, after the default Back handling, each search value is put in its
        // own Bundle and all are merged into one intent, so Single_Hotel receives city, room,
        // adults, child, f_date, t_date and hotel_id under the same keys they arrived with.
        Bundle send_city = new Bundle();
        Bundle send_room = new Bundle();
        Bundle send_adult = new Bundle();
        Bundle send_child = new Bundle();
        Bundle send_f_date = new Bundle();
        Bundle send_t_date = new Bundle();
        Bundle send_hotel_id = new Bundle();

        send_city.putString("city", city);
        send_room.putString("room", room);
        send_adult.putString("adults", adults);
        send_child.putString("child", child);
        send_f_date.putString("f_date", f_date);
        send_t_date.putString("t_date", t_date);
        send_hotel_id.putString("hotel_id", hotel_id);

        startActivity(new Intent(this, Single_Hotel.class)
                .putExtras(send_city)
                .putExtras(send_room)
                .putExtras(send_adult)
                .putExtras(send_child)
                .putExtras(send_f_date)
                .putExtras(send_t_date)
                .putExtras(send_hotel_id));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Closes this screen so it does not stay beneath Single_Hotel.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rooms_list, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each recognised item starts its screen and finishes this one; an unrecognised id starts
        // nothing, but the drawer is still closed and the click still reported handled.
        int id = item.getItemId();

        if (id == R.id.home) {
            startActivity(new Intent(this, Home.class));
            finish();
        } else if (id == R.id.profile) {
            startActivity(new Intent(this, My_Profile.class));
            finish();
        } else if (id == R.id.order) {
            startActivity(new Intent(this, History_Page.class));
            finish();
        } else if (id == R.id.help) {
            startActivity(new Intent(this, Help_Center.class));
            finish();
        } else if (id == R.id.logout) {
            // Logout clears the stored user through User.remove before the sign-in screen opens.
            User user = new User(this);
            user.remove();
            startActivity(new Intent(this, Sign_In.class));
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void fetchRooms() {
        // A new queue is created on each call; it is stopped once the request has been answered.
        requestQueue_rooms = Volley.newRequestQueue(this);
        // A progress dialog covers the screen while the request runs; each branch of both
        // listeners dismisses it.
        SpotsDialog.Builder builder = new SpotsDialog.Builder().setContext(RoomsList.this);
        final AlertDialog dialog = builder.build();
        dialog.show();
        stringRequest_rooms = new StringRequest(Request.Method.POST, SERVER_URL_ROOMS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not a JSON object throws here and lands in the outer
                            // catch, which shows "No hotel Found".
                            JSONObject jobj = new JSONObject(response);
                            try {
                                //---------- Connecting with URL ---------
                                URL url = new URL(SERVER_URL_ROOMS);
                                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                urlConnection.setRequestMethod("GET");
                                bs = new BufferedInputStream(urlConnection.getInputStream());
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                            try {
                                //--------------- Reading Json  -------------
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bs));
                                StringBuilder stringBuilder = new StringBuilder();
                                while ((line = bufferedReader.readLine()) != null) {
                                    stringBuilder.append(line + "\n");
                                }
                                bs.close();
                                result = stringBuilder.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }

                            try {
                                //-------------------- Getting Data from Json ----------------
                                JSONArray array = jobj.optJSONArray("data");
                                image = new String[array.length()];
                                name = new String[array.length()];
                                rooms_id = new String[array.length()];
                                price = new String[array.length()];
                                desc = new String[array.length()];
                                guest = new String[array.length()];
                                hotelId = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // optString returns an empty string for a missing key, so a
                                    // room lacking a field still gets an entry, with "" in that
                                    // slot.
                                    image[i] = jsonObject.optString("img");
                                    name[i] = jsonObject.optString("room_tite");
                                    rooms_id[i] = jsonObject.optString("room_id");
                                    price[i] = jsonObject.optString("room_price");
                                    desc[i] = jsonObject.optString("room_details");
                                    guest[i] = jsonObject.optString("number_of_guests");
                                    hotelId[i] = jsonObject.optString("hotel_id");
                                }
                                // The queue is stopped once the data are read; the adapter
                                // receives the arrays in the order its constructor expects, ids
                                // first and hotel ids last.
                                requestQueue_rooms.stop();
                                CustomRoomsList customList = new CustomRoomsList(RoomsList.this, rooms_id, name, price, guest, desc, image, hotelId);
                                rooms_list.setAdapter(customList);
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                requestQueue_rooms.stop();
                                Toast.makeText(RoomsList.this, "No hotel Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            requestQueue_rooms.stop();
                            Toast.makeText(RoomsList.this, "No hotel Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                requestQueue_rooms.stop();
                // Reached on network failures and error status codes; the dialog is dismissed and
                // the queue stopped just as on success.
                Toast.makeText(RoomsList.this, "Error " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("hotel_id", hotel_id);
                return param;
            }
        };
        requestQueue_rooms.add(stringRequest_rooms);
    }

    public void header() {
        // A fresh queue per call, stopped in both the success and error listeners.
        requestQueue_header = Volley.newRequestQueue(this);
        stringRequest_header = new StringRequest(Request.Method.POST, SERVER_URL_HEADER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A "rec" value of "0", after trimming, leaves the header as it is;
                            // any other value fills name, phone and picture, and a missing key
                            // throws JSONException, shown as a long Toast with the exception text.
                            if (!jobj.getString("rec").trim().equals("0")) {
                                user_name.setText(jobj.getString("name"));
                                user_phone.setText(hold_mobile);
                                String image_name = jobj.getString("image");
                                // An empty image name shows the bundled no_image drawable;
                                // otherwise the picture is loaded from url plus the name, with the
                                // loding drawable shown while it loads.
                                if (image_name.isEmpty()) {
                                    Glide.with(RoomsList.this).asBitmap()
                                            .load(R.drawable.no_image).into(img);
                                } else {
                                    Glide.with(RoomsList.this).asBitmap()
                                            .placeholder(R.drawable.loding).load(url + image_name)
                                            .into(img);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(RoomsList.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                        // Sits after the try/catch, so the queue is stopped whether or not parsing
                        // succeeded.
                        requestQueue_header.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(RoomsList.this, "Error :" + error.toString(), Toast.LENGTH_LONG).show();
                        requestQueue_header.stop();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The header request identifies the user only by the mobile number read in
                // onCreate.
                param.put("mobile", hold_mobile);
                return param;
            }
        };
        requestQueue_header.add(stringRequest_header);
    }
}
