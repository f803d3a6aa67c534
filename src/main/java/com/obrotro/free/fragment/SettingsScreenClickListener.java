/*
 * Dispatches a click to one of eighteen static SettingsScreen handlers, chosen by the kind fixed
 * at construction. The handlers cover the music and sound tabs, the store and a set of language
 * choices. Values 0 to 16 each pick one handler, and every other value falls through to the Tamil
 * handler.
 */
package com.obrotro.free.fragment;

import android.view.View;

public final class SettingsScreenClickListener
        implements View.OnClickListener {

        public SettingsScreenClickListener(SettingsScreen sS,int i){
            kind = i;
            screen = sS;
        }

        @Override
        public final void onClick(View targetView){
            // Each else below pairs with the innermost open if. The innermost test is kind!=15, so
            // the first else runs for 15, the next for 16, and so on outward; the last else runs
            // for 1.
            if(kind!=1)
            if(kind!=0)
            if(kind!=3)
            if(kind!=2)
            if(kind!=5)
            if(kind!=4)
            if(kind!=6)
            if(kind!=7)
            if(kind!=9)
            if(kind!=8)
            if(kind!=10)
            if(kind!=11)
            if(kind!=13)
            if(kind!=12)
            if(kind!=14)
            if(kind!=16)
            if(kind!=15){
                // Reached only when kind is outside 0 to 16, negatives included.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onTamilClick(settingsScreen, targetView);
            }else{
                // kind 15.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onMusicTabClick(settingsScreen, targetView);
            }else{
                // kind 16.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onUrduClick(settingsScreen, targetView);
            }else{
                // kind 14.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onChineseClick(settingsScreen, targetView);
            }else{
                // kind 12.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onSoundTabClick(settingsScreen, targetView);
            }else{
                // kind 13.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onPunjabiClick(settingsScreen, targetView);
            }else{
                // kind 11.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onItalianClick(settingsScreen, targetView);
            }else{
                // kind 10.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onMalayalamClick(settingsScreen, targetView);
            }else{
                // kind 8.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onSpanishClick(settingsScreen, targetView);
            }else{
                // kind 9.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onArabicClick(settingsScreen, targetView);
            }else{
                // kind 7.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onBengaliClick(settingsScreen, targetView);
            }else{
                // kind 6.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onMarathiClick(settingsScreen, targetView);
            }else{
                // kind 4.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onGujaratiClick(settingsScreen, targetView);
            }else{
                // kind 5.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onKannadaClick(settingsScreen, targetView);
            }else{
                // kind 2.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onHindiClick(settingsScreen, targetView);
            }else{
                // kind 3.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onTeluguClick(settingsScreen, targetView);
            }else{
                // kind 0.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.openStore(settingsScreen, targetView);
            }else{
                // kind 1.
                SettingsScreen settingsScreen = screen;
                SettingsScreen.onEnglishClick(settingsScreen, targetView);
            }
        }

        public final SettingsScreen screen;

        public final int kind;

}
