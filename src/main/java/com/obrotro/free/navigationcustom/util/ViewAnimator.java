/*
 * Builds the drawer's rows from a list of Resourceble items and animates them. showMenuContent
 * inflates one row per item, hands it to the listener to place, and flips it in with a start delay
 * that grows with its index. A tap on a row runs hideMenuContent, which flips every row out
 * bottom-first and closes the drawers, and then calls onSwitch with the tapped item and its index.
 * viewList holds the rows of the latest showMenuContent call, and hideMenuContent works only on
 * those.
 */
package com.obrotro.free.navigationcustom.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obrotro.free.R;
import com.obrotro.free.navigationcustom.animation.FlipAnimation;
import com.obrotro.free.navigationcustom.interfaces.Resourceble;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the drawer with one row per item, each flipped in after the one above it. A tap on a row
 * flips the rows out, closes the drawer and reports the item and its position to the listener.
 */
public class ViewAnimator<T extends Resourceble> {
    private static final int ANIMATION_DURATION = 150;

    private final AppCompatActivity activity;
    private final List<T> list;
    private final DrawerLayout drawerLayout;
    private final ViewAnimatorListener animatorListener;
    private final List<View> viewList = new ArrayList<>();

    public ViewAnimator(AppCompatActivity activity, List<T> items, DrawerLayout drawerLayout, ViewAnimatorListener animatorListener) {
        this.activity = activity;
        this.list = items;
        this.drawerLayout = drawerLayout;
        this.animatorListener = animatorListener;
    }

    public void showMenuContent() {
        // Clearing drops rows from an earlier call, so hideMenuContent flips only the rows built
        // here.
        viewList.clear();
        for (int i = 0; i < list.size(); i++) {
            final T item = list.get(i);
            // Copies i into a final local so the click lambda can capture it.
            final int position = i;
            View view = activity.getLayoutInflater().inflate(R.layout.nav_items, null);
            ((ImageView) view.findViewById(R.id.menu_item_image)).setImageResource(item.getImageRes());
            ((TextView) view.findViewById(R.id.menu_names)).setText(item.getName());
            view.findViewById(R.id.menu_item_container).setOnClickListener(v -> {
                hideMenuContent();
                animatorListener.onSwitch(item, position);
            });
            viewList.add(view);
            animatorListener.addViewToContainer(view);
            flip(view, 90, 0, i);
        }
    }

    public void hideMenuContent() {
        for (int i = 0; i < viewList.size(); i++) {
            // The order runs in reverse: the last row gets offset 0 and the first row the largest,
            // so the rows fold away from the bottom up.
            flip(viewList.get(i), 0, 90, viewList.size() - 1 - i);
        }
        drawerLayout.closeDrawers();
    }

    private void flip(View view, float fromDegrees, float toDegrees, int order) {
        FlipAnimation animation = new FlipAnimation(fromDegrees, toDegrees, 0,
                activity.getResources().getDimension(R.dimen.nav_item_height) / 2);
        animation.setDuration(ANIMATION_DURATION);
        // Each step of order adds half the duration; for example, order 3 starts 3 * 150 / 2 = 225
        // ms late.
        animation.setStartOffset((long) order * ANIMATION_DURATION / 2);
        // Keeps each row at its end angle after the animation instead of snapping back.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public interface ViewAnimatorListener {
        void onSwitch(Resourceble slideMenuItem, int position);

        void addViewToContainer(View view);
    }
}
