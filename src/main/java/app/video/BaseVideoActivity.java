/*
 * Base screen for the video editor that gathers shared behaviour: share intents, store and rate
 * dialogs, a single progress dialog, runtime permission gating and a main-looper handler for
 * UiAction messages. runWithPermissions and onRequestPermissionsResult share pendingActions, which
 * holds work waiting on request code 1111. showProgress, updateProgressMessage and hideProgress
 * share progressDialog. onCreate must run before the rate dialog methods, since it creates the
 * preference store they read and write. startExport goes through postToUi, so ExportStarter
 * creates and starts the export on the main thread.
 */
package app.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.sticker.FileHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.alrotix.ads.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import utils.AppUtils;

import tasks.ExportTask;
import tasks.ProcessCallback;
import tasks.UiAction;

import prefs.PreferenceStore;

public class BaseVideoActivity extends AppCompatActivity {
    /**
     * Handler on the main looper; every message it receives must carry a UiAction in obj, which
     * postToUi provides.
     */
    final Handler uiHandler;
    /**
     * Storage permissions used before Android 13; getRequiredPermissions picks between this set
     * and mediaPermissions by SDK level.
     */
    public static String[] storagePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
    public static String[] mediaPermissions = { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO" };
    /**
     * ExportStarter replaces this with a new task on each export, and ExportProgressListener reads
     * it to report whether the run was cancelled.
     */
    public ExportTask exportTask;
    /**
     * Null whenever no progress dialog is held.
     */
    private ProgressDialog progressDialog;
    private PreferenceStore preferences;
    private String logTag = BaseVideoActivity.class.getSimpleName();
    /**
     * Actions waiting for the permission result of request code 1111: runWithPermissions adds
     * them, and onRequestPermissionsResult runs and clears them.
     */
    private List<Callable<Void>> pendingActions = new ArrayList<Callable<Void>>();

    public BaseVideoActivity() {
        this.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                // The cast below fails with ClassCastException for any message whose obj is not a
                // UiAction.
                super.handleMessage(msg);
                ((UiAction)msg.obj).run();
            }
        };
    }

    /**
     * The dialog and button arguments are ignored; only the callback runs.
     */
    private static void runPermissionAction(final PermissionAction action, final MaterialDialog dialog, final DialogAction which) {
        action.run();
    }

    private static void dismissDialog(final MaterialDialog dialog, final DialogAction which) {
        dialog.dismiss();
    }

    /**
     * From Android 13 (TIRAMISU) the granular media permissions are returned, and below it the
     * storage pair.
     */
    public static String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return BaseVideoActivity.mediaPermissions;
        }
        return BaseVideoActivity.storagePermissions;
    }

    protected void setTranslucentStatus(final boolean on) {
        if (on) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void shareText(final String subject, final String txtfile) {
        try {
            final Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
            // The body is AppUtils.SHARE_PREFIX followed by txtfile, and the chooser lists the
            // apps that accept plain text.
            shareIntent.putExtra("android.intent.extra.TEXT", AppUtils.SHARE_PREFIX + txtfile);
            this.startActivity(Intent.createChooser(shareIntent, "Share using"));
        }
        catch (final Exception e) {
            // A failure is only logged, under an empty tag, and the user sees nothing.
            Log.e("", "shareImageAndText error = " + e.toString());
        }
    }

    public void shareFileWithPackage(final String pathOfImage, final String title, final String text, final String appPackageName) {
        try {
            final File f = new File(pathOfImage);
            // The MIME type comes from the text after the last dot: clip.mp4 gives mp4 and so
            // video/mp4. A name without a dot is used whole, and an unknown extension gives a null
            // type.
            final String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.getName().substring(f.getName().lastIndexOf(".") + 1));
            final Intent share = new Intent("android.intent.action.SEND");
            share.setType(type);
            Uri contentUri;
            // For apps targeting Android 7 or later, a file URI handed to another app throws, so a
            // FileProvider content URI is built instead; the authority string must match the
            // provider declared for this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(this, "com.BelreFen.VideoMaker.MakeVideo.provider", f);
            }
            else {
                contentUri = Uri.fromFile(f);
            }
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra("android.intent.extra.STREAM", contentUri);
            share.putExtra("android.intent.extra.TITLE", title);
            share.putExtra("android.intent.extra.TEXT", text);
            // Limiting the intent to one package means only that app can receive the file.
            share.setPackage(appPackageName);
            this.startActivity(Intent.createChooser(share, "Share image on "));
        }
        catch (final Exception e) {
            Log.e(this.logTag, e.toString());
            Toast.makeText(this, "Error while sharing Image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike shareFileWithPackage, nothing here is caught, so a provider or start failure reaches
     * the caller.
     */
    public void shareFileWithText(final String path, final String title, final String text) {
        final File file = new File(path);
        final String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
        final Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        // This is the same URI choice as in shareFileWithPackage: a FileProvider content URI from
        // Android 7 on, and a file URI before it.
        final Uri data = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(this, "com.BelreFen.VideoMaker.MakeVideo.provider", file) : Uri.fromFile(file);
        shareIntent.setType(type);
        shareIntent.putExtra("android.intent.extra.STREAM", data);
        shareIntent.putExtra("android.intent.extra.SUBJECT", title);
        shareIntent.putExtra("android.intent.extra.TEXT", text);
        this.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    public void openStorePage(final String appPackageName) {
        // Asks first, and opens the store listing only from the positive button.
        new MaterialDialog.Builder(this).title("Do you want to open?").positiveText(R.string.ok).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                try {
                    // The market scheme needs a store app to handle it; when starting it fails,
                    // the error is swallowed and the dialog still closes.
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName));
                    BaseVideoActivity.this.startActivity(intent);
                }
                catch (Exception ex) {}
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void requestStoragePermission(final PermissionAction callback) {
        // Shows the explanation only: the positive button runs callback, which must make the
        // actual request, and the negative one just closes the dialog.
        new MaterialDialog.Builder(this).content(R.string.request_permission_storage).positiveText(R.string.ok).negativeText(R.string.cancel)
                .onPositive((dialog, which) -> runPermissionAction(callback, dialog, which))
                .onNegative((dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    public void showRateDialog() {
        // Both the decline and the rate buttons set isShowRate, the flag showRateDialogIfNeeded
        // checks before showing; the neutral button leaves the flag unset, so the dialog can come
        // back.
        new MaterialDialog.Builder(this).title(R.string.love_app).content(R.string.love_app_content).positiveColorRes(R.color.colorTextButton).negativeColorRes(R.color.colorTextButton).neutralColorRes(R.color.colorTextButton).cancelable(true).autoDismiss(true).iconRes(R.drawable.ic_rate).negativeText(R.string.rate_dialog_no).neutralText(R.string.rate_dialog_cancel).positiveText(R.string.rate_dialog_ok).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                BaseVideoActivity.this.preferences.putBoolean("isShowRate", true);
                dialog.dismiss();
            }
        }).onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                dialog.dismiss();
            }
        }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                BaseVideoActivity.this.openStorePage(BaseVideoActivity.this.getPackageName());
                BaseVideoActivity.this.preferences.putBoolean("isShowRate", true);
                dialog.dismiss();
            }
        }).show();
    }

    public void showRateDialogIfNeeded() {
        // Reads the flag that showRateDialog writes; preferences is only set in onCreate.
        final boolean isShowRate = this.preferences.getBoolean("isShowRate", false);
        if (!isShowRate) {
            this.showRateDialog();
        }
    }

    public void maybeShowRateDialog(final int editCount) {
        // Only state 1 leads to the dialog, and even then only while the rate flag is unset.
        final int state = AppUtils.getRateState(1, editCount);
        if (state == 1) {
            this.showRateDialogIfNeeded();
        }
    }

    /**
     * Works as a toggle on progressDialog: when one is held, this call dismisses it and shows
     * nothing, so two calls in a row leave no dialog and the second message is dropped. A new
     * dialog is not cancelable, so only hideProgress or another call here closes it.
     */
    public void showProgress(final String message) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        else {
            (this.progressDialog = new ProgressDialog(this, R.style.AppThemeDialog)).setCancelable(false);
            this.progressDialog.setTitle("Processing...");
            this.progressDialog.setMessage(message);
            this.progressDialog.show();
        }
    }

    public void openDeveloperPage() {
        try {
            // Opens the developer listing over https, so a browser can handle it without a store
            // app; failures are ignored.
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=" + AppUtils.DEVELOPER_ID));
            this.startActivity(intent);
        }
        catch (Exception ex) {}
    }

    public void showToast(final String message) {
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // The toast is centred, with its default offsets halved.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

    public void updateProgressMessage(final String message) {
        // Does nothing when no dialog is held, so updates sent before showProgress or after
        // hideProgress are lost.
        if (this.progressDialog != null) {
            this.progressDialog.setTitle("Processing...");
            this.progressDialog.setMessage(message);
        }
    }

    public void refreshMediaScan(final String pathToScan) {
        // Null MIME types let the scanner work the type out from the path; no completion callback
        // is given.
        MediaScannerConnection.scanFile(this.getApplicationContext(), new String[] { pathToScan }, null, null);
    }

    /**
     * action is stored before any check so it can still run when the permission result arrives.
     * Below Android 6, or when every permission is granted, it runs at once. If any one is
     * missing, for example one of three media permissions, all the given permissions are requested
     * under code 1111 and the method returns with action still pending.
     */
    public void runWithPermissions(final Callable<Void> action, final String... permissions) {
        this.pendingActions.add(action);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean askPermission = false;
                for (int i = 0; i < permissions.length; ++i) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        askPermission = true;
                        break;
                    }
                }
                if (askPermission) {
                    // pending actions run once the permission result arrives
                    ActivityCompat.requestPermissions(this, permissions, 1111);
                    return;
                }
                else {
                    action.call();
                }
            }
            else {
                action.call();
            }
            // Clearing here also drops actions left by an earlier request whose result never came.
            this.pendingActions.clear();
        }
        catch (Exception ex) {
            // A failed action is not kept for a later permission result either.
            this.pendingActions.clear();
            Log.e(this.logTag, "askPermission", ex);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AdManager.getInstance().initializeSdk(this);
        // preferences and exportTask exist only from here on, so the rate and export helpers
        // depend on onCreate having run.
        this.preferences = new PreferenceStore(this);
        this.exportTask = new ExportTask();
    }

    @Override
    protected void onDestroy() {
        // A dialog still shown goes with its window; dismissed later, it would throw.
        this.hideProgress();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: with several permissions requested, a grant of the
        // first one is enough to run the pending actions.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1111: {
                    // Each action runs in order; one that throws is printed and the rest still
                    // run.
                    for (final Callable<Void> c : this.pendingActions) {
                        try {
                            c.call();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.pendingActions.clear();
                    // After a grant, the folder setup in refreshMediaLibrary is started.
                    this.refreshMediaLibrary();
                    break;
                }
            }
        }
        else {
            // A denial, or an empty result such as an interrupted request, drops every pending
            // action and opens this app's system settings page, whatever the request code.
            if (this.pendingActions != null) {
                this.pendingActions.clear();
            }
            final Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            final Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
            this.startActivity(intent);
        }
    }

    /**
     * True when any permission is not granted; below Android 6 the result is false, since those
     * permissions are granted at install.
     */
    public boolean hasMissingPermissions(final String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; ++i) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public void refreshMediaLibrary() {
        // FileHelper.createFolders runs on a new thread so the caller is not blocked; no result or
        // error is passed back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.createFolders();
            }
        }).start();
    }

    public void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Posting through uiHandler makes ExportStarter create and start the task on the main thread,
     * whatever thread calls this.
     */
    public void startExport(final ProcessCallback listener) {
        this.postToUi(new ExportStarter(this, listener));
    }

    public int dpToPxCeil(final float dpValue) {
        // Rounds up: 10 dp at density 2.625 gives 26.25, so 27 px.
        return (int)Math.ceil(this.getResources().getDisplayMetrics().density * dpValue);
    }

    public int dpToPx(final Context ctx, final int dpValue) {
        ctx.getResources();
        // Uses the system display density and truncates, so 10 dp at density 2.625 gives 26 px;
        // the passed context plays no part in the result.
        return (int)(dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    public void postToUi(final UiAction action) {
        // what is 0 and the action goes in obj, as handleMessage expects.
        final Message msg = this.uiHandler.obtainMessage(0, action);
        this.uiHandler.sendMessage(msg);
    }
}
