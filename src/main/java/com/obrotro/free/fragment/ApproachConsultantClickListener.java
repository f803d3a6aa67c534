package com.obrotro.free.fragment;

import android.view.View;

public final class ApproachConsultantClickListener
        implements View.OnClickListener {

    /**
     * kind selects the action: 0 toggles the description, anything else toggles plan selection.
     * position is the list position passed on.
     */
    public ApproachConsultantClickListener(ApproachConsultantNew approachConsultantNew, int position, int kind){
        this.kind = kind;
        this.approachConsultantNew = approachConsultantNew;
        this.position = position;
    }

    @Override
    public final void onClick(View targetView){
            // Any nonzero kind is treated as the plan toggle.
            if(kind != 0) {
                ApproachConsultantNew.togglePlanChecked(approachConsultantNew, position, targetView);
                 } else{
                    ApproachConsultantNew.toggleDescription(approachConsultantNew, position, targetView);
        }
        }

    public final ApproachConsultantNew approachConsultantNew;
    public final int position;
    public final int kind;
}
