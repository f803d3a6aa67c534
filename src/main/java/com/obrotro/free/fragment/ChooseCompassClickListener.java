package com.obrotro.free.fragment;

import android.view.View;

public final class ChooseCompassClickListener
        implements View.OnClickListener {
    /**
     * i selects the action: 0 opens the other app, 1 the fixed compass, any other value the
     * tracker compass.
     */
    public ChooseCompassClickListener(ChooseCompass cC,int i){
        kind = i;
        chooseCompass = cC;
    }

    @Override
    public final void onClick(View targetView){
        if(kind!=0){
            if(kind!=1){
                ChooseCompass chooseCompass = this.chooseCompass;
                ChooseCompass.openTrackerCompassVastu(chooseCompass, targetView);
            } else{
                ChooseCompass chooseCompass = this.chooseCompass;
                ChooseCompass.openFixedCompassVastu(chooseCompass, targetView);
            }
        } else{
            ChooseCompass chooseCompass = this.chooseCompass;
            ChooseCompass.openOtherApp(chooseCompass, targetView);
        }
    }

    public final ChooseCompass chooseCompass;
    public final int kind;
}
