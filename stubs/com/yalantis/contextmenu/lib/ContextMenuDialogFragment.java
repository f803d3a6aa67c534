/*
 * Stands in for com.yalantis.contextmenu.lib.ContextMenuDialogFragment of the Yalantis Context-Menu
 * library (not served by any registry): a dialog at the top right, below the toolbar, listing the
 * MenuParams entries (text, then the icon on its background colour, one row of action bar height each).
 * A tap on a row reports the row and its position to the listener and closes the menu.
 */
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ContextMenuDialogFragment extends DialogFragment {
    private static final String MENU_PARAMS = "MENU_PARAMS";

    private Function2<? super View, ? super Integer, Unit> menuItemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(MENU_PARAMS, menuParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMenuItemClickListener(Function2<? super View, ? super Integer, Unit> listener) {
        menuItemClickListener = listener;
    }

    /**
     * The real library animates the rows in and out one after another; this dialog shows and
     * closes them at once, with no animation.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MenuParams params = (MenuParams) requireArguments().getSerializable(MENU_PARAMS);
        LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < params.menuObjects.size(); i++) {
            MenuObject item = params.menuObjects.get(i);
            LinearLayout row = new LinearLayout(requireContext());
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            TextView title = new TextView(requireContext());
            title.setText(item.title);
            title.setTextColor(Color.DKGRAY);
            title.setPadding(params.actionBarSize / 3, 0, params.actionBarSize / 3, 0);
            row.addView(title);
            ImageView icon = new ImageView(requireContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setBackgroundColor(item.bgColorValue);
            if (item.resourceValue != 0) {
                icon.setImageResource(item.resourceValue);
            }
            row.addView(icon, new LinearLayout.LayoutParams(params.actionBarSize, params.actionBarSize));
            final int position = i;
            row.setOnClickListener(view -> {
                if (menuItemClickListener != null) {
                    menuItemClickListener.invoke(view, position);
                }
                dismiss();
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rows);
        dialog.setCanceledOnTouchOutside(params.closableOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.END);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = params.actionBarSize;
        window.setAttributes(attributes);
        return dialog;
    }
}
