/*
 * Shows one hotel room, lets the signed-in user choose dates and room, adult and child counts, and
 * books the room after an in-app card payment. onCreate reads the search values passed in by the
 * previous screen, wires the views, and starts three independent Volley POST requests: room
 * details, banner images and the drawer header. The room details reply fills room_price and
 * max_guests, and the pricing and capacity listeners do nothing until it has arrived. The total is
 * rooms × nightly price × nights; startPayment charges that amount through Razorpay Checkout, and
 * only onPaymentSuccess sends the booking to the backend. A Timer, posting through a main-thread
 * Handler, advances the banner pager once the image list has loaded.
 */
package com.zaldevo.administrator.hotel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.bumptech.glide.Glide;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.shashank.sony.fancygifdialoglib.FancyGifDialog;
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PaymentResultListener is how Checkout, opened in startPayment, reports back: it
 * calls onPaymentSuccess or onPaymentError on this activity.
 */
public class RoomSingle extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,PaymentResultListener {
    /**
     * Endpoint for the drawer header; header() posts the stored mobile number to it and expects
     * rec, name and image in the reply.
     */
    private static final String SERVER_URL_HEADER = "https://app-backend.example/hotel/android_api/header.php";
    private CircleImageView img;
    StringRequest stringRequest_banner;
    StringRequest stringRequest_header,stringRequest_room,stringRequest_booking;
    RequestQueue requestQueue_header,requestQueue_room,requestQueue_banner,requestQueue_booking;
    TextView text1,text2,from_date,to_date;
    /**
     * Parses the compact yyyyMMdd strings (Startdate, Enddate) back into dates so the number of
     * nights can be computed.
     */
    DateFormat df = new SimpleDateFormat("yyyyMMdd");
    private DateRangeCalendarView calendarView;
    /**
     * The lowercase fields hold dd-MM-yyyy for display, and the labels that show them are what the
     * booking request sends. The capitalised fields hold yyyyMMdd and are used only to compute the
     * night count.
     */
    String startdate,Startdate,enddate,Enddate;
    int day2;
    /**
     * Milliseconds between the chosen start and end dates; stays 0 until a full range is picked.
     */
    long diff=0;
    int day;
    /**
     * Nights in the chosen range. It is 0 until a range is picked, but the room listener raises a
     * 0 to 1 so that a total can be shown before any dates are chosen.
     */
    int diffInDays;
    /**
     * Charge in whole rupees, read from the total_price label; startPayment multiplies it by 100
     * for Checkout.
     */
    private int pAmount;
    /**
     * Nine-digit number sent to Checkout as the payment description.
     */
    private int random;
    TextView name,guest,price,description,total_price;
    String SERVER_URL =  "https://app-backend.example/hotel/android_api/room_description.php";
    String SERVER_URL_BANNER =  "https://app-backend.example/hotel/android_api/room_banner.php";
    String rooms_id,hotel_id;
    String line=null;
    String result=null;
    /**
     * Banner image file names from the banner reply. It stays null until that reply is parsed, and
     * the slideshow Runnable returns early while it is null.
     */
    String[] image;
    BufferedInputStream bs;
    ViewPager viewPager;
    /**
     * Static, so the slide position carries over to later instances of this screen in the same
     * process.
     */
    private static int currentPage=0;
    TextView user_name,User_phone;
    /**
     * Nightly price as the text sent by the server; null until RoomsDetails succeeds, and every
     * price calculation returns early while it is null.
     */
    String room_price; ElegantNumberButton room,children,adult;
    /**
     * Counts as text from the number buttons. They stay null until a button is changed, so each
     * user of these fields substitutes a default first.
     */
    String rooms; String adults; String childrens;
    String SERVER_URL_BOOKING="https://app-backend.example/hotel/android_api/booking.php";
    /**
     * Largest number of guests one room holds, from the room details reply; the adult listener
     * uses it for the capacity check.
     */
    String user_id,user_phone,max_guests;
    Calendar calendar;Button book;
    int year,month;
    /**
     * Search values received from the list screen. They are not used for pricing and are handed
     * back unchanged when the user presses back.
     */
    String hold_rooms,hold_adults,child,city,f_date,t_date;
    /**
     * Base address that the profile image file name from the header reply is appended to.
     */
    String url="https://app-backend.example/hotel/dashboard/upload_pic/user/";
    /**
     * Drives the banner slideshow; onDestroy cancels it so no more ticks are posted after the
     * screen is gone.
     */
    Timer timer;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_single);
        // The launching intent must carry extras, because getExtras() is dereferenced directly;
        // these keys match the ones onBackPressed sends back to RoomsList.
        rooms_id=getIntent().getExtras().getString("rooms_id");
        hotel_id=getIntent().getExtras().getString("hotel_id");
        hold_rooms=getIntent().getExtras().getString("room");
        hold_adults=getIntent().getExtras().getString("adult");
        child=getIntent().getExtras().getString("child");
        city=getIntent().getExtras().getString("city");
        f_date=getIntent().getExtras().getString("f_date");
        t_date=getIntent().getExtras().getString("t_date");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        View nav_header = navigationView.getHeaderView(0);
        user_name=nav_header.findViewById(R.id.name);
        User_phone=nav_header.findViewById(R.id.phone);
        img=nav_header.findViewById(R.id.img);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        from_date=findViewById(R.id.from_date);
        to_date=findViewById(R.id.to_date);
        text1=findViewById(R.id.text1);
        text2=findViewById(R.id.text2);
        name=findViewById(R.id.name);
        guest=findViewById(R.id.guest);
        price=findViewById(R.id.price);
        description=findViewById(R.id.desc);
        total_price=findViewById(R.id.total);
        viewPager=findViewById(R.id.view_pager);
        room=findViewById(R.id.room);
        adult=findViewById(R.id.adults);
        children=findViewById(R.id.childreen);
        calendarView =  findViewById(R.id.calendar);
        book=findViewById(R.id.btn);
        // The stored user supplies the id and phone used by the header request and by the booking
        // request.
        User user=new User(RoomSingle.this);
        user_id=user.getUser_id();
        user_phone=user.getMobile();
        Toast.makeText(this,"id"+user_id,Toast.LENGTH_SHORT).show();
        Toast.makeText(this,"user phone"+user_phone,Toast.LENGTH_SHORT).show();
        Random r = new Random();
        // nextInt(900000000) returns 0 to 899999999, so adding 100000000 gives 100000000 to
        // 999999999, which is always nine digits.
        random=r.nextInt(900000000) + 100000000;

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Loads the name and photo shown in the navigation drawer header.
        header();


        // Payment runs asynchronously; the booking is only sent once Checkout calls
        // onPaymentSuccess.
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startPayment();
            }
        });

       // Recomputes the total whenever the room count changes. Example: 2 rooms at price "1500"
       // over 3 nights gives 2 × 1500 × 3 = 9000. With no date range chosen yet, diffInDays is
       // forced from 0 to 1, so the total is one night per room.
       room.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
           @Override
           public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
               rooms=room.getNumber();
               if(rooms==null)
               {
                   rooms="1";
               }
               if(diffInDays==0)
               {
                   diffInDays=1;
               }
               // Returns until the room details reply has supplied a price, because parseInt on
               // null would throw.
               if(room_price==null) return;
                   int total=(Integer.parseInt(rooms))*(Integer.parseInt(room_price))*(diffInDays);
                   total_price.setText(String.valueOf(total));

           }
       });

       // Checks capacity whenever the adult count changes, using rooms and the per-room maximum
       // from the details reply.
       adult.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
           @Override
           public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
               adults=adult.getNumber();


               if(adults==null)
               {
                   adults="1";
           }
               if(rooms==null)
               {
                   rooms="1";
               }

               // Returns until max_guests has arrived with the room details.
               if(max_guests==null) return;
               // The test minRoomsPerAdult <= roomsPerAdult is the same as rooms × max_guests >=
               // adults. Example: max_guests 2 and 1 room allows 2 adults (0.5 <= 0.5) but rejects
               // 3 adults (0.5 > 0.333).
               double minRoomsPerAdult=1.00/(Integer.parseInt(max_guests));
               double roomsPerAdult=(double)Integer.parseInt(rooms)/(Integer.parseInt(adults));
               if(minRoomsPerAdult<=roomsPerAdult)
               {
                   book.setEnabled(true);
                   total_price.setVisibility(View.VISIBLE);
               }
               else
               {
                   // Warning built when the party exceeds capacity; both button handlers are
                   // empty.
                   new FancyGifDialog.Builder(RoomSingle.this)
                           .setTitle("Oops!!")
                           .setMessage("Please increase your room.")
                           .setNegativeBtnText("Cancel")
                           .setPositiveBtnBackground("#FF4081")
                           .setPositiveBtnText("Ok")
                           .setNegativeBtnBackground("#FFA9A7A8")
                           .setGifResource(R.drawable.gif3)   //pass your gif, png or jpg
                           .isCancellable(true)
                           .OnPositiveClicked(new FancyGifDialogListener() {
                               @Override
                               public void OnClick() {

                               }
                           })
                           .OnNegativeClicked(new FancyGifDialogListener() {
                               @Override
                               public void OnClick() {

                               }
                           })
                           .build();
                   // Disabling the button blocks startPayment, and hiding the total keeps an
                   // amount for too few rooms from being shown, until a later adult change passes
                   // the check.
                   book.setEnabled(false);
                   total_price.setVisibility(View.INVISIBLE);
               }
           }

       });
       children.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                // Unlike rooms and adults, this checks for an empty string rather than null. If
                // the button is never touched, onPaymentSuccess sends "0".
                childrens = children.getNumber();
                if (childrens.equals("")) {
                    childrens = "1";
                }
            }
        });

        calendarView.setCalendarListener(new DateRangeCalendarView.CalendarListener() {
            @Override
            public void onFirstDateSelected(Calendar startDate) {

                // A first tap starts a new range, so both formats of the start date are stored
                // here.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat dat = new SimpleDateFormat("yyyyMMdd");
                startdate = dateFormat.format(startDate.getTime());
                Startdate = dat.format(startDate.getTime());
                from_date.setText(startdate);
                // Clears the end label so a half-picked range does not show the previous end date.
                to_date.setText("");
                        }

            @Override
            public void onDateRangeSelected(Calendar startDate, Calendar endDate) {

                // Both ends are stored in both formats: dd-MM-yyyy for the labels, yyyyMMdd for
                // the night count below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat dat = new SimpleDateFormat("yyyyMMdd");
                enddate = dateFormat.format(endDate.getTime());
                startdate = dateFormat.format(startDate.getTime());
                Enddate = dat.format(endDate.getTime());
                Startdate = dat.format(startDate.getTime());

                text1.setVisibility(View.VISIBLE);
                text2.setVisibility(View.VISIBLE);
                to_date.setVisibility(View.VISIBLE);
                from_date.setVisibility(View.VISIBLE);
                to_date.setText(enddate);
                from_date.setText(startdate);

                    // Rebuilds dates from the compact strings and subtracts their millisecond
                    // values to get the length of the stay.
                    try {
                        //Dates to compare
                        Date date1 = df.parse(Startdate);
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(date1);
                        Date date2 = df.parse(Enddate);
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(date2);
                        //Comparing dates
                        long startMillis = cal1.getTimeInMillis();
                        long endMillis = cal2.getTimeInMillis();
                        diff = endMillis - startMillis;
                    } catch (ParseException e1) {
                        // If parsing fails, diff keeps its previous value, which is 0 before any
                        // range has been parsed.
                        e1.printStackTrace();
                    }
                    // Integer division by one day's milliseconds. Example: start and end three
                    // days apart give diff = 259200000, so diffInDays = 3. If start and end were
                    // equal, the result is 0 nights and a total of 0.
                    diffInDays = (int) (diff / (24 * 60 * 60 * 1000));
                    // Rooms defaults to 1 when the room button has not been touched yet.
                    if(rooms==null)
                    {
                        rooms="1";
                    }
                    // Until the price has arrived the labels update, but no total is computed.
                    if(room_price==null) return;
                    int total=(Integer.parseInt(rooms))*(Integer.parseInt(room_price))*(diffInDays);
                    total_price.setText(String.valueOf(total));

                   }


        });

        // Room details and banners are requested in parallel, each with its own queue and spinner
        // dialog; either may answer first.
        RoomsDetails();
        fetchBannerImage();
        // Created on the main thread, so the Runnable posted from the Timer's background thread
        // runs where it may touch viewPager.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable()
        {
            public void run()
            {
                // banner images not loaded yet
                if(image==null)
                {
                    return;
                }
                // Wraps to the first slide after the last. Example: with 3 images the pages go 0,
                // 1, 2, then currentPage reaches 3 and is reset to 0.
                if(currentPage==image.length)
                {
                    currentPage=0;
                }
                viewPager.setCurrentItem(currentPage++,true);
            }
        };
        timer = new Timer(); // This will create a new Thread
        // First tick after 3.5 seconds, then one every 6.5 seconds until onDestroy cancels the
        // timer.
        timer .schedule(new TimerTask()
        { // task to be scheduled
            @Override
            public void run()
            {
                handler.post(Update);
            }
        }, 3500, 6500);
        // The calendar spans two months back to eight months ahead: firstMonth is now minus 2, and
        // lastMonth adds 10 to that.
        Calendar firstMonth = Calendar.getInstance();
        firstMonth.add(Calendar.MONTH, -2);
        Calendar lastMonth = (Calendar) firstMonth.clone();
        lastMonth.add(Calendar.MONTH, 10);
        calendarView.setVisibleMonthRange(firstMonth, lastMonth);
        Calendar currentDate = Calendar.getInstance();
        // Opens the calendar on the current month inside that range.
        calendarView.setCurrentMonth(currentDate);

        }


    @Override
    protected void onDestroy() {
        // Stops further ticks, so Update is not posted to a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The first back press only closes an open drawer. Otherwise the activity returns to RoomsList
     * with the original search values.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            super.onBackPressed();
        }
        // Each one-key bundle is merged into the intent's extras by putExtras, so RoomsList
        // receives all seven keys together.
        Bundle send_hotel_id=new Bundle();
        Bundle send_room=new Bundle();
        Bundle send_adult=new Bundle();
        Bundle send_child=new Bundle();
        Bundle send_f_date=new Bundle();
        Bundle send_t_date=new Bundle();
        Bundle send_city=new Bundle();
        send_hotel_id.putString("hotel_id",hotel_id);
        send_room.putString("room",hold_rooms);
        send_adult.putString("adults",hold_adults);
        send_child.putString("child",child);
        send_f_date.putString("f_date",f_date);
        send_t_date.putString("t_date",t_date);
        send_city.putString("city",city);

        startActivity(new Intent(RoomSingle.this,RoomsList.class).
        putExtras(send_hotel_id).putExtras(send_room).putExtras(send_adult).putExtras(send_child).putExtras(send_f_date).putExtras(send_t_date).putExtras(send_city));
        // Fade animation for the switch back to the list.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates this screen's toolbar menu; no item is handled beyond the default in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.room_single, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each drawer item opens its screen and finishes this one. Logout first clears the stored user
     * through remove() so the sign-in screen starts fresh. The drawer is closed, and true is
     * returned to mark the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            startActivity(new Intent(RoomSingle.this,Home.class));
            finish();
        } else if (id == R.id.profile) {
            startActivity(new Intent(RoomSingle.this, My_Profile.class));
            finish();
        } else if (id == R.id.order) {
            startActivity(new Intent(RoomSingle.this,History_Page.class));
            finish();
        } else if (id == R.id.help) {
            startActivity(new Intent(RoomSingle.this, Help_Center.class));
            finish();
        } else if (id == R.id.logout) {
            User user=new User(RoomSingle.this);
            user.remove();
            startActivity(new Intent(RoomSingle.this, Sign_In.class));
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Posts rooms_id and fills the room views from the JSON reply. A rec of "0" means no room was
     * found. Otherwise the reply supplies name, guest, price and desc, and setting room_price and
     * max_guests here is what enables the pricing and capacity listeners.
     */
    public void RoomsDetails() {

        requestQueue_room = Volley.newRequestQueue(this);
        final AlertDialog dialog = new SpotsDialog.Builder().setContext(this).build();
        dialog.show();
        {
            stringRequest_room = new StringRequest(Request.Method.POST, SERVER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The queue serves only this one request, so it is stopped as soon as
                            // a reply arrives, on both the success and the error path.
                            requestQueue_room.stop();
                            try {
                                {
                                    JSONObject object = new JSONObject(response);
                                    // The status is trimmed before the comparison, so a reply of
                                    // "0" with surrounding whitespace still counts as not found.
                                    if (object.getString("rec").trim().equals("0")) {
                                        Toast.makeText(RoomSingle.this, "No hotel found", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    } else {
                                        name.setText(object.getString("name"));
                                        guest.setText(object.getString("guest")+" persons");
                                        price.setText("Rs.\u20B9"+object.getString("price"));
                                        description.setText(object.getString("desc"));
                                        room_price=object.getString("price");
                                        max_guests=object.getString("guest");
                                        // Seeds the total with one night for one room, so
                                        // startPayment has a number to parse before any selection
                                        // is made.
                                        total_price.setText(object.getString("price"));
                                        // The toolbar title shows the room name from the reply.
                                        getSupportActionBar().setTitle(object.getString("name"));
                                        dialog.dismiss();

                                    }
                                }
                            } catch (Exception e) {
                                // A malformed reply is shown as a toast; room_price stays null, so
                                // the pricing code keeps returning early and startPayment does
                                // nothing.
                                Toast.makeText(RoomSingle.this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                {
                                    dialog.dismiss();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            requestQueue_room.stop();
                            Toast.makeText(RoomSingle.this, "Check your network connection", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rooms_id",rooms_id);
                    return params;
                }
            };
            requestQueue_room.add(stringRequest_room);
        }
    }

    /**
     * Posts rooms_id for the banner images; the reply's "data" array holds objects whose
     * "app_image" values become slideshow pages.
     */
    public void fetchBannerImage() {

        requestQueue_banner = Volley.newRequestQueue(this);
        final AlertDialog dialog = new SpotsDialog.Builder().setContext(this).build();
        dialog.show();
        {
            stringRequest_banner = new StringRequest(Request.Method.POST, SERVER_URL_BANNER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                {
                                    JSONObject jsonObject = new JSONObject(response);
                                    try {

                                        URL url = new URL(SERVER_URL);
                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                        urlConnection.setRequestMethod("GET");

                                        bs = new BufferedInputStream(urlConnection.getInputStream());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dialog.dismiss();
                                    }

                                    try {
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(bs));

                                        StringBuilder sb = new StringBuilder();

                                        while ((line = reader.readLine()) != null) {
                                            sb.append(line + "\n");
                                        }

                                        bs.close();

                                        result = sb.toString();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dialog.dismiss();

                                    }

                                    try {
                                        // optJSONArray returns null when "data" is missing;
                                        // json.length() then throws, the catch below dismisses the
                                        // spinner, and image stays null, so the slideshow keeps
                                        // skipping.
                                        JSONArray json = jsonObject.optJSONArray("data");
                                        // Sized to the reply, so the wrap-around check in the
                                        // slideshow matches the number of pages.
                                        image = new String[json.length()];

                                        for (int i = 0; i < json.length(); i++) {
                                            JSONObject e = json.getJSONObject(i);

                                            // optString gives an empty string for an entry without
                                            // "app_image", so the array has no null slots.
                                            image[i] = e.optString("app_image");


                                        }

                                        // Setting the adapter makes the pages available; the Timer
                                        // only starts moving them once image is non-null.
                                        ViewPagerAdapter adapter = new ViewPagerAdapter(RoomSingle.this, image);
                                        viewPager.setAdapter(adapter);
                                        dialog.dismiss();
                                        // The indicator is attached after the adapter is set so it
                                        // can read the page count.
                                        CircleIndicator indicator = findViewById(R.id.indicator);
                                        indicator.setViewPager(viewPager);



                                        // The queue is stopped on every exit path once the single
                                        // banner request has finished.
                                        requestQueue_banner.stop();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dialog.dismiss();
                                        requestQueue_banner.stop();



                                    }

                                }
                            } catch (Exception ex) {

                                {
                                    // Reached when the reply is not JSON at all; only the spinner
                                    // and queue are cleaned up.
                                    dialog.dismiss();
                                    requestQueue_banner.stop();

                                }
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            {
                                dialog.dismiss();
                                requestQueue_banner.stop();

                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rooms_id",rooms_id);
                    return params;
                }
            };
            requestQueue_banner.add(stringRequest_banner);
        }
    }

    /**
     * Called by Checkout with the payment id after a successful charge. It fills in default counts
     * for untouched buttons and posts the full booking. A rec of "0" means the server rejected it;
     * any other value opens the success screen.
     */
    @Override
    public void onPaymentSuccess(String payment_id) {


        // These defaults mirror the listeners: one room and one adult if never changed, and no
        // children here.
        if(rooms==null)
        {
            rooms="1";
        }
        if(adults==null)
        {
            adults="1";
        }
        if(childrens==null)
        {
            childrens="0";
        }
        requestQueue_booking = Volley.newRequestQueue(this);
        final AlertDialog dialog = new SpotsDialog.Builder().setContext(this).build();
        dialog.show();
        {
            stringRequest_booking = new StringRequest(Request.Method.POST, SERVER_URL_BOOKING,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            requestQueue_booking.stop();
                            try {
                                {
                                    JSONObject object = new JSONObject(response);
                                    if (object.getString("rec").trim().equals("0")) {
                                        Toast.makeText(RoomSingle.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    } else {

                                        // A confirmed booking moves to the success screen and
                                        // finishes this one, so back does not return to a paid
                                        // room.
                                        startActivity(new Intent(RoomSingle.this,SuccessfullActivity.class));
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(RoomSingle.this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                {
                                    dialog.dismiss();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            requestQueue_booking.stop();
                            Toast.makeText(RoomSingle.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rooms_id",rooms_id);
                    params.put("hotel_id",hotel_id);
                    params.put("user_id",user_id);
                    params.put("user_phone",user_phone);
                    // Dates are sent as the labels show them, in dd-MM-yyyy; they are empty
                    // strings if no range was chosen.
                    params.put("start_date",from_date.getText().toString());
                    params.put("end_date",to_date.getText().toString());
                    params.put("no_of_rooms",rooms);
                    params.put("no_of_adult",adults);
                    params.put("no_of_child",childrens);
                    // Sends the nights used for the total, which is 1 if only the room count was
                    // changed before dates were picked.
                    params.put("total_days", String.valueOf(diffInDays));
                    // The amount is read from the label, so it is the same figure that was charged
                    // in startPayment.
                    params.put("grand_total",total_price.getText().toString());
                    // Sent with the booking so the server can match it to the charge.
                    params.put("payment_id",payment_id);
                    return params;
                }
            };
            requestQueue_booking.add(stringRequest_booking);
        }


    }

    /**
     * A failed or cancelled payment only shows a toast; no booking request is sent.
     */
    @Override
    public void onPaymentError(int i, String s) {

        Toast.makeText(this,"Sorry!! Your Payment Not Successful",Toast.LENGTH_SHORT).show();
    }
    /**
     * Opens Razorpay Checkout for the amount shown in total_price; the result comes back through
     * onPaymentSuccess or onPaymentError.
     */
    public void startPayment() {
        // Does nothing until room details have loaded, because total_price only holds a usable
        // number once the price is known.
        if(room_price==null) return;
        // total_price is written only with integer strings, by RoomsDetails and by the two pricing
        // listeners, so parseInt can read it.
        pAmount=Integer.parseInt(total_price.getText().toString());
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /**
         * Set your logo here
         */
        checkout.setImage(R.drawable.logofinal);

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            // The nine-digit random number from onCreate labels this payment.
            options.put("description",random);

            /**
             * Eg: INR
             */
            options.put("currency", "INR");

            /**
             * Amount payable in the smallest currency unit
             */
            options.put("amount",pAmount*100);

            // Opens the payment screen over this activity, which receives the result as the
            // PaymentResultListener.
            checkout.open(this, options);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored mobile number and fills the drawer header with the name and photo from the
     * reply. A rec of "0" leaves the header unchanged.
     */
    public void header() {

        requestQueue_header = Volley.newRequestQueue(this);
        {
            stringRequest_header = new StringRequest(Request.Method.POST,SERVER_URL_HEADER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject main = new JSONObject(response);

                                if( !main.getString("rec").trim().equals("0")) {
                                    user_name.setText(main.getString("name"));
                                    // The phone shown is the locally stored one, not a value from
                                    // the reply.
                                    User_phone.setText(user_phone);
                                    String image=main.getString("image");
                                    // An empty image name falls back to a bundled drawable.
                                    // Otherwise the file name is appended to the base address and
                                    // loaded with a loading placeholder.
                                    if( image.isEmpty())
                                    {
                                        Glide.with(RoomSingle.this)
                                                .asBitmap()
                                                .load(R.drawable.no_image)
                                                .into(img);
                                    }
                                    else {
                                        Glide.with(RoomSingle.this)
                                                .asBitmap()
                                                .placeholder(R.drawable.loding)
                                                .load(url+image)
                                                .into(img);
                                    }
                                }


                            } catch (Exception e) {
                                // Parse errors are shown in full as a long toast.
                                Toast.makeText( RoomSingle.this,e.toString(),Toast.LENGTH_LONG).show();


                            }
                            // Stopped after both success and parse failure, since the queue
                            // carries only this request.
                            requestQueue_header.stop();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(RoomSingle.this,"Error :"+error.toString(),Toast.LENGTH_LONG).show();
                            requestQueue_header.stop();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The server finds the user by mobile number, taken from the stored user in
                    // onCreate.
                    params.put("mobile",user_phone);
                    return params;
                }
            };
            requestQueue_header.add(stringRequest_header);
        }
    }
}
