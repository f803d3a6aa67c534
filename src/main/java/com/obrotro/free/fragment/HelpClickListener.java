/*
 * Turns a click into one of three static Help actions, picked by the kind fixed at construction: 0
 * opens the other app, 1 the instruction screen, and any other value, including negatives, the
 * about screen.
 */
package com.obrotro.free.fragment;

import android.view.View;

public final class HelpClickListener
        implements View.OnClickListener {

        /**
         * The int becomes kind, and this Help instance is passed to whichever static action runs.
         */
        public HelpClickListener(Help help, int i){
            kind = i;
            this.help = help;
        }

        @Override
        public final void onClick(View targetView){
            if(kind != 0) {
                    if(kind != 1) {
                        Help.openAboutScreen(help, targetView);
                         } else{
                               Help.openInstructionScreen(help, targetView);
                                     }
                                     } else{
                                     Help.openOtherApp(help, targetView);
                                     }
                        }
        public final Help help;
        public final int kind;

        }
