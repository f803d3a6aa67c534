package com.obrotro.free.fragment;

import android.view.View;

public final class ChooseCompassClickListener
        implements View.OnClickListener {
    /**
     * kind selects the action: 0 opens the other app, 1 the fixed compass, any other value the
     * tracker compass.
     */
    public ChooseCompassClickListener(ChooseCompass chooseCompass,int kind){
        this.kind = kind;
        this.chooseCompass = chooseCompass;
    }

    @Override
    public final void onClick(View targetView){
        if(kind!=0){
            if(kind!=1){
                ChooseCompass.openTrackerCompassVastu(chooseCompass, targetView);
            } else{
                ChooseCompass.openFixedCompassVastu(chooseCompass, targetView);
            }
        } else{
            ChooseCompass.openOtherApp(chooseCompass, targetView);
        }
    }

    public final ChooseCompass chooseCompass;
    public final int kind;
}
