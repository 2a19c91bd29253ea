/*
 * Dismisses a BaseFragment's progress dialog when the back key reaches the dialog. It returns
 * false for every key, so the dialog's own key handling still runs afterwards.
 */
package com.garbenix.weijumei.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    
    final BaseFragment context;
    
    DialogKeyListener(BaseFragment context) {
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                context.progressDialog.dismiss();
                break;
            default:
                break;
        }
        return false;
    }
}
