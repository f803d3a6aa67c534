/*
 * Forwards a click to Login's static login handler when kind is 0, and to its signup handler for
 * any other value, passing the held Login and the clicked view.
 */
package com.obrotro.free.fragment;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {

        /**
         * Both fields are final, so one listener always performs the same action.
         */
        public LoginClickListener(Login login,int i){
            kind = i;
            this.login = login;
        }

    @Override
    public final void onClick(View targetView){
            if(kind!=0){
                        Login login = this.login;
                        Login.onSignupClick(login, targetView);
                         }else{
                                Login login = this.login;
                                 Login.onLoginClick(login, targetView);
                               }
                        }

        public final Login login;

        public final int kind;
}
