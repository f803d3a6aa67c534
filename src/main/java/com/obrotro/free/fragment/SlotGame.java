/*
 * Runs a three-wheel slot machine. Each wheel shows the same six room images, and the Spin and
 * Stop buttons scroll or halt all three. Every finished scroll calls updateStatus, which counts
 * calls in index1. After three calls it compares the wheels: a match on all three is a win, which
 * lowers the stored "Trail count" by one without going below zero. The isResetting flag makes the
 * first four calls after view creation count for nothing, so the opening spin in onCreateView is
 * never scored.
 */
package com.obrotro.free.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.game.slot.OnWheelScrollListener;
import com.obrotro.free.game.slot.WheelView;
import com.obrotro.free.game.slot.adapters.AbstractWheelAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SlotGame extends Fragment {
	/**
	 * getWheel looks up wheels in this view, so it must be set before any wheel call.
	 */
	public View rootView;
	/**
	 * The "Trail count" preferences file, which holds the count as a string under the same key.
	 */
	private SharedPreferences trail_count_Preferences;
	private SharedPreferences.Editor m_editor;
	/**
	 * Set while the opening spin runs. updateStatus clears it after four calls: the direct call in
	 * onCreateView and, for each wheel, one finished scroll.
	 */
	public boolean isResetting = false;
	public TextView status;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.game,
				container, false);
		MainActivity.CURRENT_PAGE = "GAME";
		isResetting = true;

		trail_count_Preferences=getActivity().getSharedPreferences("Trail count", Context.MODE_PRIVATE);
		m_editor= trail_count_Preferences.edit();

		status = (TextView) rootView.findViewById(R.id.status);

		initWheel(R.id.slot_1, 5);
		mixWheel(R.id.slot_1, 35);

		initWheel(R.id.slot_2, 10);
		mixWheel(R.id.slot_2, 45);

		initWheel(R.id.slot_3, 15);
		mixWheel(R.id.slot_3, 55);

		Button mixButton = (Button) rootView.findViewById(R.id.btn_mix);
		mixButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the previous result before the new spin.
				status.setText("");
				mixWheel(R.id.slot_1, 40);
				mixWheel(R.id.slot_2, 45);
				mixWheel(R.id.slot_3, 50);
			}
		});

		Button stopButton = (Button) rootView.findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopSlotMachine(R.id.slot_1);
				stopSlotMachine(R.id.slot_2);
				stopSlotMachine(R.id.slot_3);
			}
		});

		// Counted as one of the four reset calls, since isResetting is already true here.
		updateStatus();
		status.setTextColor(Color.BLUE);
		status.setText("Click the Spin Button!");
		return rootView;
	}

	private void initWheel(int id, int initValue) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(new SlotMachineAdapter(getActivity()));
		// Random start index from 0 to initValue - 1; for example, initValue 10 gives 0 to 9.
		wheel.setCurrentItem((int) (Math.random() * initValue));
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private void mixWheel(int id, int distance) {
		WheelView wheel = getWheel(id);
		// The offset is a random 0 to distance - 1 minus 350, so distance 40 gives -350 to -311.
		// The scroll always moves one way and lasts 2000 ms.
		wheel.scroll((int) (Math.random() * distance) - 350, 2000);
	}

	private void stopSlotMachine(int id) {
		WheelView wheel = getWheel(id);
		wheel.stopScrolling();
	}

	/**
	 * Supplies the six images in a fixed order; a wheel's current item indexes this array.
	 */
	public class SlotMachineAdapter extends AbstractWheelAdapter {

		private final int items[] = new int[] { R.drawable.bathroom,
				R.drawable.cash_valuables, R.drawable.children_bedroom,
				R.drawable.garage, R.drawable.kitchen,
				R.drawable.living_room };

		private Context context;
		/**
		 * Every cell is 120 px tall, matching the 120 px bitmaps.
		 */
		public final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 120);
		/**
		 * Soft references let the garbage collector reclaim bitmaps under memory pressure; getItem
		 * reloads any that were cleared.
		 */
		private List<SoftReference<Bitmap>> images;

		public SlotMachineAdapter(Context context) {
			this.context = context;
			images = new ArrayList<SoftReference<Bitmap>>(items.length);
			for (int id : items) {
				images.add(new SoftReference<Bitmap>(loadImage(id)));
			}
		}

		private Bitmap loadImage(int id) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			// Scaled to 120x120, after which the full-size decode is recycled to free its memory.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
			bitmap.recycle();
			return scaled;
		}

		public int getItemsCount() {
			return items.length;
		}

		/**
		 * Reuses the view it is passed when there is one, otherwise creates an ImageView.
		 */
		public View getItem(int i, View cashedView, ViewGroup parent) {
			ImageView img;
			if (cashedView != null) {
				img = (ImageView) cashedView;
			} else {
				img = new ImageView(context);
			}
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(20, 20, 20, 20);
			Bitmap bmp = images.get(i).get();
			// The soft reference was cleared, so the bitmap is decoded again and a new reference
			// is stored.
			if (bmp == null) {
				bmp = loadImage(items[i]);
				images.set(i, new SoftReference<Bitmap>(bmp));
			}
			img.setImageBitmap(bmp);
			return img;
		}
	}

	public final OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		// Each wheel's finish calls updateStatus once, so a full spin gives three calls.
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateStatus();
		}
	};

	private boolean wheelScrolled = false;

	/**
	 * Counts updateStatus calls within a round; it goes back to 0 after the third call, or after
	 * the fourth while resetting.
	 */
	public int index1 = 0;

	private void updateStatus() {
        if (!isResetting) {
            index1++;
            if (index1 ==3){
                if (wheelCompare()){
                    // The count is stored as a string and lowered only while it is above zero: "3"
                    // becomes "2", and "0" stays "0".
                    String value = trail_count_Preferences.getString("Trail count","0");
                    int trailCount = Integer.valueOf(value);
                    if (trailCount > 0) {
                        --trailCount;
                        m_editor.putString("Trail count", ""+ String.valueOf(trailCount));
                        m_editor.apply();
                    }
                    status.setTextColor(Color.GREEN);
                    status.setText("You Won!");
                }else {
                    status.setTextColor(Color.RED);
                    status.setText("You Lose!");
                }
                index1 = 0;
            }
        } else {
            index1++;
            if (index1 == 4) {
                isResetting = false;
                index1 = 0;
            }
        }
	}

	/**
	 * A win needs wheels 2 and 3 both on the same item index as wheel 1.
	 */
	private boolean wheelCompare() {
		int slot1pos = getWheel(R.id.slot_1).getCurrentItem();
		boolean compareValue = false;

		if (WheelValue(R.id.slot_2, slot1pos) && WheelValue(R.id.slot_3, slot1pos)) {
			compareValue = true;
		}
		return compareValue;
	}

	private boolean WheelValue(int id, int index) {
		return getWheel(id).getCurrentItem()==index;
	}

	private WheelView getWheel(int id) {
		return (WheelView) rootView.findViewById(id);
	}
}
