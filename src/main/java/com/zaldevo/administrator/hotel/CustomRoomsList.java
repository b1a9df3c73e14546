/*
 * Fills each row of the rooms list from parallel arrays, one entry per room at the same index. On
 * a tap it opens RoomSingle with the list's own search extras plus the chosen room and hotel ids.
 */
package com.zaldevo.administrator.hotel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class CustomRoomsList extends ArrayAdapter<String> {

    private final Activity context;
    /**
     * All arrays are read at the same position, so each must be at least as long as name, whose
     * length gives the row count.
     */
    private final String[] rooms_id, name, price, guest, desc, image, hotelId;

    public CustomRoomsList(Activity context, String[] rooms_id, String[] name, String[] price, String[] guest,
                           String[] desc, String[] image, String[] hotelId) {
        // Passing name as the adapter's items makes getCount return name.length.
        super(context, R.layout.list_rooms, name);
        this.context = context;
        this.rooms_id = rooms_id;
        this.name = name;
        this.price = price;
        this.guest = guest;
        this.desc = desc;
        this.image = image;
        this.hotelId = hotelId;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        // A recycled row has every field set again below, so no earlier room's text or picture
        // stays.
        if (row == null) {
            row = context.getLayoutInflater().inflate(R.layout.list_rooms, parent, false);
        }
        Glide.with(context).load(image[position]).into((ImageView) row.findViewById(R.id.img));
        ((TextView) row.findViewById(R.id.name)).setText(name[position]);
        ((TextView) row.findViewById(R.id.price)).setText("Rs.\u20B9" + price[position]);
        ((TextView) row.findViewById(R.id.guest)).setText(guest[position] + " persons");
        ((TextView) row.findViewById(R.id.desc)).setText(desc[position]);
        // The listener is set anew on each binding, so a reused row opens the room now at its
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search criteria that started the list go on; RoomSingle reads "adult".
                Intent search = context.getIntent();
                context.startActivity(new Intent(context, RoomSingle.class)
                        .putExtras(search)
                        .putExtra("adult", search.getStringExtra("adults"))
                        .putExtra("rooms_id", rooms_id[position])
                        .putExtra("hotel_id", hotelId[position]));
            }
        });
        return row;
    }
}
