package com.zeus.message.push.notify;

import android.content.DialogInterface;

/**
 * 不要福利：关闭对话框
 */
final class CancelButtonListener implements DialogInterface.OnClickListener {

    CancelButtonListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
