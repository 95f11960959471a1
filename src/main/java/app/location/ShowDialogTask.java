/*
 * Carries a dialog id to the UI thread and calls showDialogById with it when run.
 */
package app.location;

import com.drarilia.fakegpslocationprofessional.MainActivity;

/**
 * Shows one of the map screen's dialogs; posted to the UI thread by showDialogSafely.
 */
public final class ShowDialogTask implements Runnable {
    public final MainActivity activity;
    public final int dialogId;
    public final int kind;

    public ShowDialogTask(MainActivity activity, int dialogId, int kind) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The id is fixed at construction, so the task shows the dialog chosen when it was posted.
        activity.showDialogById(dialogId);
    }
}
