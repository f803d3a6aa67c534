/*
 * Turns the picker's ticks into room labels for one direction box, and lets each label explain its
 * place later. The dialog click picks the selection array of the screen's current directionText,
 * clears it and refills it with new labels that are also added to the box layout. The view click
 * searches the screen's per-direction room lists. It speaks only once the label has turned green
 * or red. checkedItems is the array the picker ticks, so it holds the user's choice when Done is
 * pressed.
 */
package com.obrotro.free;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "Done" of the old VastuScreen's room picker: places the checked rooms (three at most) in the
 * chosen direction's box, in picker order. A tap on a placed room, once the results have coloured
 * it, shows the directions that suit it; a long press opens the picker of its box again.
 */
public class DoneClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    private final VastuScreen screen;
    private final Toast toast;
    private final String north, northWest, northEast, west, east, south, southEast, southWest;
    private final boolean[] checkedItems;
    private final LinearLayout layout;

    public DoneClickListener(VastuScreen screen, Toast toast, String north, String northWest, String northEast, String west,
                             String east, String south, String southEast, String southWest, boolean[] checkedItems, LinearLayout layout) {
        this.screen = screen;
        this.toast = toast;
        this.north = north;
        this.northWest = northWest;
        this.northEast = northEast;
        this.west = west;
        this.east = east;
        this.south = south;
        this.southEast = southEast;
        this.southWest = southWest;
        this.checkedItems = checkedItems;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hides the picker's toast if it is still showing.
        toast.cancel();
        VastuScreen s = screen;
        String d = s.directionText;
        // Compares directionText with the eight names in turn; a text equal to none of them falls
        // through to the south west array.
        TextView[] rooms = d.equals(north) ? s.northSelections : d.equals(northWest) ? s.northWestSelections
                : d.equals(northEast) ? s.northEastSelections : d.equals(west) ? s.westSelections
                : d.equals(east) ? s.eastSelections : d.equals(south) ? s.southSelections
                : d.equals(southEast) ? s.southEastSelections : s.southWestSelections;
        // Old references go first, so every slot past the new count stays null.
        Arrays.fill(rooms, null);
        int index = 0;
        // Slots follow picker order: with items 1 and 4 ticked, item 1 lands in slot 0 and item 4
        // in slot 1.
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                TextView room = new TextView(s);
                room.setText(s.itemNames[i]);
                room.setTextSize(Float.parseFloat(s.getString(R.string.text_size)));
                room.setTextColor(Color.BLACK);
                room.setSingleLine();
                room.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                room.setSelected(true);
                room.setPadding(5, 0, 3, 0);
                room.setOnClickListener(this);
                // The long press clicks the box that holds the label, which opens that direction's
                // picker again.
                room.setOnLongClickListener(v -> ((View) v.getParent()).performClick());
                rooms[index++] = room;
                layout.addView(room);
            }
        }
        dialog.cancel();
        // Cleared so the sensor listener lets the screen follow the heading again.
        s.roomPickerOpen = false;
    }

    // A placed room: the directions whose lists hold it, as an ideal or a not recommended place
    @Override
    public void onClick(View view) {
        VastuScreen s = screen;
        TextView room = (TextView) view;
        // Lists and names pair by index. North and north west share one list, so a room in it
        // names both N and NW.
        CharSequence[][] lists = {s.northAndNorthWestItems, s.northAndNorthWestItems, s.northEastItems, s.eastItems,
                s.westItems, s.southItems, s.southEastItems, s.southWestItems};
        int[] names = {R.string.n, R.string.nw, R.string.ne, R.string.e, R.string.w, R.string.s, R.string.se, R.string.sw};
        List<String> directions = new ArrayList<>();
        for (int i = 0; i < lists.length; i++) {
            if (Arrays.asList(lists[i]).contains(room.getText().toString())) {
                directions.add(s.getString(names[i]));
            }
        }
        // New labels are black, so a tap before the results recolour them shows nothing.
        if (room.getCurrentTextColor() == ContextCompat.getColor(s, R.color.green)) {
            s.showToastDialog(s.getString(R.string.ideal_postion), room.getText(), TextUtils.join(",", directions), R.drawable.right);
        } else if (room.getCurrentTextColor() == ContextCompat.getColor(s, R.color.red)) {
            s.showToastDialog(s.getString(R.string.not_recommended), room.getText(), TextUtils.join(",", directions), R.drawable.wrong);
        }
    }
}
