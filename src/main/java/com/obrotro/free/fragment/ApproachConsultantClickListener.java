package com.obrotro.free.fragment;

import android.view.View;

public final class ApproachConsultantClickListener
        implements View.OnClickListener {

    /**
     * j selects the action: 0 toggles the description, anything else toggles plan selection. i is
     * the list position passed on.
     */
    public ApproachConsultantClickListener(ApproachConsultantNew aCN, int i, int j){
        kind = j;
        approachConsultantNew = aCN;
        position = i;
    }

    @Override
    public final void onClick(View targetView){
            // Any nonzero kind is treated as the plan toggle.
            if(kind != 0) {
                    ApproachConsultantNew approachConsultantNew = this.approachConsultantNew;
                ApproachConsultantNew.togglePlanChecked(approachConsultantNew, position, targetView);
                 } else{
                    ApproachConsultantNew approachConsultantNew = this.approachConsultantNew;
                    ApproachConsultantNew.toggleDescription(approachConsultantNew, position, targetView);
        }
        }

    public final ApproachConsultantNew approachConsultantNew;
    public final int position;
    public final int kind;
}
